/*
 * Shows the user centre: the stored name, phone and gender from SPUtils, plus entries that open
 * other screens through ARouter. initView builds two confirmation dialogs once and fills in the
 * header. onViewClicked later shows those dialogs or navigates, so the dialog fields must already
 * be set when a tap arrives. Confirming logout wipes the stored preferences, opens LoginActivity
 * and calls AppManager.finishAllActivity(). Confirming cancellation hands off to
 * ComUtils.cancellationAccount.
 */
package com.dravevel.exitandentryxz.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravevel.exitandentryxz.R;
import com.dravevel.exitandentryxz.common.ComUtils;
import com.dravevel.exitandentryxz.login.LoginActivity;
import com.example.tomasyb.baselib.base.AppManager;
import com.example.tomasyb.baselib.base.mvp.BaseActivity;
import com.example.tomasyb.baselib.base.mvp.IBasePresenter;
import com.example.tomasyb.baselib.util.ActivityUtils;
import com.example.tomasyb.baselib.util.ObjectUtils;
import com.example.tomasyb.baselib.util.SPUtils;
import com.example.tomasyb.baselib.widget.dialog.EnsureDialog;

@Route(path = "/mine/MineActivity")
public class MineActivity extends BaseActivity {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.ll_gender)
    LinearLayout llGender;
    @BindView(R.id.img_genger)
    ImageView mImgGender;
    /**
     * Logout confirmation, created in initView and opened by a tap on tv_ext.
     */
    private EnsureDialog mLogoutDialog;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    /**
     * Account-cancellation confirmation, created in initView and opened by a tap on tv_Logout.
     */
    private EnsureDialog mCancellationDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine;
    }

    @Override
    public void initView() {
        mLogoutDialog = new EnsureDialog(MineActivity.this);
        mLogoutDialog.builder()
                .setNegativeButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLogoutDialog.dismiss();
                    }
                }).setPositiveButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLogoutDialog.dismiss();
                // Blanks account, pwd and phone, then calls clear() on the same store before the
                // login screen is opened.
                SPUtils.getInstance().put("account", "");
                SPUtils.getInstance().put("pwd", "");
                SPUtils.getInstance().put("phone", "");
                SPUtils.getInstance().clear();
                // Login is started before AppManager.finishAllActivity() runs, the same order
                // PhoneSettingActivity uses after a phone change.
                ActivityUtils.startActivity(LoginActivity.class);
                AppManager.getAppManager().finishAllActivity();
            }
        }).setTitle("是否确定退出登录？");

        mCancellationDialog = new EnsureDialog(MineActivity.this);
        mCancellationDialog.builder()
                .setNegativeButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCancellationDialog.dismiss();
                    }
                }).setPositiveButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCancellationDialog.dismiss();
                // The dialog is dismissed first; the cancellation request and whatever follows it
                // are left to ComUtils.
                ComUtils.cancellationAccount();
            }
        }).setTitle("是否确定注销账号？");
        // Name falls back to "未知" when missing, while phone falls back to an empty string.
        tvName.setText(ObjectUtils.isNotEmpty(SPUtils.getInstance().getString("name")) ? SPUtils.getInstance().getString("name") : "未知");
        phone.setText(ObjectUtils.isNotEmpty(SPUtils.getInstance().getString("phone")) ? SPUtils.getInstance().getString("phone") : "");
        // The gender row appears only when a gender is stored. "男" selects the male icon, and any
        // other non-empty value, such as "女", selects the female icon. With no gender the whole
        // row is GONE.
        if (ObjectUtils.isNotEmpty(SPUtils.getInstance().getString("gender"))) {
            llGender.setVisibility(View.VISIBLE);
            tvSex.setText(SPUtils.getInstance().getString("gender"));
            mImgGender.setImageResource(SPUtils.getInstance().getString("gender").equals("男") ? R.mipmap.usercenter_icon_male : R.mipmap.usercenter_icon_female);
        } else
            llGender.setVisibility(View.GONE);
    }

    @Override
    public IBasePresenter initPresenter() {
        return null;
    }

    /**
     * tv_ext opens the logout dialog and tv_Logout opens the cancellation dialog; the other ids
     * navigate or close this screen.
     */
    @OnClick({R.id.img_back, R.id.ll_complaint_sheet, R.id.tv_ext, R.id.ll_phone, R.id.ll_user, R.id.ll_setting, R.id.tv_Logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_ext:
                mLogoutDialog.show();
                break;
            case R.id.tv_Logout:
                mCancellationDialog.show();
                break;
            case R.id.ll_phone:
                // ll_phone and ll_setting open the same PassWordSettingActivity route and differ
                // only in pageType: 1 here, 0 for ll_setting.
                ARouter.getInstance().build("/main/PassWordSettingActivity")
                        .withInt("pageType", 1)
                        .navigation();

                break;
            case R.id.ll_user:
                ARouter.getInstance().build("/mine/MeMessageActivity").navigation();
                break;
            case R.id.ll_setting:
                ARouter.getInstance().build("/main/PassWordSettingActivity")
                        .withInt("pageType", 0)
                        .navigation();
                break;
            case R.id.ll_complaint_sheet:
                // WebActivity receives the complaint page address under the "url" extra.
                ARouter.getInstance().build("/mine/WebActivity")
                        .withString("url", "http://ucomplain.12301.cn/view/complaintsheetnewest")
                        .navigation();
                break;
            default:
                break;
        }
    }
}
