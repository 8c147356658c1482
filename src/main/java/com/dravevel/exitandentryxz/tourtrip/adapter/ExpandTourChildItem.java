/*
 * Holds the data for one child row of the expandable tour list: a string type code plus separate
 * lists for name/value pairs, tourists, guides, trip days, buses, two image URL lists and a
 * remark. ExpandableItemAdapter reads mType to decide which of these lists it binds into the row's
 * nested list, so a caller normally fills only the fields that match the code it sets. getItemType
 * reports TYPE_CHILD for every instance, which is how the multi-type adapter picks the child
 * layout.
 */
package com.dravevel.exitandentryxz.tourtrip.adapter;

import com.example.tomasyb.baselib.adapter.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * describe :二级
 */

public class ExpandTourChildItem implements MultiItemEntity {
    /**
     * Name/value rows shown when mType is "0"; the bus list below feeds the footer of that same
     * row.
     */
    private List<ChildInfo> mInfoList;
    private List<TourInfo.TouristsBean> mTourList;//游客信息
    private List<TourInfo.GuidesBean> mGuideList;//导游信息
    private List<TourInfo.TripTypeInfoListBean> mTripList;//交通组图
    private List<TourInfo.BusBean> bus;//大巴底部
    private String mRemark;//备注

    /**
     * Compared with equals against "0" to "5" in the adapter, so it must be set before the row is
     * bound.
     */
    private String mType;//判断是哪个类型用的
    /**
     * Image URLs passed to Glide and to the picture preview route when mType is "5".
     */
    private ArrayList<String> mEnterList;//入境
    /**
     * Image URLs shown in a three-column grid and previewed when mType is "4".
     */
    private ArrayList<String> mHeList;//核酸

    public List<TourInfo.BusBean> getBus() {
        return bus;
    }

    public void setBus(List<TourInfo.BusBean> bus) {
        this.bus = bus;
    }

    public ArrayList<String> getmEnterList() {
        return mEnterList;
    }

    public void setmEnterList(ArrayList<String> mEnterList) {
        this.mEnterList = mEnterList;
    }

    public ArrayList<String> getmHeList() {
        return mHeList;
    }

    public void setmHeList(ArrayList<String> mHeList) {
        this.mHeList = mHeList;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public List<TourInfo.TouristsBean> getmTourList() {
        return mTourList;
    }

    public void setmTourList(List<TourInfo.TouristsBean> mTourList) {
        this.mTourList = mTourList;
    }

    public List<TourInfo.GuidesBean> getmGuideList() {
        return mGuideList;
    }

    public void setmGuideList(List<TourInfo.GuidesBean> mGuideList) {
        this.mGuideList = mGuideList;
    }

    public String getmRemark() {
        return mRemark;
    }

    public void setmRemark(String mRemark) {
        this.mRemark = mRemark;
    }

    public List<TourInfo.TripTypeInfoListBean> getmTripList() {
        return mTripList;
    }

    public void setmTripList(List<TourInfo.TripTypeInfoListBean> mTripList) {
        this.mTripList = mTripList;
    }

    public List<ChildInfo> getmInfoList() {
        return mInfoList;
    }

    public void setmInfoList(List<ChildInfo> mInfoList) {
        this.mInfoList = mInfoList;
    }

    /**
     * Always TYPE_CHILD, which selects the child layout.
     */
    @Override
    public int getItemType() {
        return ExpandableItemAdapter.TYPE_CHILD;
    }

    /**
     * One label and value rendered by the item_child_info layout in the mType "0" list.
     */
    public static class ChildInfo {
        private String name;
        private String value;
        List<TourInfo.BusBean> bus;

        public List<TourInfo.BusBean> getBus() {
            return bus;
        }

        public void setBus(List<TourInfo.BusBean> bus) {
            this.bus = bus;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
