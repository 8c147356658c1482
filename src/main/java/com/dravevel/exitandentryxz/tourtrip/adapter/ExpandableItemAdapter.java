/*
 * Binds a two-level expandable list of tour details: ExpandTourParentItem headers toggle their
 * ExpandTourChildItem rows, and each child row fills one nested RecyclerView chosen by the child's
 * mType code. The constructor maps each item type to a layout, and convert switches on the view
 * type, casting the item to the matching class. Each child branch turns off vertical scrolling on
 * its nested lists so scroll gestures go to the outer list, and the trip branch nests adapters
 * three levels deep. Image rows and the passport link open a picture preview route with a list of
 * URLs and a start index.
 */
package com.dravevel.exitandentryxz.tourtrip.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravevel.exitandentryxz.R;
import com.dravevel.exitandentryxz.common.ComUtils;
import com.example.tomasyb.baselib.adapter.BaseMultiItemQuickAdapter;
import com.example.tomasyb.baselib.adapter.BaseQuickAdapter;
import com.example.tomasyb.baselib.adapter.BaseViewHolder;
import com.example.tomasyb.baselib.adapter.entity.MultiItemEntity;
import com.example.tomasyb.baselib.base.glide.GlideApp;
import com.example.tomasyb.baselib.util.LogUtils;
import com.example.tomasyb.baselib.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Keys registered with addItemType; ExpandTourParentItem and ExpandTourChildItem return these
     * constants, so each entity maps to one layout.
     */
    public static final int TYPE_PARENT = 0;
    public static final int TYPE_CHILD = 1;

    public ExpandableItemAdapter(List<MultiItemEntity> data) {
        super(data);
        // The base adapter picks which layout to inflate from the item type, so both registrations
        // have to be in place before any row is bound.
        addItemType(TYPE_PARENT, R.layout.item_expand_parent);
        addItemType(TYPE_CHILD, R.layout.item_expand_child);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_PARENT:
                // The cast holds because, of the entities here, only ExpandTourParentItem returns
                // TYPE_PARENT.
                final ExpandTourParentItem parentItem = (ExpandTourParentItem) item;
                helper.setText(R.id.tv_name, parentItem.title);
                helper.setImageResource(R.id.img_taag, parentItem.imgResId);
                // The arrow icon follows isExpanded() as it stands when the row is bound.
                helper.setImageResource(R.id.img_arrow, parentItem.isExpanded() ? R.mipmap.teamtrip_details_extend : R.mipmap.teamtrip_details_shrink);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens rather than captured at bind
                        // time, because expanding or collapsing earlier groups shifts this
                        // header's adapter position.
                        int pos = helper.getAdapterPosition();
                        if (parentItem.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case TYPE_CHILD:
                final ExpandTourChildItem child = (ExpandTourChildItem) item;
                // The same child layout serves every mType; each matching branch sets a fresh
                // layout manager and adapter on this view, so a reused row gets the list for its
                // new item.
                RecyclerView mRv = helper.getView(R.id.child_rv);
                // equals is called on mType, so it must be non-null here; codes "0" to "5" are
                // handled, and any other value sets nothing on child_rv.
                if (child.getmType().equals("0")) {
                    // Returning false from canScrollVertically keeps this nested list from taking
                    // vertical scroll gestures away from the outer list.
                    mRv.setLayoutManager(new LinearLayoutManager(mContext) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    // The remark block ll_zhu is shown only by the mType "1" branch; every other
                    // branch hides it, which matters when a row view is reused for a different
                    // type.
                    helper.setVisible(R.id.ll_zhu, false);

                    BaseQuickAdapter<ExpandTourChildItem.ChildInfo, BaseViewHolder> adapter = new BaseQuickAdapter<ExpandTourChildItem.ChildInfo, BaseViewHolder>(R.layout.item_child_info, child.getmInfoList()) {
                        @Override
                        protected void convert(BaseViewHolder helper, ExpandTourChildItem.ChildInfo item) {
                            helper.setText(R.id.name, item.getName());
                            helper.setText(R.id.value, item.getValue());
                        }
                    };
                    // The footer is inflated with no parent and attached through addFooterView, so
                    // it sits after the last ChildInfo row inside the same nested list.
                    View footer = LayoutInflater.from(mContext).inflate(R.layout.item_footer_tourinfo, null, false);
                    adapter.addFooterView(footer);


                    TextView tv_nodate = footer.findViewById(R.id.tv_nodata);
                    // tv_nodata is hidden only when the bus list is non-empty: a list of 2 buses
                    // hides it, while null, an empty list or an exception during the check shows
                    // it.
                    try {
                        if (ObjectUtils.isNotEmpty(child.getBus())) {
                            if (child.getBus().size() > 0) {
                                tv_nodate.setVisibility(View.GONE);
                            } else {
                                tv_nodate.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tv_nodate.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        tv_nodate.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    }

                    RecyclerView mRvf = footer.findViewById(R.id.foot_rv);
                    mRvf.setLayoutManager(new LinearLayoutManager(mContext) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    // The footer holds its own list that binds each BusBean of child.getBus() to
                    // one card.
                    mRvf.setAdapter(new BaseQuickAdapter<TourInfo.BusBean, BaseViewHolder>(R.layout.item_footer_tourinfo_child, child.getBus()) {
                        @Override
                        protected void convert(BaseViewHolder helper, TourInfo.BusBean item) {
                            helper.setText(R.id.complay, item.getTransportationName());
                            helper.setText(R.id.car_no, item.getNo());
                            helper.setText(R.id.car_people, item.getDirverNname());
                            helper.setText(R.id.car_phone, item.getDirverPhone());
                            helper.setText(R.id.idcard, item.getIdcard());
                           // The divider view_splace is hidden only on the row whose position
                           // equals the bus count minus one; with 3 buses, positions 0 and 1 show
                           // it and position 2 hides it.
                           if (helper.getAdapterPosition()==child.getBus().size()-1){
                               helper.setVisible(R.id.view_splace, false);
                           }else {
                               helper.setVisible(R.id.view_splace, true);
                           }
                        }

                    });

                    // Set only after the footer and its inner bus list are fully built.
                    mRv.setAdapter(adapter);
                } else if (child.getmType().equals("1")) {//交通里程
                    mRv.setLayoutManager(new LinearLayoutManager(mContext) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    helper.setVisible(R.id.ll_zhu, true);
                    // The remark text goes into tv_zhu, the block this branch makes visible.
                    helper.setText(R.id.tv_zhu, child.getmRemark());

                    // Three nested adapters: one row per trip day, each day holding a list of
                    // stops (DatasBean), each stop holding a list of transport entries
                    // (TripTypesBean).
                    BaseQuickAdapter<TourInfo.TripTypeInfoListBean, BaseViewHolder> adapter = new BaseQuickAdapter<TourInfo.TripTypeInfoListBean, BaseViewHolder>(R.layout.item_trip_parent, child.getmTripList()) {
                        @Override
                        protected void convert(BaseViewHolder helper, TourInfo.TripTypeInfoListBean item) {
                            // The day header puts getDay() between two fixed text pieces.
                            helper.setText(R.id.tv_topname, "第" + item.getDay() + "天");
                            // This local mRv shadows the outer child_rv and refers to the day
                            // row's own list.
                            RecyclerView mRv = helper.getView(R.id.recycleview);

                            mRv.setLayoutManager(new LinearLayoutManager(mContext) {
                                @Override
                                public boolean canScrollVertically() {
                                    return false;
                                }
                            });
                            mRv.setAdapter(new BaseQuickAdapter<TourInfo.TripTypeInfoListBean.DatasBean, BaseViewHolder>(R.layout.item_trip_parent_child, item.getDatas()) {
                                @Override
                                protected void convert(BaseViewHolder helper, TourInfo.TripTypeInfoListBean.DatasBean item) {
                                    helper.setText(R.id.tv_city_go, item.getCityName());//出发城市
                                    // Shows the first of two fixed labels only when getIsAcross()
                                    // equals "1" and the second for any other value; getIsAcross()
                                    // must be non-null because equals is called on it.
                                    helper.setText(R.id.tv_isprience, item.getIsAcross().equals("1") ? "是" : "否");//是否跨省
                                    helper.setText(R.id.tv_city_go, item.getCityName());//城市
                                    helper.setText(R.id.tv_mooring, item.getFrist());//早餐
                                    helper.setText(R.id.tv_wu, item.getLunch());//午餐
                                    helper.setText(R.id.tv_dining, item.getDinner());//晚餐
                                    // The site number is wrapped in fixed text, the same way as
                                    // the day header.
                                    helper.setText(R.id.tv_state, "第" + item.getSite() + "站点");//站点
                                    RecyclerView mRv = helper.getView(R.id.child_rv);
                                    mRv.setLayoutManager(new LinearLayoutManager(mContext) {
                                        @Override
                                        public boolean canScrollVertically() {
                                            return false;
                                        }
                                    });
                                    mRv.setAdapter(new BaseQuickAdapter<TourInfo.TripTypeInfoListBean.DatasBean.TripTypesBean, BaseViewHolder>(R.layout.item_trip_parent_child_child, item.getTripTypes()) {
                                        @Override
                                        protected void convert(BaseViewHolder helper, TourInfo.TripTypeInfoListBean.DatasBean.TripTypesBean item) {
                                            // ComUtils.getType turns the raw type code into the
                                            // text shown in the name column.
                                            helper.setText(R.id.name, ComUtils.getType(item.getType()));//类型
                                            helper.setText(R.id.vlaue, item.getName());//名称
                                        }
                                    });
                                }
                            });
                        }
                    };
                    mRv.setAdapter(adapter);
                } else if (child.getmType().equals("2")) {//游客信息
                    mRv.setLayoutManager(new LinearLayoutManager(mContext) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    helper.setVisible(R.id.ll_zhu, false);
                    // One card per tourist, using the item_trip_child_guide layout.
                    BaseQuickAdapter<TourInfo.TouristsBean, BaseViewHolder> adapter = new BaseQuickAdapter<TourInfo.TouristsBean, BaseViewHolder>(R.layout.item_trip_child_guide, child.getmTourList()) {
                        @Override
                        protected void convert(BaseViewHolder helper, TourInfo.TouristsBean item) {
                            helper.setText(R.id.name, item.getNAME());//姓名
                            helper.setText(R.id.tv_huid, item.getPASS_PORT_NUM());//证件号码
                            helper.setText(R.id.tv_cadtype, item.getPASS_PORT_TYPE());//证件类型
                            helper.setText(R.id.tv_guo, item.getNATIONALITY());//国籍
                            helper.setText(R.id.tv_birstady, item.getBIRTHDAY());//出生日期
                            helper.setText(R.id.zhonlei, item.getVISA_TYPE());//签证种类
                            helper.setText(R.id.tv_zhitye, item.getCAREER());//职业
                            // getSEX() equal to "1" picks the male icon and any other value the
                            // female icon; it must be non-null.
                            helper.setImageResource(R.id.img_sex, item.getSEX().equals("1") ? R.mipmap.usercenter_icon_male : R.mipmap.usercenter_icon_female);//性别
                            // The tv_huz link gets a click handler when either upload field has
                            // content; with neither, it is made INVISIBLE, which keeps its space
                            // in the layout.
                            if (ObjectUtils.isNotEmpty(item.getUPLOAD()) || ObjectUtils.isNotEmpty(item.getVISA_UPLOAD())) {//护照
                                helper.setOnClickListener(R.id.tv_huz, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The preview list is built when the link is clicked:
                                        // passport URLs first, then visa URLs, each field split on
                                        // commas. For example, UPLOAD "a,b" and VISA_UPLOAD "c"
                                        // give [a, b, c].
                                        ArrayList<String> mImgList = new ArrayList<>();
                                        if (ObjectUtils.isNotEmpty(item.getUPLOAD())) {
                                            if (item.getUPLOAD().contains(",")) {
                                                String[] split = item.getUPLOAD().split(",");
                                                for (int i = 0; i < split.length; i++) {
                                                    mImgList.add(split[i]);
                                                }
                                            } else {
                                                mImgList.add(item.getUPLOAD());
                                            }
                                        }
                                        if (ObjectUtils.isNotEmpty(item.getVISA_UPLOAD())) {
                                            if (item.getVISA_UPLOAD().contains(",")) {
                                                String[] split = item.getVISA_UPLOAD().split(",");
                                                for (int i = 0; i < split.length; i++) {
                                                    mImgList.add(split[i]);
                                                }
                                            } else {
                                                mImgList.add(item.getVISA_UPLOAD());
                                            }
                                        }
                                        // Opens the preview route with the combined list, starting
                                        // at index 0.
                                        ARouter.getInstance().build("/main/PicturePreviewActivity")
                                                .withInt("currentPosition", 0)
                                                .withStringArrayList("imgList", mImgList)
                                                .navigation();

                                    }
                                });
                            } else {
                                helper.getView(R.id.tv_huz).setVisibility(View.INVISIBLE);
                            }

                        }
                    };
                    mRv.setAdapter(adapter);
                } else if (child.getmType().equals("3")) {//导游信息
                    mRv.setLayoutManager(new LinearLayoutManager(mContext) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    helper.setVisible(R.id.ll_zhu, false);

                    // One card per guide; the guide fields reuse the tourist card's view ids in a
                    // separate layout.
                    BaseQuickAdapter<TourInfo.GuidesBean, BaseViewHolder> adapter = new BaseQuickAdapter<TourInfo.GuidesBean, BaseViewHolder>(R.layout.item_trip_guide_message, child.getmGuideList()) {
                        @Override
                        protected void convert(BaseViewHolder helper, TourInfo.GuidesBean item) {
                            helper.setText(R.id.name, item.getName());//姓名
                            helper.setText(R.id.tv_huid, item.getNo());//证件号码
                            helper.setText(R.id.tv_cadtype, item.getValiTime());//有效期
                            helper.setText(R.id.tv_guo, item.getPhone());//电话
                            // getSex() equal to "1" picks the male icon and any other value the
                            // female icon; it must be non-null.
                            helper.setImageResource(R.id.img_sex, item.getSex().equals("1") ? R.mipmap.usercenter_icon_male : R.mipmap.usercenter_icon_female);//性别

                        }
                    };
                    mRv.setAdapter(adapter);
                } else if (child.getmType().equals("4")) {//核酸
                    // Test images are laid out in a three-column grid that does not scroll on its
                    // own.
                    mRv.setLayoutManager(new GridLayoutManager(mContext, 3) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    helper.setVisible(R.id.ll_zhu, false);
                    BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_trip_he,
                            child.getmHeList()) {
                        @Override
                        protected void convert(BaseViewHolder helper, String item) {
                            // Glide shows the loading image while the URL is fetched and the
                            // failure image if it cannot be loaded.
                            GlideApp.with(mContext).load(item).placeholder(R.mipmap.common_img_loading_h159).error(R.mipmap.common_img_fail_h158).into((ImageView) helper.getView(R.id.img));
                            helper.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping an image opens the preview on the whole mHeList at
                                    // the tapped position, read at click time; tapping the third
                                    // image passes currentPosition 2.
                                    LogUtils.e("------->" + child.getmHeList());
                                    ARouter.getInstance().build("/main/PicturePreviewActivity")
                                            .withInt("currentPosition", helper.getAdapterPosition())
                                            .withStringArrayList("imgList", child.getmHeList())
                                            .navigation();
                                }
                            });
                        }
                    };
                    mRv.setAdapter(adapter);
                } else if (child.getmType().equals("5")) {//入境
                    // A one-column grid, so each entry image takes a full row.
                    mRv.setLayoutManager(new GridLayoutManager(mContext, 1) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    helper.setVisible(R.id.ll_zhu, false);
                    BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_trip_entry,
                            child.getmEnterList()) {
                        @Override
                        protected void convert(BaseViewHolder helper, String item) {
                            // Same Glide setup as the test images, with error and placeholder set
                            // in the other order.
                            GlideApp.with(mContext).load(item).error(R.mipmap.common_img_fail_h158).placeholder(R.mipmap.common_img_loading_h159).into((ImageView) helper.getView(R.id.img));
                            helper.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The same preview route as the test images, using mEnterList
                                    // and the tapped position.
                                    ARouter.getInstance().build("/main/PicturePreviewActivity")
                                            .withInt("currentPosition", helper.getAdapterPosition())
                                            .withStringArrayList("imgList", child.getmEnterList())
                                            .navigation();
                                }
                            });
                        }
                    };
                    mRv.setAdapter(adapter);

                }


                break;
        }
    }
}
