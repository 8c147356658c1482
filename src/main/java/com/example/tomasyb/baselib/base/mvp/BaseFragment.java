/*
 * Base class for fragments: onCreateView inflates the layout without attaching it, binds views,
 * builds the presenter and calls initView. initData runs later from onViewCreated, after the view
 * is returned, so it can rely on everything initView set up.
 */
package com.example.tomasyb.baselib.base.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment基类: 布局, 绑定, presenter, 数据
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initPresenter();
        initView(view, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding here, with the view rather than the fragment, matters because a fragment can
        // outlive its view and build a new one.
        mUnbinder.unbind();
    }

    protected abstract int getLayoutId();

    public abstract IBasePresenter initPresenter();

    protected abstract void initView(View view, @Nullable Bundle savedInstanceState);

    protected void initData() {
    }

    public abstract void showLoadingDialog(String msg);

    public abstract void dismissLoadingDialog();
}
