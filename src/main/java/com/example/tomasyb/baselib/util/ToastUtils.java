/*
 * Shows toasts from any thread by posting them to a main-looper Handler, with a short or long
 * duration and optional centering. showShortCenter and showCenterShort do the same thing.
 */
package com.example.tomasyb.baselib.util;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 在主线程弹出Toast
 */
public final class ToastUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT, false);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG, false);
    }

    public static void showShortCenter(CharSequence text) {
        show(text, Toast.LENGTH_SHORT, true);
    }

    public static void showCenterShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT, true);
    }

    private static void show(final CharSequence text, final int duration, final boolean center) {
        // Toast is only touched inside the posted Runnable, so callers may be on any thread. Even
        // on the main thread, the toast shows only after the current message ends.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(Utils.getApp(), text, duration);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        });
    }
}
