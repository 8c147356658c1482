/*
 * Login screen that checks both inputs, authenticates with HTTP Basic credentials, then loads the
 * user's role before letting them in. The two requests run in sequence. Tokens from authenticate
 * are saved to preferences first, and only then does getUserRoleInfo fetch the profile, check the
 * user type and save the profile together with the password. The loading dialog stays up across
 * both calls and is dismissed on every exit path. The pageType extra decides whether success opens
 * the home screen or only closes back to the caller.
 */
package com.dravevel.exitandentryxz.login;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravevel.exitandentryxz.R;
import com.dravevel.exitandentryxz.http.RetrofitHelper;
import com.example.tomasyb.baselib.base.mvp.BaseActivity;
import com.example.tomasyb.baselib.base.mvp.IBasePresenter;
import com.example.tomasyb.baselib.util.EncodeUtils;
import com.example.tomasyb.baselib.util.ObjectUtils;
import com.example.tomasyb.baselib.util.SPUtils;
import com.example.tomasyb.baselib.util.ToastUtils;
import com.example.tomasyb.baselib.widget.LoadingDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 登录: pageType 0 进入首页, 1 登录失效后返回原页面
 */
@Route(path = "/main/LoginActivity")
public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
    }

    @Override
    public IBasePresenter initPresenter() {
        return null;
    }

    @OnClick({R.id.btn_login, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_register:
                ARouter.getInstance().build("/main/RegisterActivity").navigation();
                break;
        }
    }

    private void login() {
        // Both values are trimmed, so surrounding spaces are dropped before the checks and the
        // encoding. A field that holds only spaces counts as empty.
        final String account = etAccount.getText().toString().trim();
        final String pwd = etPassword.getText().toString().trim();
        if (ObjectUtils.isEmpty(account)) {
            ToastUtils.showCenterShort("请输入账号!");
            return;
        }
        if (ObjectUtils.isEmpty(pwd)) {
            ToastUtils.showCenterShort("请输入密码!");
            return;
        }
        LoadingDialog.showDialogForLoading(this);
        // Builds the Basic credential. For account a and password b, the bytes of "a:b" are Base64
        // encoded to "YTpi", and the header sent is "Basic YTpi".
        String base64Str = EncodeUtils.base64Encode2String((account + ":" + pwd).getBytes());
        RetrofitHelper.getApiService().authenticate("Basic " + base64Str)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // On success the dialog is left open, because the role request that follows
                    // closes it. A non-zero code closes the dialog and shows the server message.
                    if (bean.getCode() == 0) {
                        SPUtils.getInstance().put("token", bean.getData().getAccessToken().getToken());
                        SPUtils.getInstance().put("expireTime", bean.getData().getAccessToken().getExp());
                        SPUtils.getInstance().put("refreshToken", bean.getData().getRefreshToken().getToken());
                        getUserRoleInfo(pwd);
                    } else {
                        LoadingDialog.cancelDialogForLoading();
                        ToastUtils.showCenterShort(bean.getMessage());
                    }
                }, throwable -> {
                    LoadingDialog.cancelDialogForLoading();
                    ToastUtils.showCenterShort("请求错误!");
                });
    }

    /**
     * 获取用户角色信息, 保存方式同启动页
     */
    private void getUserRoleInfo(final String pwd) {
        RetrofitHelper.getApiService().getUserRoleMenu()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // The dialog is dismissed first, so no branch below, whether it rejects or
                    // succeeds, leaves it on screen.
                    LoadingDialog.cancelDialogForLoading();
                    // A non-zero code and an empty user both count as failure. Because of the
                    // short circuit, getData is read only after the code is known to be 0.
                    if (bean.getCode() != 0 || ObjectUtils.isEmpty(bean.getData().getUser())) {
                        ToastUtils.showCenterShort(bean.getMessage());
                        return;
                    }
                    UserRoleEntity.User user = bean.getData().getUser();
                    // Only the four listed user types may log in. Any other type, including null,
                    // is refused with a message, and the screen stays open.
                    if (!"BFZ".equals(user.getUserType()) && !"GAA".equals(user.getUserType())
                            && !"HCZ".equals(user.getUserType()) && !"JC".equals(user.getUserType())) {
                        ToastUtils.showCenterShort("该账号无权限登录!");
                        return;
                    }
                    // Appending "" turns a null name, id, phone or identity number into the text
                    // "null" rather than passing null to put. The other fields are stored as
                    // returned. The trimmed password is kept so that PassWordSettingActivity can
                    // compare against it.
                    SPUtils.getInstance().put("name", user.getName() + "");
                    SPUtils.getInstance().put("account", user.getAccount());
                    SPUtils.getInstance().put("department", user.getDepartment());
                    SPUtils.getInstance().put("position", user.getPosition());
                    SPUtils.getInstance().put("id", user.getId() + "");
                    SPUtils.getInstance().put("gender", user.getGender());
                    SPUtils.getInstance().put("phone", user.getPhone() + "");
                    SPUtils.getInstance().put("idNo", user.getIdNo() + "");
                    SPUtils.getInstance().put("pwd", pwd);
                    // pageType 0, which is also the default when the extra is missing, opens the
                    // home screen. Any other value only closes this screen, so the screen that
                    // needed a fresh login shows again.
                    if (getIntent().getIntExtra("pageType", 0) == 0) {
                        ARouter.getInstance().build("/main/mainActivity").navigation();
                    }
                    finish();
                }, throwable -> {
                    LoadingDialog.cancelDialogForLoading();
                    ToastUtils.showCenterShort("请求错误!");
                });
    }
}
