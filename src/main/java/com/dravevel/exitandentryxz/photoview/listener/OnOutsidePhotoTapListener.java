/*
 * Callback receiving the ImageView when a tap lands outside its photo.
 */
package com.dravevel.exitandentryxz.photoview.listener;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
