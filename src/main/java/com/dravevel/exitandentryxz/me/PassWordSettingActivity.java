/*
 * Serves two flows, chosen by the pageType extra. initView reads that extra once into a field, and
 * the confirm button checks it later. In change mode the screen validates three inputs and posts
 * the old and new password; on success it clears the saved account and password and sends the user
 * back to login. In verify mode it only compares the typed password with the one LoginActivity
 * saved, without any request, and on a match opens the phone setting screen.
 */
package com.dravevel.exitandentryxz.me;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravevel.exitandentryxz.R;
import com.dravevel.exitandentryxz.http.RetrofitHelper;
import com.dravevel.exitandentryxz.login.LoginActivity;
import com.example.tomasyb.baselib.base.AppManager;
import com.example.tomasyb.baselib.base.mvp.BaseActivity;
import com.example.tomasyb.baselib.base.mvp.IBasePresenter;
import com.example.tomasyb.baselib.util.ActivityUtils;
import com.example.tomasyb.baselib.util.ObjectUtils;
import com.example.tomasyb.baselib.util.SPUtils;
import com.example.tomasyb.baselib.util.ToastUtils;
import com.example.tomasyb.baselib.widget.LoadingDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * pageType 0: 修改密码; pageType 1: 验证密码后更换手机号
 */
@Route(path = "/main/PassWordSettingActivity")
public class PassWordSettingActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_confirm_pwd)
    EditText etConfirmPwd;
    @BindView(R.id.ll_new_pwd)
    View llNewPwd;
    private int pageType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_setting;
    }

    @Override
    public void initView() {
        // A missing extra defaults to 0, the change mode, and any non-zero value selects verify
        // mode. The title and the visibility of the new password rows both follow from this value.
        pageType = getIntent().getIntExtra("pageType", 0);
        title.setText(pageType == 0 ? "修改密码" : "验证密码");
        llNewPwd.setVisibility(pageType == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public IBasePresenter initPresenter() {
        return null;
    }

    @OnClick({R.id.img_back, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_confirm:
                if (pageType == 0) {
                    modifyPassword();
                } else {
                    checkPassword();
                }
                break;
        }
    }

    private void checkPassword() {
        // No request is made here. On a match this screen closes after opening the phone screen,
        // so pressing back does not return to it.
        if (etOldPwd.getText().toString().trim().equals(SPUtils.getInstance().getString("pwd"))) {
            ARouter.getInstance().build("/main/PhoneSettingActivity").navigation();
            finish();
        } else {
            ToastUtils.showCenterShort("密码错误!");
        }
    }

    private void modifyPassword() {
        String oldPwd = etOldPwd.getText().toString().trim();
        String newPwd = etNewPwd.getText().toString().trim();
        String confirmPwd = etConfirmPwd.getText().toString().trim();
        // The checks run in order and stop at the first failure, so only one message shows. For
        // example, an empty old password is reported even when the new values also differ. The new
        // and confirm values must be equal, but the new value is not compared with the old one.
        if (ObjectUtils.isEmpty(oldPwd)) {
            ToastUtils.showCenterShort("请输入原密码!");
        } else if (ObjectUtils.isEmpty(newPwd)) {
            ToastUtils.showCenterShort("请输入新密码!");
        } else if (ObjectUtils.isEmpty(confirmPwd)) {
            ToastUtils.showCenterShort("请再次输入密码确认!");
        } else if (!newPwd.equals(confirmPwd)) {
            ToastUtils.showCenterShort("两次密码输入不一致请重新输入!");
        } else {
            LoadingDialog.showDialogForLoading(this);
            RetrofitHelper.getApiService().modifyPassword(oldPwd, newPwd)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseResponse -> {
                        LoadingDialog.cancelDialogForLoading();
                        // Clearing the saved account and password requires a fresh login. The
                        // login screen is started before all activities are finished, and this
                        // screen also calls finish itself.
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
                    }, throwable -> {
                        LoadingDialog.cancelDialogForLoading();
                        ToastUtils.showShort("请求错误!");
                    });
        }
    }
}
