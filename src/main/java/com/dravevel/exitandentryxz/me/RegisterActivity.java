/*
 * Runs a registration form that collects a phone number, verification code, name, optional email,
 * gender, user type, resource and a password typed twice, then submits them through ComUtils. Text
 * watchers on the inputs toggle each field's clear icon and strip non-alphanumeric characters from
 * the phone and password fields. One click handler routes the listed buttons to their actions.
 * Choosing a user type fetches that type's resources into mSourceList, which the resource dialog
 * then lists, and choosing a resource fills sourceName and sourceType. The code button starts a
 * request and, on success, a Handler-driven countdown in codeNumber that onDestroy stops, while
 * checkRegister either reports the first problem or calls upMesg.
 */
package com.dravevel.exitandentryxz.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.exitandentryxz.R;
import com.dravevel.exitandentryxz.common.ComUtils;
import com.dravevel.exitandentryxz.me.bean.RegisterResouce;
import com.example.tomasyb.baselib.base.mvp.BaseActivity;
import com.example.tomasyb.baselib.base.mvp.IBasePresenter;
import com.example.tomasyb.baselib.util.ObjectUtils;
import com.example.tomasyb.baselib.util.RegexUtils;
import com.example.tomasyb.baselib.util.ToastUtils;
import com.example.tomasyb.baselib.widget.LoadingDialog;
import com.example.tomasyb.baselib.widget.dialog.BottomPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Reached through ARouter by the path below; with no presenter, every network step goes through
 * ComUtils callbacks, and the chosen values are kept in this activity's own fields.
 */
@Route(path = "/main/RegisterActivity")
public class RegisterActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_clean_account)
    ImageView ivCleanAccount;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.iv_clean_name)
    ImageView ivCleanName;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.iv_clean_email)
    ImageView ivCleanEmail;
    @BindView(R.id.et_emil)
    EditText etEmil;
    @BindView(R.id.iv_choose_people_type)
    TextView ivChoosePeopleType;
    @BindView(R.id.et_people_type)
    TextView etPeopleType;
    @BindView(R.id.iv_choose_bing_resouse)
    TextView ivChooseBingResouse;
    @BindView(R.id.et_bing_resouse)
    TextView etBingResouse;
    @BindView(R.id.clean_password)
    ImageView cleanPassword;
    @BindView(R.id.clean_password_again)
    ImageView cleanPasswordAgain;
    @BindView(R.id.iv_show_pwd)
    ImageView ivShowPwd;
    @BindView(R.id.iv_show_again)
    ImageView ivShowAgain;
    @BindView(R.id.iv_protocol)
    ImageView iv_protocol;
    @BindView(R.id.tv_protocol)
    TextView tv_protocol;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.et_password_again)
    EditText et_password_again;
    /**
     * Whether each password field currently shows plain text; the eye icons flip these flags and
     * use them to pick the transformation and the icon.
     */
    private boolean pwdShown = false;
    private boolean pwdAgainShown = false;
    /**
     * Code and label of the chosen user type, set together by the user-type sheet (for example
     * "JC" with its label); empty means none chosen, which checkRegister reports.
     */
    private String userType = "";
    private String userName = "";
    /**
     * Code and name of the chosen resource, set by the resource sheet and reset to empty by every
     * getResouce result, so after a user-type change a resource has to be picked again.
     */
    private String sourceType = "";
    private String sourceName = "";
    /**
     * Resources for the current user type, refilled by getResouce and read by shoResouceDialog; it
     * stays empty until a user type has been chosen and its fetch returned entries.
     */
    private List<RegisterResouce> mSourceList = new ArrayList<>();
    @BindView(R.id.et_yancode)
    EditText et_yancode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.clean_yancode)
    ImageView cleanYancode;
    @BindView(R.id.iv_choose_sex_type)
    TextView mTv_Sex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        matchEt();
    }

    /**
     * Adds one watcher per field; each shows its clear icon once the text is non-empty and hides
     * it when the text becomes empty, and the phone and both password watchers also filter
     * characters.
     */
    private void matchEt() {
        //邮箱
        etEmil.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The GONE check keeps VISIBLE from being set again on every keystroke; tapping
                // the clear icon sets empty text, which reaches the second branch and hides the
                // icon.
                if (!TextUtils.isEmpty(s) && ivCleanEmail.getVisibility() == View.GONE) {
                    ivCleanEmail.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    ivCleanEmail.setVisibility(View.GONE);
                }
if(s.toString().isEmpty()){

}
            }
        });
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s) && ivCleanName.getVisibility() == View.GONE) {
                    ivCleanName.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    ivCleanName.setVisibility(View.GONE);
                }
