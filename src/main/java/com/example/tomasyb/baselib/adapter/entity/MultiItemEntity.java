/*
 * Items implement this so BaseMultiItemQuickAdapter can pick a layout for each type.
 */
package com.example.tomasyb.baselib.adapter.entity;

/**
 * 多布局条目: 类型决定布局
 */
public interface MultiItemEntity {
    int getItemType();
}
