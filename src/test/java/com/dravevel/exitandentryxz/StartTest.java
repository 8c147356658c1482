/*
 * Checks the app's two ways in under Robolectric's paused main looper. The splash screen is
 * stepped through its countdown by idling the looper one second at a time until it opens login. An
 * ARouter path is built from a string and must reach the activity that receives its extra.
 */
package com.dravevel.exitandentryxz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravevel.exitandentryxz.login.LoginActivity;
import com.dravevel.exitandentryxz.splash.SplashActivity;
import com.dravevel.exitandentryxz.tourtrip.TourDetailActivity;

import java.time.Duration;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void splashCountsDownThenOpensLoginWithoutSavedAccount() {
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        assertEquals("3s", ((TextView) splash.findViewById(R.id.tv_minite)).getText().toString());
        // Idling the paused looper for one second runs only what was posted for that second, so
        // the label must drop by exactly one step, from 3s to 2s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2s", ((TextView) splash.findViewById(R.id.tv_minite)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Two more idle seconds end the count, and login must then be opened with pageType 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, next(LoginActivity.class).getIntExtra("pageType", -1));
    }

    @Test
    public void committedRouteTableLeadsToItsActivity() {
        ARouter.getInstance().build("/main/TourDetailActivity").withString("tourId", "101").navigation();
        assertEquals("101", next(TourDetailActivity.class).getStringExtra("tourId"));
    }
}
