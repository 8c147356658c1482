/*
 * Callback handed a RectF whenever the watched matrix changes.
 */
package com.dravevel.exitandentryxz.photoview.listener;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
