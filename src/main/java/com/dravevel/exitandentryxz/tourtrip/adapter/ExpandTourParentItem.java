/*
 * Describes a top-level group header holding a title and an image resource id; its children are
 * ExpandTourChildItem rows, and it reports TYPE_PARENT at level 0 so the base adapter treats it as
 * the expandable root.
 */
package com.dravevel.exitandentryxz.tourtrip.adapter;

import com.example.tomasyb.baselib.adapter.entity.AbstractExpandableItem;
import com.example.tomasyb.baselib.adapter.entity.MultiItemEntity;

/**
 * describe :一级
 */
public class ExpandTourParentItem extends AbstractExpandableItem<ExpandTourChildItem> implements MultiItemEntity {
    public String title;
    public int imgResId;

    public ExpandTourParentItem(String title, int imgResId) {
        this.title = title;
        this.imgResId = imgResId;
    }

    /**
     * Always TYPE_PARENT, which selects the parent layout.
     */
    @Override
    public int getItemType() {
        return ExpandableItemAdapter.TYPE_PARENT;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
