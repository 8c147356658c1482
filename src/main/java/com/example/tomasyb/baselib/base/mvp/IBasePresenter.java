package com.example.tomasyb.baselib.base.mvp;

/**
 * 页面的presenter
 */
public interface IBasePresenter {
}
