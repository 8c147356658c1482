/*
 * Loads one saved inspection record by the intent's "tourId" extra and fills four read-only text
 * views with its SITE, CHECK_NAME, CREATED_TIME and REMARK. The request starts in initView, runs
 * on the io scheduler and delivers on the main thread, so the callback can set text directly.
 * There is no loading dialog or retry. A non-zero code shows the server's message, a failed
 * request shows a generic error toast, and in both cases the views keep whatever the layout
 * defines.
 */
package com.dravevel.exitandentryxz.tourtrip;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravevel.exitandentryxz.R;
import com.dravevel.exitandentryxz.http.RetrofitHelper;
import com.dravevel.exitandentryxz.tourtrip.entity.CheckedRecord;
import com.example.tomasyb.baselib.base.mvp.BaseActivity;
import com.example.tomasyb.baselib.base.mvp.IBasePresenter;
import com.example.tomasyb.baselib.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 检查结果: tourId是检查记录的ID
 */
@Route(path = "/main/TripExaminationResultActivity")
public class TripExaminationResultActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_site)
    TextView tvSite;
    @BindView(R.id.tv_people)
    TextView tvPeople;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_remark)
    TextView tvRemark;

    @Override
    public int getLayoutId() {
        return R.layout.activity_trip_examination_result;
    }

    @Override
    public void initView() {
        title.setText("检查结果");
        RetrofitHelper.getApiService().getCheckedRecord(getIntent().getStringExtra("tourId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Only code 0 fills the views; unlike the submit screen, 403 gets no redirect
                    // to login here.
                    if (bean.getCode() == 0) {
                        CheckedRecord record = bean.getData();
                        tvSite.setText(record.getSITE());
                        tvPeople.setText(record.getCHECK_NAME());
                        tvTime.setText(record.getCREATED_TIME());
                        tvRemark.setText(record.getREMARK());
                    } else {
                        ToastUtils.showCenterShort(bean.getMessage());
                    }
                }, throwable -> ToastUtils.showCenterShort("请求错误!"));
    }

    @Override
    public IBasePresenter initPresenter() {
        return null;
    }

    @OnClick(R.id.img_back)
    public void onViewClicked(View view) {
        finish();
    }
}
