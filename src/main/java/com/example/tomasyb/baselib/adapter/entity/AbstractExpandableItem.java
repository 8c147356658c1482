/*
 * Marks a list item that can expand: BaseQuickAdapter flips the expanded flag and inserts or
 * removes the sub-item list, returned as the live field, right after the item.
 */
package com.example.tomasyb.baselib.adapter.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开的一级条目, 展开时子条目插在它后面
 */
public abstract class AbstractExpandableItem<T> {
    private boolean mExpanded = false;
    private final List<T> mSubItems = new ArrayList<>();

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    public List<T> getSubItems() {
        return mSubItems;
    }

    public void addSubItem(T subItem) {
        mSubItems.add(subItem);
    }

    public abstract int getLevel();
}
