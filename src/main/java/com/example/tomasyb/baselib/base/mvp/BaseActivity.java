/*
 * Base class for screens: onCreate runs the pre-layout hook, sets the layout, binds views, builds
 * the presenter, registers with AppManager and calls initView, in that order.
 */
package com.example.tomasyb.baselib.base.mvp;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.tomasyb.baselib.base.AppManager;

/**
 * 页面基类: 布局, 绑定, presenter, 页面栈
 */
public abstract class BaseActivity extends FragmentActivity {
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doBeforeSetContentView();
        setContentView(getLayoutId());
        // Binding comes before initView, so subclasses can use their bound fields there.
        mUnbinder = ButterKnife.bind(this);
        initPresenter();
        AppManager.getAppManager().addActivity(this);
        initView();
    }

    public void doBeforeSetContentView() {
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract IBasePresenter initPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding and leaving AppManager on destroy keep finished activities out of the list.
        mUnbinder.unbind();
        AppManager.getAppManager().removeActivity(this);
    }
}
