/*
 * Callback receiving the tapped ImageView with the tap's x and y.
 */
package com.dravevel.exitandentryxz.photoview.listener;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
