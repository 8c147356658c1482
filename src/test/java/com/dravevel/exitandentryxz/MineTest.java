/*
 * Tests for the profile and account screens, each starting with a sign-in as OFFICER through the
 * login screen. They check the profile fields against the stub's officer record. They check that
 * logout and account cancellation ask first, then clear saved data and return to login. They check
 * that password and phone changes are validated locally and then by the server, and that leaving
 * the phone page before the code request answers raises nothing.
 */
package com.dravevel.exitandentryxz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dravevel.exitandentryxz.login.LoginActivity;
import com.dravevel.exitandentryxz.me.MeMessageActivity;
import com.dravevel.exitandentryxz.me.MineActivity;
import com.dravevel.exitandentryxz.me.PassWordSettingActivity;
import com.dravevel.exitandentryxz.me.PhoneSettingActivity;
import com.dravevel.exitandentryxz.web.WebActivity;
import com.example.tomasyb.baselib.util.SPUtils;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MineTest extends AppTestBase {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileScreensShowTheSignedInUser() {
        signIn(OFFICER, PWD);
        MineActivity mine = launch(MineActivity.class, new Intent());
        // Name, phone and sex are joined by spaces in one assertion, so a failure shows all three.
        assertEquals("张警官 13800000001 男", text(mine, R.id.tv_name) + " " + text(mine, R.id.phone) + " " + text(mine, R.id.tv_sex));
        click(mine, R.id.ll_user);
        MeMessageActivity me = launch(MeMessageActivity.class, next(MeMessageActivity.class));
        assertEquals("13800000001 张警官 男 拉萨边防检查站 检查员 540102198001010011",
                String.join(" ", text(me, R.id.tv_account), text(me, R.id.tv_peoplename), text(me, R.id.tv_sex),
                        text(me, R.id.tv_zhu), text(me, R.id.tv_duty), text(me, R.id.tv_useridcard)));
        // The scan icon stays hidden on this screen, and clicking the head area leaves the screen
        // open.
        assertEquals(View.GONE, me.findViewById(R.id.img_scan).getVisibility());
        click(me, R.id.rl_head);
        assertFalse(me.isFinishing());

        // mine is still the profile screen launched above; the complaint link opens a WebActivity
        // with a fixed URL.
        click(mine, R.id.ll_complaint_sheet);
        WebActivity web = launch(WebActivity.class, next(WebActivity.class));
        assertEquals("http://ucomplain.12301.cn/view/complaintsheetnewest",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void logoutAsksFirstThenClearsAndReturnsToLogin() {
        signIn(OFFICER, PWD);
        MineActivity mine = launch(MineActivity.class, new Intent());
        click(mine, R.id.tv_ext);
        // Cancelling keeps the saved account and starts no screen.
        clickInDialog("取消");
        assertEquals(OFFICER, SPUtils.getInstance().getString("account"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        click(mine, R.id.tv_ext);
        clickInDialog("确定");
        // After confirming, the saved account reads as "" and the next screen is login.
        assertEquals("", SPUtils.getInstance().getString("account"));
        next(LoginActivity.class);
        assertTrue(mine.isFinishing());
    }

    @Test
    public void cancelledAccountCanNoLongerSignIn() {
        signIn(OFFICER, PWD);
        MineActivity mine = launch(MineActivity.class, new Intent());
        click(mine, R.id.tv_Logout);
        clickInDialog("确定");
        // Cancellation waits for the server, hence waitFor rather than a direct check.
        waitFor(mine::isFinishing);
        next(LoginActivity.class);
        assertEquals("", SPUtils.getInstance().getString("token"));
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.et_account, OFFICER);
        type(login, R.id.et_password, PWD);
        click(login, R.id.btn_login);
        // The server now refuses the same credentials with its own message.
        waitFor(() -> "Bad credentials".equals(toast()));
    }

    @Test
    public void changedPasswordIsTheOneThatSignsIn() {
        signIn(OFFICER, PWD);
        PassWordSettingActivity page = launch(PassWordSettingActivity.class, new Intent().putExtra("pageType", 0));
        click(page, R.id.btn_confirm);
        // The empty old-password check and the mismatch check answer right after the click, with
        // no waitFor. The wrong old password needs the server, so its toast is awaited.
        assertEquals("请输入原密码!", toast());
        type(page, R.id.et_old_pwd, "wrong");
        type(page, R.id.et_new_pwd, "abc999");
        type(page, R.id.et_confirm_pwd, "abc998");
        click(page, R.id.btn_confirm);
        assertEquals("两次密码输入不一致请重新输入!", toast());
        type(page, R.id.et_confirm_pwd, "abc999");
        click(page, R.id.btn_confirm);
        waitFor(() -> "原密码错误".equals(toast()));
        type(page, R.id.et_old_pwd, PWD);
        click(page, R.id.btn_confirm);
        waitFor(page::isFinishing);
        // A changed password is cleared from storage and login opens. Signing in with the new
        // password saves it again.
        assertEquals("", SPUtils.getInstance().getString("pwd"));
        next(LoginActivity.class);
        signIn(OFFICER, "abc999");
        assertEquals("abc999", SPUtils.getInstance().getString("pwd"));
    }

    @Test
    public void phoneChangeNeedsThePasswordAndThePrintedSmsCode() {
        signIn(OFFICER, PWD);
        PassWordSettingActivity check = launch(PassWordSettingActivity.class, new Intent().putExtra("pageType", 1));
        // pageType 1 hides the new-password row, so only the current password is checked before
        // the phone page opens.
        assertEquals(View.GONE, check.findViewById(R.id.ll_new_pwd).getVisibility());
        type(check, R.id.et_old_pwd, "wrong");
        click(check, R.id.btn_confirm);
        assertEquals("密码错误!", toast());
        type(check, R.id.et_old_pwd, PWD);
        click(check, R.id.btn_confirm);
        PhoneSettingActivity phone = launch(PhoneSettingActivity.class, next(PhoneSettingActivity.class));

        type(phone, R.id.et_phone, "13700000009");
        click(phone, R.id.pwd_setting_avail);
        String code = smsCode("13700000009");
        // Picks a code sure to differ from the printed one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(phone, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        click(phone, R.id.btn_login);
        waitFor(() -> "验证码错误".equals(toast()));
        type(phone, R.id.et_code, code);
        click(phone, R.id.btn_login);
        waitFor(phone::isFinishing);
        // After success, the page finishes with a toast asking to sign in again and opens login.
        // The next sign-in brings back the new phone.
        assertEquals("修改成功请重新登录!", toast());
        next(LoginActivity.class);
        signIn(OFFICER, PWD);
        assertEquals("13700000009", SPUtils.getInstance().getString("phone"));
    }

    @Test
    public void leavingThePhonePageBeforeTheCodeArrivesIsQuiet() {
        signIn(OFFICER, PWD);
        // Built with a controller rather than launch, so leaveBeforeTheAnswer can take the screen
        // through pause, stop and destroy.
        ActivityController<PhoneSettingActivity> phone = Robolectric.buildActivity(PhoneSettingActivity.class).setup();
        type(phone.get(), R.id.et_phone, "13700000009");
        leaveBeforeTheAnswer(phone, () -> click(phone.get(), R.id.pwd_setting_avail));
    }
}