if(s.toString().isEmpty()){

}
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s) && ivCleanAccount.getVisibility() == View.GONE) {
                    ivCleanAccount.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    ivCleanAccount.setVisibility(View.GONE);
                }
                // Every character outside [A-Za-z0-9] is removed, wherever it was typed or pasted,
                // and the rest of the text is kept. The replace triggers afterTextChanged again,
                // where the text then matches or is empty. For example, "13-8" becomes "138".
                if (!s.toString().isEmpty() && !s.toString().matches("[A-Za-z0-9]+")) {
                    String temp = s.toString();
                    ToastUtils.showLong("请输入数字");
                    s.replace(0, temp.length(), temp.replaceAll("[^A-Za-z0-9]", ""));
                    etPhone.setSelection(s.length());
                }
            }
        });
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s) && cleanPassword.getVisibility() == View.GONE) {
                    cleanPassword.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    cleanPassword.setVisibility(View.GONE);
                }
                // Same filter as the phone field: for example "ab#1" becomes "ab1", and the second
                // afterTextChanged call caused by the replace finds a matching string and changes
                // nothing.
                if (!s.toString().isEmpty() && !s.toString().matches("[A-Za-z0-9]+")) {
                    String temp = s.toString();
                    ToastUtils.showLong("请输入数字或字母");
                    s.replace(0, temp.length(), temp.replaceAll("[^A-Za-z0-9]", ""));
                    et_password.setSelection(s.length());
                }
            }
        });
        et_password_again.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s) && cleanPasswordAgain.getVisibility() == View.GONE) {
                    cleanPasswordAgain.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    cleanPasswordAgain.setVisibility(View.GONE);
                }
                // Filtered the same way as the first password, so both strings compared in
                // checkRegister contain only letters and digits.
                if (!s.toString().isEmpty() && !s.toString().matches("[A-Za-z0-9]+")) {
                    String temp = s.toString();
                    ToastUtils.showLong("请输入数字或字母");
                    s.replace(0, temp.length(), temp.replaceAll("[^A-Za-z0-9]", ""));
                    et_password_again.setSelection(s.length());
                }
            }
        });
    }

    /**
     * Returns no presenter; this screen calls ComUtils directly instead.
     */
    @Override
    public IBasePresenter initPresenter() {
        return null;
    }

    /**
     * One handler for all listed views, dispatched by id; the clear icons only empty their field,
     * and the watchers above then hide the icon.
     */
    @OnClick({R.id.btn_register,
            R.id.clean_password, R.id.clean_password_again, R.id.img_back,
            R.id.iv_choose_bing_resouse, R.id.iv_choose_people_type, R.id.iv_clean_account,
            R.id.iv_clean_email,
            R.id.iv_clean_name, R.id.iv_protocol, R.id.iv_show_again, R.id.iv_show_pwd, R.id.tv_code, R.id.tv_protocol, R.id.iv_choose_sex_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //注册
            case R.id.btn_register:
                checkRegister();

                break;
            //清除密码
            case R.id.clean_password:
                et_password.setText("");
                break;
            case R.id.clean_password_again:
                et_password_again.setText("");
                break;
            case R.id.img_back:
                finish();
                break;
            // The protocol icon's selected state is the agreement flag that checkRegister requires
            // before submitting.
            case R.id.iv_protocol:
                if (iv_protocol.isSelected()) {
                    iv_protocol.setSelected(false);
                } else {
                    iv_protocol.setSelected(true);
                }
                break;
            // Opens the privacy text in the web screen by route, passing its address as the url
            // extra.
            case R.id.tv_protocol:
                ARouter.getInstance().build("/mine/WebActivity").withString("url", "http://project.example/privacy/xz-rj.html").navigation();
                break;
            case R.id.iv_choose_sex_type:
                showSexPopupWindow();
                break;
            //选择者类型
            case R.id.iv_choose_people_type:
                showBottomPopupWindow();
                break;
            //选择接入资源类型
            case R.id.iv_choose_bing_resouse:
                shoResouceDialog();
                break;
            // Toggles between masked and plain display; the flag, the icon and the transformation
            // change together so they stay in step.
            case R.id.iv_show_again:
                if (pwdAgainShown) {
                    et_password_again.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivShowAgain.setImageResource(R.mipmap.ic_eye_close);
                    pwdAgainShown = false;
                } else {
                    et_password_again.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivShowAgain.setImageResource(R.mipmap.ic_eye_open);
                    pwdAgainShown = true;
                }
                // 光标移动到文本末尾位置
                String pwdagain = et_password_again.getText().toString();
                if (!TextUtils.isEmpty(pwdagain)) {
                    et_password_again.setSelection(pwdagain.length());
                }
                break;
            case R.id.iv_show_pwd:
                if (pwdShown) {
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivShowPwd.setImageResource(R.mipmap.ic_eye_close);
                    pwdShown = false;
                } else {
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivShowPwd.setImageResource(R.mipmap.ic_eye_open);
                    pwdShown = true;
                }
                // 光标移动到文本末尾位置
                String pwd = et_password.getText().toString();
                if (!TextUtils.isEmpty(pwd)) {
                    et_password.setSelection(pwd.length());
                }
                break;
            //清除用户名
            case R.id.iv_clean_account:
                etPhone.setText("");
                break;
            case R.id.iv_clean_email:
                etEmil.setText("");
                break;
            case R.id.iv_clean_name:
                etName.setText("");
                break;
            case R.id.tv_code:
                verificationCode();
                break;
        }
    }

    /**
     * 选择资源Dialog
     */
    private void shoResouceDialog() {
        // Builds one sheet item per entry of mSourceList; each listener captures its index in
        // finalI, and a click copies that entry's name and code into sourceName and sourceType and
        // shows the name on the resource button.
        BottomPopupWindow dialog = new BottomPopupWindow(this).builder();
        dialog.setCancelable(false).setCanceled(true).setTitle("请选择资源类型", ContextCompat.getColor(this, R.color.main), 16);
        if (mSourceList.size() > 0) {
            for (int i = 0; i < mSourceList.size(); i++) {
                final int finalI = i;
                dialog.addSheetItem(mSourceList.get(i).getNAME(), ContextCompat.getColor(this, R.color.b_txt_black), new BottomPopupWindow.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        sourceName = mSourceList.get(finalI).getNAME();
                        sourceType = mSourceList.get(finalI).getRESOURCE_CODE();
                        ivChooseBingResouse.setText(sourceName);
                    }
                });
            }
            dialog.show();
        } else {
            ToastUtils.showLong("暂未获取到相关资源!");
        }
    }

    /**
     * 注册
     */
    private void checkRegister() {
        // All text is trimmed; the email is the only optional field and its format is checked only
        // when it is not empty.
        String phone = etPhone.getText().toString().trim();
        final String code = et_yancode.getText().toString().trim();
        String name = etName.getText().toString().trim();
        String emil = etEmil.getText().toString().trim();
        String pasd = et_password.getText().toString().trim();
        String pasdagain = et_password_again.getText().toString().trim();
        // All ten conditions must hold at once, including a phone accepted by isMobileExact, a
        // chosen gender, user type and resource, and the selected agreement icon; only then are
        // the two passwords compared.
        if (ObjectUtils.isNotEmpty(phone) && ObjectUtils.isNotEmpty(code)
                && ObjectUtils.isNotEmpty(name)
                && ObjectUtils.isNotEmpty(userType) && ObjectUtils.isNotEmpty(sourceType) &&
                ObjectUtils.isNotEmpty(pasd) && ObjectUtils.isNotEmpty(pasdagain) && RegexUtils.isMobileExact(phone) && ObjectUtils.isNotEmpty(genderType)
                && iv_protocol.isSelected()) {
            if (pasd.equals(pasdagain)) {
                // A non-empty email must pass isEmail before submitting; an empty one is sent as
                // an empty string.
                if (ObjectUtils.isNotEmpty(emil)) {
                    if (RegexUtils.isEmail(emil)) {
                        // Argument order follows upMesg's parameters: confirmation password first,
                        // then password, resource name and code, then user-type label and code, so
                        // choosing the "JC" type sends "JC" as userType and its label as
                        // userTypeNotice.
                        upMesg(pasdagain, pasd, sourceName, sourceType, userName, userType, emil, name, phone, code, genderType);
                    } else {
                        ToastUtils.showLong("请输入正确的邮箱地址!");
                    }
                } else {
                    upMesg(pasdagain, pasd, sourceName, sourceType, userName, userType, "", name, phone, code, genderType);
                }
            } else {
                ToastUtils.showLong("两次密码输入不一致请重新输入!");
            }
        } else {
            // Each of the ten conditions has its own branch here, so exactly one toast names the
            // first failing item in this order; for example an empty code with a valid phone shows
            // the code message even if the name is also empty.
            if (ObjectUtils.isEmpty(phone)) {
                ToastUtils.showLong("手机号不能为空!");
            } else if (!RegexUtils.isMobileExact(phone)) {
                ToastUtils.showLong("请输入正确的手机号码!");
            } else if (ObjectUtils.isEmpty(code)) {
                ToastUtils.showLong("请输入验证码!");
            } else if (ObjectUtils.isEmpty(name)) {
                ToastUtils.showLong("请输入姓名!");
            } else if (ObjectUtils.isEmpty(genderType)) {
                ToastUtils.showLong("请选择性别!");
            } else if (ObjectUtils.isEmpty(userType)) {
                ToastUtils.showLong("请选择用户类型!");
            } else if (ObjectUtils.isEmpty(sourceType)) {
                ToastUtils.showLong("请选择资源类型!");
            } else if (ObjectUtils.isEmpty(pasd)) {
                ToastUtils.showLong("密码不能为空!");
            } else if (ObjectUtils.isEmpty(pasdagain)) {
                ToastUtils.showLong("请再次输入密码确认!");
            } else if (!iv_protocol.isSelected()) {
                ToastUtils.showLong("请先同意隐私协议");
            }
        }
    }

    /**
     * 上传信息注册
     */
    private void upMesg(String confirmPwd, String pwd, String resourceInfo, String resourceCode,
                        String userTypeNotice, String userType, String mail, String name, String phone,
                        String code, String sexType) {
        // The loading dialog is shown before the request and closed in both callbacks; on success
        // the activity finishes, and on failure nothing is cleared, so the form stays filled for
        // another try.
        LoadingDialog.showDialogForLoading(this);
        ComUtils.checkRegister(confirmPwd, pwd, resourceInfo, resourceCode, userTypeNotice, userType,
                mail, name, phone, code, sexType,
                new ComUtils.DataBack() {
                    @Override
                    public void DataSuccessBack(String result) {
                        LoadingDialog.cancelDialogForLoading();
                        ToastUtils.showCenterShort("注册成功!");
                        finish();
                    }

                    @Override
                    public void Faile() {
                        LoadingDialog.cancelDialogForLoading();
                    }
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Each item stores a gender code ("gender_1" or "gender_2") in genderType and shows its label
     * on the gender button; checkRegister requires genderType to be non-empty.
     */
    private void showSexPopupWindow() {
        new BottomPopupWindow(this)
                .builder()
                .setCancelable(false)
                .setCanceled(true)
                .setTitle("请选择用户性别", ContextCompat.getColor(this, R.color.main), 16)
                .addSheetItem("男", ContextCompat.getColor(this, R.color.b_txt_black), new BottomPopupWindow.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        genderType = "gender_1";
                        mTv_Sex.setText("男");
                    }
                })
                .addSheetItem("女", ContextCompat.getColor(this, R.color.b_txt_black), new BottomPopupWindow.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        genderType = "gender_2";
                        mTv_Sex.setText("女");
                    }
                })
                .show();
    }

    /**
     * Offers four user types; each item sets the code and label together, shows the label, and
     * calls getResouce, which discards any resource picked for the previous type.
     */
    private void showBottomPopupWindow() {
        new BottomPopupWindow(this)
                .builder()
                .setCancelable(false)
                .setCanceled(true)
                .setTitle("请选择用户类型", ContextCompat.getColor(this, R.color.main), 16)
                .addSheetItem("火车站", ContextCompat.getColor(this, R.color.b_txt_black), new BottomPopupWindow.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        userType = "HCZ";
                        userName = "火车站";
                        getResouce();
                        ivChoosePeopleType.setText("火车站");
                    }
                })
                .addSheetItem("机场", ContextCompat.getColor(this, R.color.b_txt_black), new BottomPopupWindow.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        userType = "JC";
                        userName = "机场";
                        getResouce();
                        ivChoosePeopleType.setText("机场");
                    }
                })
                .addSheetItem("边防", ContextCompat.getColor(this, R.color.b_txt_black), new BottomPopupWindow.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        userType = "BFZ";
                        userName = "边防";
                        getResouce();
                        ivChoosePeopleType.setText("边防");
                    }
                })
                .addSheetItem("公安", ContextCompat.getColor(this, R.color.b_txt_black), new BottomPopupWindow.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        userType = "GAA";
                        userName = "公安";
                        getResouce();
                        ivChoosePeopleType.setText("公安");

                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending callbacks stops the countdown runnable from touching views after
        // destruction, and nulling the handler makes a code response that arrives later skip
        // starting a countdown, since its success callback checks for null.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Seconds left in the countdown; reset to 60 on each successful code request and decremented
     * once per tick until it reaches 0.
     */
    int codeNumber = 60;
    // 验证码倒计时，每秒刷新一次按钮文字
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 schedules one tick a second later; each tick either decrements and sends
            // message 0 again, or at 0 restores the label and enables the button. Trace: from 60
            // the ticks show "59s" through "0s" over 60 seconds, and the 61st tick re-enables the
            // button.
            if (msg.what == 0) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (codeNumber <= 0) {
                            tvCode.setText("获取验证码");
                            tvCode.setEnabled(true);
                        } else {
                            codeNumber--;
                            tvCode.setText(codeNumber + "s");
                            handler.sendEmptyMessage(0);
                        }
                    }

                }, 1000);
            }
        }

    };

    /**
     * The button is disabled before the request is sent, so repeated taps cannot start a second
     * request or countdown. It is enabled again when the countdown ends or the request fails.
     */
    public void verificationCode() {
        String phone = etPhone.getText().toString().trim();
        if (ObjectUtils.isNotEmpty(phone)) {
            // The format check runs only for a non-empty phone; an invalid number just shows a
            // toast and leaves the button enabled, because it is disabled only on the request
            // path.
            if (ObjectUtils.isNotEmpty(phone) && RegexUtils.isMobileExact(phone)) {
                tvCode.setEnabled(false);
                LoadingDialog.showDialogForLoading(this);
                ComUtils.getVerificationCode(phone, new ComUtils.DataBack() {
                    @Override
                    public void DataSuccessBack(String result) {
                        LoadingDialog.cancelDialogForLoading();
                        // codeNumber is reset here rather than on the tap, so each successful
                        // request starts a full 60-second count; the null check covers a response
                        // that arrives after onDestroy.
                        codeNumber = 60;
                        if (handler != null) {
                            handler.sendEmptyMessage(0);
                        }
                    }

                    @Override
                    public void Faile() {
                        LoadingDialog.cancelDialogForLoading();
                        if (tvCode != null) {
                            tvCode.setEnabled(true);
                        }
                    }
                });
            } else if (ObjectUtils.isEmpty(phone)) {
                ToastUtils.showShortCenter("请输入手机号码");
            } else if (!RegexUtils.isMobileExact(phone)) {
                ToastUtils.showShortCenter("请输入正确的手机号码");
            }
        } else {
            ToastUtils.showCenterShort("手机号不能为空!");
        }
    }

    @SuppressLint("CheckResult")
    private void getResouce() {
        LoadingDialog.showDialogForLoading(this);
        ComUtils.getResgisterResouce(userType, new ComUtils.DataBack() {
            @Override
            public void DataSuccessBack(String result) {
                LoadingDialog.cancelDialogForLoading();
                sourceName = "";
                sourceType = "";
                // The label reset goes through runOnUiThread, so it runs on the UI thread
                // whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivChooseBingResouse.setText("请选择");
                    }
                });
                try {
                    // Expects a JSON object whose datas array holds objects with NAME and
                    // RESOURCE_CODE; one such element yields one sheet item showing its NAME. Any
                    // exception while parsing or reading, including a missing datas array, lands
                    // in the catch and empties the list.
                    JSONArray jsonArray = JSONObject.parseObject(result).getJSONArray("datas");
                    // The list is cleared only after a non-empty array is confirmed, then rebuilt
                    // in the order the server sent; an empty array clears it too and tells the
                    // user no resources were found.
                    if (jsonArray.size() > 0) {
                        mSourceList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject data = jsonArray.getJSONObject(i);
                            RegisterResouce bean = new RegisterResouce();
                            bean.setNAME(data.getString("NAME"));
                            bean.setRESOURCE_CODE(data.getString("RESOURCE_CODE"));
                            mSourceList.add(bean);
                        }
                    } else {
                        mSourceList.clear();
                        ToastUtils.showShortCenter("暂未获取相关资源!");
                    }
                } catch (Exception e) {
                    mSourceList.clear();
                    ToastUtils.showShortCenter("获取资源失败，请稍后重试");
                }
            }

            @Override
            public void Faile() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivChooseBingResouse.setText("请选择");
                    }
                });
                sourceName = "";
                sourceType = "";
                // On failure the list is emptied as well, so shoResouceDialog shows its
                // no-resources toast until a later fetch succeeds.
                mSourceList.clear();
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }

    /**
     * Gender code set by showSexPopupWindow; empty until a gender is chosen, and checkRegister
     * treats empty as missing.
     */
    private String genderType = "";

}
