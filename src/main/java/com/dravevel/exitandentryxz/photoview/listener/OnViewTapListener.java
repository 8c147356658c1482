/*
 * Callback receiving the tapped View with the tap's x and y.
 */
package com.dravevel.exitandentryxz.photoview.listener;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
