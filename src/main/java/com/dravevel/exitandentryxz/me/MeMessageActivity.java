/*
 * Shows the signed-in user's profile as read-only text. Account, name, gender, department,
 * position and ID number are each read from the SPUtils store in initView. Any key that is missing
 * or empty is shown as an empty string. The screen has no presenter and no network work, and its
 * only active control is the back button, which closes it.
 */
package com.dravevel.exitandentryxz.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravevel.exitandentryxz.R;
import com.example.tomasyb.baselib.base.mvp.BaseActivity;
import com.example.tomasyb.baselib.base.mvp.IBasePresenter;
import com.example.tomasyb.baselib.util.ObjectUtils;
import com.example.tomasyb.baselib.util.SPUtils;

@Route(path = "/mine/MeMessageActivity")
public class MeMessageActivity extends BaseActivity {

    private static final int REQUEST_CODE_CHOOSE = 23;
    @BindView(R.id.img_search)
    ImageView imgSearch;
    @BindView(R.id.img_scan)
    ImageView imgScan;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_duty)
    TextView tvDuty;
    @BindView(R.id.tv_zhu)
    TextView tvZhu;
    @BindView(R.id.tv_peoplename)
    TextView tvPeoplename;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_useridcard)
    TextView tvUseridcard;

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_message;
    }

    @Override
    public void initView() {
        title.setText("个人资料");
        // Each line reads its key twice. When the first read is null or empty, the ternary
        // substitutes "", so setText always gets a non-null string; for example, with no stored
        // "department" tvZhu stays blank.
        tvAccount.setText(ObjectUtils.isNotEmpty(SPUtils.getInstance().getString("account")) ? SPUtils.getInstance().getString("account") : "");
        tvPeoplename.setText(ObjectUtils.isNotEmpty(SPUtils.getInstance().getString("name")) ? SPUtils.getInstance().getString("name") : "");
        tvSex.setText(ObjectUtils.isNotEmpty(SPUtils.getInstance().getString("gender")) ? SPUtils.getInstance().getString("gender") : "");
        tvZhu.setText(ObjectUtils.isNotEmpty(SPUtils.getInstance().getString("department")) ? SPUtils.getInstance().getString("department") : "");
        tvDuty.setText(ObjectUtils.isNotEmpty(SPUtils.getInstance().getString("position")) ? SPUtils.getInstance().getString("position") : "");
        tvUseridcard.setText(ObjectUtils.isNotEmpty(SPUtils.getInstance().getString("idNo")) ? SPUtils.getInstance().getString("idNo") : "");
        // Hides the title bar's search and scan icons on this page.
        imgSearch.setVisibility(View.GONE);
        imgScan.setVisibility(View.GONE);
    }

    @Override
    public IBasePresenter initPresenter() {
        return null;
    }

    /**
     * rl_head is bound too, but it falls to the default branch, so tapping it does nothing; only
     * img_back closes the activity.
     */
    @OnClick({R.id.img_back, R.id.rl_head})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }
}
