/*
 * Tests for the sign-in paths: the splash signing in saved credentials, the login screen with its
 * two page types, and registration with an SMS code and user type and resource choices. Results
 * are read from the next started activity, saved preferences and toasts. Network answers are
 * awaited with waitFor.
 */
package com.dravevel.exitandentryxz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dravevel.exitandentryxz.http.RetrofitHelper;
import com.dravevel.exitandentryxz.login.LoginActivity;
import com.dravevel.exitandentryxz.me.RegisterActivity;
import com.dravevel.exitandentryxz.splash.SplashActivity;
import com.dravevel.exitandentryxz.web.WebActivity;
import com.example.tomasyb.baselib.util.SPUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SignInTest extends AppTestBase {

    /** Starts the splash with what was saved, waits for its sign-in, then lets the countdown end. */
    private static void startWithSaved(String account, String pwd) {
        SPUtils.getInstance().put("account", account);
        SPUtils.getInstance().put("pwd", pwd);
        // Clearing name first lets the wait below detect this sign-in writing a new name.
        SPUtils.getInstance().put("name", "");
        launch(SplashActivity.class, new Intent());
        waitFor(() -> !SPUtils.getInstance().getString("name").isEmpty());
        // Three idles of one second each move the looper clock forward 3 s in all.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void splashSignsInSavedOfficerAndOpensHome() {
        startWithSaved(OFFICER, PWD);
        next(MainActivity.class);
        assertEquals("张警官", SPUtils.getInstance().getString("name"));
    }

    @Test
    public void splashSendsOtherUserTypesAndBadPasswordsToLogin() {
        // OTHER_TYPE has the right password but is still sent to login.
        startWithSaved(OTHER_TYPE, PWD);
        next(LoginActivity.class);
        SPUtils.getInstance().put("account", OFFICER);
        SPUtils.getInstance().put("pwd", "wrong");
        // No wait on name here, since this sign-in is expected to fail; only the countdown is run.
        launch(SplashActivity.class, new Intent());
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        next(LoginActivity.class);
    }

    @Test
    public void loginSavesAccountAndOpensHome() {
        // pageType 0 opens MainActivity after sign-in, while pageType 1, as used in signIn, only
        // finishes.
        LoginActivity login = launch(LoginActivity.class, new Intent().putExtra("pageType", 0));
        type(login, R.id.et_account, OFFICER);
        type(login, R.id.et_password, PWD);
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        next(MainActivity.class);
        // The password and the officer's department are saved on success.
        assertEquals(PWD, SPUtils.getInstance().getString("pwd"));
        assertEquals("拉萨边防检查站", SPUtils.getInstance().getString("department"));
    }

    @Test
    public void loginRefusesEmptyFieldsWrongPasswordsAndOtherUserTypes() {
        LoginActivity login = launch(LoginActivity.class, new Intent().putExtra("pageType", 1));
        click(login, R.id.btn_login);
        // The empty-account check answers right after the click; the two server refusals are
        // awaited.
        assertEquals("请输入账号!", toast());
        type(login, R.id.et_account, OFFICER);
        type(login, R.id.et_password, "wrong");
        click(login, R.id.btn_login);
        waitFor(() -> "Bad credentials".equals(toast()));
        type(login, R.id.et_account, OTHER_TYPE);
        type(login, R.id.et_password, PWD);
        click(login, R.id.btn_login);
        waitFor(() -> "该账号无权限登录!".equals(toast()));
        // Neither refusal finishes the screen or starts another one.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login.getApplication()).getNextStartedActivity());
    }

    @Test
    public void loginPageTypeOneReturnsAndLinksToRegister() {
        LoginActivity login = launch(LoginActivity.class, new Intent().putExtra("pageType", 1));
        click(login, R.id.tv_register);
        next(RegisterActivity.class);
        signIn(OFFICER, PWD);
        // next already took the register intent, so this null shows that the pageType 1 sign-in
        // started nothing.
        assertNull(shadowOf(login.getApplication()).getNextStartedActivity());
    }

    /**
     * Fills every field in an order the screen depends on. The code is asked for first and read
     * from the stub's output, the user type comes before the resource list, and the protocol box
     * is ticked last.
     */
    private RegisterActivity fillRegistration(String phone) {
        RegisterActivity reg = launch(RegisterActivity.class, new Intent());
        type(reg, R.id.et_phone, phone);
        click(reg, R.id.tv_code);
        type(reg, R.id.et_yancode, smsCode(phone));
        type(reg, R.id.et_name, "赵六");
        click(reg, R.id.iv_choose_sex_type);
        clickInDialog("男");
        chooseType(reg, "边防");
        click(reg, R.id.iv_choose_bing_resouse);
        clickInDialog("吉隆边防检查站");
        type(reg, R.id.et_password, "abc123");
        type(reg, R.id.et_password_again, "abc123");
        click(reg, R.id.iv_protocol);
        return reg;
    }

    private static void chooseType(RegisterActivity reg, String type) {
        click(reg, R.id.iv_choose_people_type);
        clickInDialog(type);
        // Waits for the type dialog to close before the caller opens the resource list.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void registeredAccountSignsInAndTheSplashSignsItInAgain() {
        RegisterActivity reg = fillRegistration("13912345678");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second after the code was asked for, the button shows the countdown at 59s.
        assertEquals("59s", ((TextView) reg.findViewById(R.id.tv_code)).getText().toString());
        click(reg, R.id.btn_register);
        waitFor(reg::isFinishing);
        assertEquals("注册成功!", toast());

        LoginActivity login = launch(LoginActivity.class, new Intent().putExtra("pageType", 0));
        type(login, R.id.et_account, "13912345678");
        type(login, R.id.et_password, "abc123");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        next(MainActivity.class);
        assertEquals("吉隆边防检查站", SPUtils.getInstance().getString("department"));

        // The account and password the login just saved are fed to the splash, which must also
        // reach MainActivity.
        startWithSaved(SPUtils.getInstance().getString("account"), SPUtils.getInstance().getString("pwd"));
        next(MainActivity.class);
    }

    @Test
    public void registrationChecksFieldsPasswordsAndResets() {
        RegisterActivity reg = fillRegistration("13912345679");
        click(reg, R.id.tv_protocol);
        // The protocol link opens WebActivity with the privacy page URL as the url extra.
        assertEquals("http://project.example/privacy/xz-rj.html", next(WebActivity.class).getStringExtra("url"));
        type(reg, R.id.et_password_again, "abc124");
        click(reg, R.id.btn_register);
        assertEquals("两次密码输入不一致请重新输入!", toast());

        chooseType(reg, "机场");
        // Changing the user type resets the chosen resource to its placeholder, and registering
        // then asks for a resource.
        assertEquals("请选择", ((TextView) reg.findViewById(R.id.iv_choose_bing_resouse)).getText().toString());
        click(reg, R.id.btn_register);
        assertEquals("请选择资源类型!", toast());
        click(reg, R.id.iv_choose_bing_resouse);
        clickInDialog("拉萨贡嘎机场");

        type(reg, R.id.et_yancode, "");
        click(reg, R.id.btn_register);
        // An empty code is refused locally. 000000 reaches the server, which rejects it and leaves
        // the screen open.
        assertEquals("请输入验证码!", toast());
        type(reg, R.id.et_yancode, "000000");
        type(reg, R.id.et_password_again, "abc123");
        click(reg, R.id.btn_register);
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void codeCanBeAskedAgainAfterAFailureAndTheScreenLeftBeforeTheAnswer() {
        // The stub's URL is saved so it can be restored once the failure has been seen.
        String stub = System.getProperty("server.url");
        System.setProperty("server.url", "http://127.0.0.1:1"); // nothing listens there: the request fails
        ActivityController<RegisterActivity> reg = Robolectric.buildActivity(RegisterActivity.class).setup();
        type(reg.get(), R.id.et_phone, "13912345670");
        click(reg.get(), R.id.tv_code);
        waitFor(() -> "请求错误!".equals(toast()));
        // After the failure, the code button is enabled again so the code can be asked for a
        // second time.
        assertTrue(reg.get().findViewById(R.id.tv_code).isEnabled());
        System.setProperty("server.url", stub);
        // Cleared again so the next request goes to the restored stub URL.
        RetrofitHelper.httpApiService = null;
        leaveBeforeTheAnswer(reg, () -> click(reg.get(), R.id.tv_code));
    }
}
