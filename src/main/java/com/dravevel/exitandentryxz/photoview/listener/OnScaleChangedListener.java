/*
 * Callback receiving a scale factor and the focus point it applies around.
 */
package com.dravevel.exitandentryxz.photoview.listener;

public interface OnScaleChangedListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
