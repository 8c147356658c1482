/*
 * Sets up the shared utility library and then the ARouter routing framework once, when the
 * application process starts.
 */
package com.dravevel.exitandentryxz;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.tomasyb.baselib.util.Utils;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        ARouter.init(this);
    }
}
