/*
 * Lets the user bind a new mobile number to the stored account. Tapping the code button validates
 * the number and requests an SMS code through ComUtils. On success, a Handler-driven countdown
 * relabels the button once per second and keeps it disabled. The confirm button validates phone
 * and code and sends them, together with the stored account, to modifyPhone; on success the stored
 * account and password are blanked and the user is sent to LoginActivity. codeNumber and handler
 * are shared by the request callback, the countdown and onDestroy, which stops the countdown.
 */
package com.dravevel.exitandentryxz.me;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravevel.exitandentryxz.R;
import com.dravevel.exitandentryxz.common.ComUtils;
import com.dravevel.exitandentryxz.http.RetrofitHelper;
import com.dravevel.exitandentryxz.login.LoginActivity;
import com.example.tomasyb.baselib.base.AppManager;
import com.example.tomasyb.baselib.base.mvp.BaseActivity;
import com.example.tomasyb.baselib.base.mvp.IBasePresenter;
import com.example.tomasyb.baselib.base.net.entity.BaseResponse;
import com.example.tomasyb.baselib.util.ActivityUtils;
import com.example.tomasyb.baselib.util.ObjectUtils;
import com.example.tomasyb.baselib.util.RegexUtils;
import com.example.tomasyb.baselib.util.SPUtils;
import com.example.tomasyb.baselib.util.StatusBarUtil;
import com.example.tomasyb.baselib.util.ToastUtils;
import com.example.tomasyb.baselib.widget.LoadingDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/main/PhoneSettingActivity")
public class PhoneSettingActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.iv_clean_phone)
    ImageView ivCleanPhone;
    @BindView(R.id.pwd_setting_avail)
    TextView pwdSettingAvail;

    /**
     * Seconds left in the countdown; reset to 60 on each successful code request and lowered by
     * one per tick.
     */
    int codeNumber = 60;

    /**
     * Built without a Looper on the thread that constructs the activity, so its messages and
     * delayed runnables run on the main thread and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 schedules one tick a second later, and each tick either ends the countdown
            // or sends message 0 again. Starting from 60, the first tick shows "59s" and the
            // sixtieth shows "0s". The sixty-first tick restores "获取验证码" and re-enables the
            // button, about 61 seconds after the code arrived.
            if (msg.what == 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (codeNumber <= 0) {
                            pwdSettingAvail.setText("获取验证码");
                            pwdSettingAvail.setEnabled(true);
                        } else {
                            codeNumber--;
                            pwdSettingAvail.setText(codeNumber + "s");
                            handler.sendEmptyMessage(0);
                        }
                    }
                }, 1000);
            }
        }
    };

    @Override
    public void doBeforeSetContentView() {
        super.doBeforeSetContentView();
        int color = getResources().getColor(R.color.white);
        StatusBarUtil.setColor(this, color, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_setting;
    }

    @Override
    public void initView() {
        initListener();
    }

    @Override
    public IBasePresenter initPresenter() {
        return null;
    }

    private void initListener() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon appears once text is entered and hides when the field empties. Because
                // of the GONE check, an INVISIBLE icon stays invisible while typing.
                if (!TextUtils.isEmpty(s) && ivCleanPhone.getVisibility() == View.GONE) {
                    ivCleanPhone.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    ivCleanPhone.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * btn_login submits the new number, pwd_setting_avail requests a code, iv_clean_phone empties
     * the phone field and img_finish closes the screen.
     */
    @OnClick({R.id.btn_login,R.id.iv_clean_phone, R.id.img_finish, R.id.pwd_setting_avail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clean_phone:
                etPhone.setText("");
                break;
            case R.id.img_finish:
                finish();
                break;
            case R.id.pwd_setting_avail://  验证码
                verificationCode();
                break;
            case R.id.btn_login://  确定
                check();
                break;
        }
    }

    public void verificationCode() {
        String phone = etPhone.getText().toString().trim();
        if (ObjectUtils.isNotEmpty(phone) && RegexUtils.isMobileExact(phone)) {
            // The button is disabled before the request so repeated taps cannot send several. Only
            // the failure callback or the end of the countdown enables it again.
            pwdSettingAvail.setEnabled(false);
            LoadingDialog.showDialogForLoading(this);
            ComUtils.getVerificationCode(phone, new ComUtils.DataBack() {
                @Override
                public void DataSuccessBack(String result) {
                    LoadingDialog.cancelDialogForLoading();
                    // Reset so every successful request counts from 60, even after an earlier
                    // countdown reached zero.
                    codeNumber = 60;
                    if (handler != null) {
                        handler.sendEmptyMessage(0);
                    }
                }

                @Override
                public void Faile() {
                    ToastUtils.showShort("验证码获取错误!");
                    LoadingDialog.cancelDialogForLoading();
                    if (pwdSettingAvail != null) {
                        pwdSettingAvail.setEnabled(true);
                    }
                }
            });
        } else {
            // Only one message is shown: an empty field is reported before an invalid number.
            if (ObjectUtils.isEmpty(phone)) {
                ToastUtils.showShortCenter("请输入手机号码");
            } else if (!RegexUtils.isMobileExact(phone)) {
                ToastUtils.showShortCenter("请输入正确的手机号码");
            }
        }
    }

    private void check() {
        String phone = etPhone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        if (ObjectUtils.isNotEmpty(phone) && ObjectUtils.isNotEmpty(code) && RegexUtils.isMobileExact(phone)) {
            verification(code, phone);
        } else {
            // Errors are checked in order: phone empty, phone invalid, code empty. Only the first
            // one is shown; for example, with both fields empty only "手机号码不能为空!" appears.
            if (ObjectUtils.isEmpty(phone)) {
                ToastUtils.showCenterShort("手机号码不能为空!");
            } else if (!RegexUtils.isMobileExact(phone)) {
                ToastUtils.showCenterShort("请输入正确的手机号码!");
            } else if (ObjectUtils.isEmpty(code)) {
                ToastUtils.showCenterShort("验证码不能为空!");
            }
        }
    }

    private void verification(String code, String phone) {
        LoadingDialog.showDialogForLoading(this);
        // The request runs on the io scheduler and its result is handled on the main thread, so
        // the callbacks can update views and dialogs. The stored account is sent alongside the
        // code and the new number.
        RetrofitHelper
                .getApiService()
                .modifyPhone(code, phone, SPUtils.getInstance().getString("account"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {
                        LoadingDialog.cancelDialogForLoading();
                        // Code 0 counts as success: account and pwd are blanked and the user must
                        // sign in again. Any other code shows the server's message and leaves the
                        // screen open.
                        if (baseResponse.getCode() == 0) {
                            SPUtils.getInstance().put("account", "");
                            SPUtils.getInstance().put("pwd", "");
                            ToastUtils.showShort("修改成功请重新登录!");
                            ActivityUtils.startActivity(LoginActivity.class);
                            AppManager.getAppManager().finishAllActivity();
                            finish();
                        } else {
                            ToastUtils.showShort(baseResponse.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request only hides the loading dialog and shows a generic
                        // toast; the form stays filled for another try.
                        LoadingDialog.cancelDialogForLoading();
                        ToastUtils.showShort("请求错误!");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // also drops the pending countdown runnable, which would otherwise use the cleared handler
            handler.removeCallbacksAndMessages(null);
            // With the field cleared, the null check in the code-request callback skips starting a
            // countdown if the reply arrives after the screen is destroyed.
            handler = null;
        }
    }
}
