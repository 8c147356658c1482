/*
 * Forwards image-load requests to Glide.with, so callers use one entry point for a given context.
 */
package com.example.tomasyb.baselib.base.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * 图片加载入口
 */
public final class GlideApp {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
