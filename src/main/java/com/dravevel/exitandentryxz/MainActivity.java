/*
 * Home screen that offers two entries and sends each tap to another screen by its ARouter path. It
 * has no presenter and sets nothing up in initView.
 */
package com.dravevel.exitandentryxz;

import android.view.View;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.tomasyb.baselib.base.mvp.BaseActivity;
import com.example.tomasyb.baselib.base.mvp.IBasePresenter;

/**
 * 首页: 入境团队行程, 我的
 */
@Route(path = "/main/mainActivity")
public class MainActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
    }

    @Override
    public IBasePresenter initPresenter() {
        return null;
    }

    @OnClick({R.id.ll_tour, R.id.ll_mine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_tour:
                ARouter.getInstance().build("/main/TourTripInListActivity").navigation();
                break;
            case R.id.ll_mine:
                ARouter.getInstance().build("/mine/MineActivity").navigation();
                break;
        }
    }
}
