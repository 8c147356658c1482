/*
 * Collects an inspection site and remark for a tour, adds the device's last GPS fix when location
 * permission is granted, and submits them in one request. initView asks for the permission, and on
 * grant readLocation fills the longitude and latitude fields that save later reads. A denied
 * permission or a missing fix therefore sends empty strings. The tour comes from the intent's
 * "tourId" extra. On success the screen posts a refresh message on the default EventBus before
 * closing, so subscribers elsewhere can reload.
 */
package com.dravevel.exitandentryxz.tourtrip;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravevel.exitandentryxz.R;
import com.dravevel.exitandentryxz.http.RetrofitHelper;
import com.dravevel.exitandentryxz.tourtrip.entity.EvenbusMsg;
import com.example.tomasyb.baselib.base.mvp.BaseActivity;
import com.example.tomasyb.baselib.base.mvp.IBasePresenter;
import com.example.tomasyb.baselib.rx.permission.RxPermissions;
import com.example.tomasyb.baselib.util.ObjectUtils;
import com.example.tomasyb.baselib.util.ToastUtils;
import com.example.tomasyb.baselib.widget.LoadingDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 填写检查结果: 地点, 备注, 定位
 */
@Route(path = "/main/RemarksTripActivity")
public class RemarksTripActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.et_site)
    EditText etSite;
    @BindView(R.id.et_remark)
    EditText etRemark;
    /**
     * The coordinates are strings because they go straight into the request, and they stay empty
     * until readLocation finds a fix.
     */
    private String longitude = "";
    private String latitude = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_remarks_trip;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initView() {
        title.setText("填写检查结果");
        // Location is read only once, here, so the coordinates reflect the last fix when the
        // screen opened, not the fix at submit time.
        new RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
            if (granted) {
                readLocation();
            }
        });
    }

    @SuppressLint("MissingPermission")
    private void readLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // getLastKnownLocation returns a cached fix without requesting updates, and it gives null
        // when the GPS provider has none, which leaves both strings empty.
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location != null) {
            longitude = location.getLongitude() + "";
            latitude = location.getLatitude() + "";
        }
    }

    @Override
    public IBasePresenter initPresenter() {
        return null;
    }

    @OnClick({R.id.img_back, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_save:
                save();
                break;
        }
    }

    private void save() {
        // Trimming makes input of only spaces count as empty, so it stops the submit with a toast.
        String site = etSite.getText().toString().trim();
        if (ObjectUtils.isEmpty(site)) {
            ToastUtils.showCenterShort("请输入检查地点!");
            return;
        }
        // The loading dialog is cancelled in both the success and the error callback, so every way
        // out of the request closes it.
        LoadingDialog.showDialogForLoading(this);
        RetrofitHelper.getApiService().addEntryTourCheck(getIntent().getStringExtra("tourId"), site,
                etRemark.getText().toString().trim(), longitude, latitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    LoadingDialog.cancelDialogForLoading();
                    // Code 0 is success: the refresh message is posted before finish so any
                    // subscribed screen can reload.
                    if (bean.getCode() == 0) {
                        ToastUtils.showCenterShort("提交成功!");
                        EvenbusMsg msg = new EvenbusMsg();
                        msg.setRefresh(true);
                        EventBus.getDefault().post(msg);
                        finish();
                    } else if (bean.getCode() == 403) {
                        ToastUtils.showCenterShort("登录已经失效,请重新登录!");
                        ARouter.getInstance().build("/main/LoginActivity").withInt("pageType", 1).navigation();
                    } else {
                        // Any other code shows the server's message and keeps the form open for
                        // another try.
                        ToastUtils.showCenterShort(bean.getMessage());
                    }
                }, throwable -> {
                    LoadingDialog.cancelDialogForLoading();
                    ToastUtils.showCenterShort("请求错误!");
                });
    }
}
