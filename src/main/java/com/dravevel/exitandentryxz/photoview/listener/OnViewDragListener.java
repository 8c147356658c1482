/*
 * Callback receiving the drag offsets dx and dy.
 */
package com.dravevel.exitandentryxz.photoview.listener;

public interface OnViewDragListener {
    void onDrag(float dx, float dy);
}
