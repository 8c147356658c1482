/*
 * Lets one adapter inflate a different layout for each item type: each item reports its type, and
 * the type is looked up in a table that addItemType fills.
 */
package com.example.tomasyb.baselib.adapter;

import android.util.SparseIntArray;

import com.example.tomasyb.baselib.adapter.entity.MultiItemEntity;

import java.util.List;

/**
 * 每种条目类型一个布局
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        // A type that was never registered yields 0, so every type an item can report needs an
        // addItemType call first.
        return layouts.get(viewType);
    }
}
