/*
 * Each test gets the stub server and an RxJava error handler that collects stray errors, which
 * must be none when the test ends. The helpers act on screens as a user would (launch, type,
 * click, tap text in dialogs). They read results from toasts, the next started activity and the
 * stub's printed output, stepping the main looper by hand.
 */
package com.dravevel.exitandentryxz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravevel.exitandentryxz.http.RetrofitHelper;
import com.dravevel.exitandentryxz.login.LoginActivity;
import com.dravevel.exitandentryxz.stub.StubServer;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Runs the app in Robolectric against the stub server, reset before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Accounts the stub server knows, both using PWD: OFFICER signs in, and OTHER_TYPE is refused
     * as another user type.
     */
    protected static final String OFFICER = "13800000001";
    protected static final String OTHER_TYPE = "13800000002";
    protected static final String PWD = "123456";
    protected StubServer server;
    /** Errors no subscriber takes: on a device they end the app. */
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        server.reset();
        // Clears the app's stored service so it is built again for this test rather than kept from
        // an earlier one.
        RetrofitHelper.httpApiService = null;
        // Errors with no subscriber go to this list instead of reaching the thread's
        // uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(crashes::add);
    }

    @After
    public void resetRouter() {
        // ARouter only lets destroy run in debug mode, hence openDebug first.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        RxJavaPlugins.reset();
        // Comparing the list's text puts any collected errors into the failure message.
        assertEquals("[]", crashes.toString());
    }

    /** Runs the main looper until the condition holds: requests run on io threads, answers come back on it. */
    protected static void waitFor(BooleanSupplier condition) {
        // Ten-second limit. Each pass idles the main looper, checks the condition, then sleeps 5
        // ms so io threads can progress.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setClass points the given intent at cls, so an intent taken from next() can launch its
        // target. setup takes the screen through to resumed and visible.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** The next screen the app asked for, checked to be of the given class. */
    protected static Intent next(Class<?> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // When no activity was started, null is compared to the expected name, so the assertion
        // fails rather than throwing.
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs what the click posted to the main thread, such as toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks through the screen while the stub server is held, leaves the screen, then lets the answer arrive: no error shows. */
    protected void leaveBeforeTheAnswer(ActivityController<?> screen, Runnable ask) {
        Dialog loading;
        // Resetting toasts keeps one shown before this call from passing the final check.
        ShadowToast.reset();
        synchronized (server) {
            ask.run();
            // Taken inside the block, before the screen goes away: the loading dialog the request
            // opened.
            loading = ShadowDialog.getLatestDialog();
            screen.pause().stop().destroy();
        }
        waitFor(() -> !loading.isShowing());
        assertNull(toast());
    }

    /** Clicks the view showing the text inside the latest dialog. */
    protected static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first TextView, in depth-first order, whose text equals text exactly.
        View view = find(dialog.getWindow().getDecorView(), v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        if (view == null) {
            fail("no " + text + " in the dialog");
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View find(View root, Predicate<View> wanted) {
        // Pre-order depth-first search: the root is tested before its children, and null comes
        // back if nothing matches.
        if (wanted.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The SMS code the stub server printed for the phone, once it has. */
    protected String smsCode(String phone) {
        waitFor(() -> server.printed().contains("SMS " + phone));
        // find runs once, so the first code printed for this phone is the one returned.
        Matcher sms = Pattern.compile("SMS " + phone + " (\\d+)").matcher(server.printed());
        sms.find();
        return sms.group(1);
    }

    protected static String toast() {
        // Idles first so toasts posted to the main looper have been shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Signs in through the login screen (pageType 1: it only finishes). */
    protected static void signIn(String account, String pwd) {
        LoginActivity login = launch(LoginActivity.class, new Intent().putExtra("pageType", 1));
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, pwd);
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
    }
}
