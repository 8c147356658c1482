/*
 * Fetches one tour's details from the API and shows them as an expandable list of titled sections,
 * with a fallback view when the load fails. initData calls getData, which shows a loading dialog
 * and starts an asynchronous request for the host activity's tour id. On success the response is
 * turned into parent items, each holding a single child item tagged with a type string from "0" to
 * "5". setData then builds the adapter and opens the first section. The ViewAnimator toggles
 * between the list and the failure view, mDisposable links the request to onDestroyView, and
 * tapping the bottom text opens a remarks screen for the same tour.
 */
package com.dravevel.exitandentryxz.tourtrip;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravevel.exitandentryxz.R;
import com.dravevel.exitandentryxz.http.RetrofitHelper;
import com.dravevel.exitandentryxz.tourtrip.adapter.ExpandTourChildItem;
import com.dravevel.exitandentryxz.tourtrip.adapter.ExpandTourParentItem;
import com.dravevel.exitandentryxz.tourtrip.adapter.ExpandableItemAdapter;
import com.dravevel.exitandentryxz.tourtrip.adapter.TourInfo;
import com.example.tomasyb.baselib.adapter.entity.MultiItemEntity;
import com.example.tomasyb.baselib.base.mvp.BaseFragment;
import com.example.tomasyb.baselib.base.mvp.IBasePresenter;
import com.example.tomasyb.baselib.base.net.entity.BaseResponse;
import com.example.tomasyb.baselib.util.LogUtils;
import com.example.tomasyb.baselib.util.ObjectUtils;
import com.example.tomasyb.baselib.util.ToastUtils;
import com.example.tomasyb.baselib.widget.LoadingDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The host must be a TourDetailActivity, because both getData and the click handler cast
 * getActivity() to it to read the tour id.
 */
public class TourDetailMessageFragment extends BaseFragment {
    /**
     * Stays null until the first successful load with info; each setData call replaces it with a
     * new adapter over a new list.
     */
    private ExpandableItemAdapter mExpandAdapter;
    /**
     * Holds the subscription of the most recent request, so onDestroyView can dispose of it if it
     * is still running.
     */
    private Disposable mDisposable;
    /**
     * 底部tv描述:点击可填写查询结果都会标记在这里
     */
    @BindView(R.id.tv_result)
    TextView mTvBottom;

    /**
     * Gets its LinearLayoutManager in initView, and its adapter only later, in setData, once data
     * has arrived.
     */
    @BindView(R.id.tourmesg_rv)
    RecyclerView tourmesgRv;
    /**
     * Child 0 holds the content list and child 1 the failure view; the callbacks in getData choose
     * between them by index.
     */
    @BindView(R.id.trip_va)
    ViewAnimator mVa;

    /**
     * Loading feedback here goes through the static LoadingDialog calls in getData and
     * onDestroyView, not through this method or dismissLoadingDialog.
     */
    @Override
    public void showLoadingDialog(String msg) {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    /**
     * The layout must contain tv_result, tourmesg_rv and trip_va, because the BindView fields and
     * the click handler refer to those ids.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tourdetail_message;
    }

    /**
     * There is no presenter; the fragment calls RetrofitHelper itself.
     */
    @Override
    public IBasePresenter initPresenter() {
        return null;
    }

    /**
     * Only the layout manager is set here, since the adapter needs the fetched data.
     */
    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        tourmesgRv.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Index 0 is always the team-info section, because the success path adds it to the list before
     * any other section, so expand(0) opens it. The scroll returns to the top after the list is
     * replaced.
     */
    private void setData(ArrayList<MultiItemEntity> data) {
        mExpandAdapter = new ExpandableItemAdapter(data);
        tourmesgRv.setAdapter(mExpandAdapter);
        mExpandAdapter.expand(0);
        tourmesgRv.smoothScrollToPosition(0);
    }

    /**
     * Data loading starts once, here; the fragment has no refresh path.
     */
    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        LoadingDialog.showDialogForLoading(getActivity());
        // The tour id comes from the hosting activity. The network call runs on the io scheduler
        // and both consumers run on the main thread, so they can touch views directly. The
        // Disposable is kept, so onDestroyView can drop a response that would reach unbound views.
        mDisposable = RetrofitHelper.getApiService().getEntryTourDetail(((TourDetailActivity) getActivity()).getTourId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<TourInfo>>() {
                    // Runs on the main thread. The server code decides the result: 0 builds the
                    // list, 403 sends the user to login, and any other code shows the failure
                    // view.
                    @Override
                    public void accept(BaseResponse<TourInfo> bean) throws Exception {
                        // The dialog is closed before the code is checked, so it closes for every
                        // server code, not only on success.
                        LoadingDialog.cancelDialogForLoading();
                        if (bean.getCode() == 0) {
                            // The content view is shown as soon as the code is 0, even before info
                            // is checked.
                            mVa.setDisplayedChild(0);
                            TourInfo.InfoBean info = bean.getData().getInfo();
                            // Four of these lists feed sections of their own; the bus list is
                            // attached to the team-info child instead.
                            List<TourInfo.TripTypeInfoListBean> tripTypeInfoList = bean.getData().getTripTypeInfoList();
                            List<TourInfo.GuidesBean> guides = bean.getData().getGuides();
                            List<TourInfo.TouristsBean> tourists = bean.getData().getTourists();
                            List<TourInfo.BusBean> busList = bean.getData().getBus();
                            // If info is empty, no items are built and setData is not called, so
                            // the list stays as it was.
                            if (ObjectUtils.isNotEmpty(info)) {
                                //子选项封装Bean容器
                                List<ExpandTourChildItem.ChildInfo> mInfoList = null;
                                //tv内容容器
                                ExpandTourChildItem child = null;
                                //点击打开图标容器
                                ExpandTourParentItem parentItem = null;
                                //行程容器
                                ExpandTourParentItem routemesg = null;
                                //游客容器
                                ExpandTourParentItem tourParent = null;
                                //导游容器
                                ExpandTourParentItem guideParent = null;
                                //合同容器
                                ExpandTourParentItem heParent = null;
                                //入藏确认容器
                                ExpandTourParentItem enterParent = null;
                                // Sections are appended in a fixed order: team info, then trip,
                                // tourists, guides, contract files and the entry letter. Only team
                                // info is certain to be present.
                                ArrayList<MultiItemEntity> res = new ArrayList<>();
                                // Each parent takes a title and a mipmap icon and wraps exactly
                                // one child item.
                                parentItem = new ExpandTourParentItem("团队信息", R.mipmap.teamtrip_details_icon01);
                                child = new ExpandTourChildItem();
                                mInfoList = new ArrayList<>();
                                // Each field becomes a name/value row only when it is non-empty.
                                // Prefixing "" turns any value into text, so for example a people
                                // count of 12 becomes the row "人数" / "12".
                                if (ObjectUtils.isNotEmpty(info.getTeamNo())) {//团号
                                    ExpandTourChildItem.ChildInfo childInfo = new ExpandTourChildItem.ChildInfo();
                                    childInfo.setName("团号");
                                    childInfo.setValue("" + info.getTeamNo());
                                    mInfoList.add(childInfo);
                                }
                                if (ObjectUtils.isNotEmpty(info.getLineName())) {//线路名称
                                    ExpandTourChildItem.ChildInfo childInfo = new ExpandTourChildItem.ChildInfo();
                                    childInfo.setName("线路名称");
                                    childInfo.setValue("" + info.getLineName());
                                    mInfoList.add(childInfo);
                                }
                                if (ObjectUtils.isNotEmpty(info.getPeople())) {//人数
                                    ExpandTourChildItem.ChildInfo childInfo = new ExpandTourChildItem.ChildInfo();
                                    childInfo.setName("人数");
                                    childInfo.setValue("" + info.getPeople());
                                    mInfoList.add(childInfo);
                                }
                                if (ObjectUtils.isNotEmpty(info.getDepartureDate())) {//接团时间
                                    ExpandTourChildItem.ChildInfo childInfo = new ExpandTourChildItem.ChildInfo();
                                    childInfo.setName("接团时间");
                                    childInfo.setValue("" + info.getDepartureDate());
                                    mInfoList.add(childInfo);
                                }
                                if (ObjectUtils.isNotEmpty(info.getReturnDate())) {//送团时间
                                    ExpandTourChildItem.ChildInfo childInfo = new ExpandTourChildItem.ChildInfo();
                                    childInfo.setName("送团时间");
                                    childInfo.setValue("" + info.getReturnDate());
                                    mInfoList.add(childInfo);
                                }
                                if (ObjectUtils.isNotEmpty(info.getDays())) {//行程天数
                                    ExpandTourChildItem.ChildInfo childInfo = new ExpandTourChildItem.ChildInfo();
                                    childInfo.setName("行程天数");
                                    childInfo.setValue("" + info.getDays());
                                    mInfoList.add(childInfo);
                                }
                                // The row label depends on the raw value: "enterTibet_1" gives the
                                // city label, and any other non-empty value gives the port label.
                                // The value shown comes from getEntryPortName, not from
                                // getEnterTibet.
                                if (ObjectUtils.isNotEmpty(info.getEnterTibet())) {//入藏城市/口岸
                                    ExpandTourChildItem.ChildInfo childInfo = new ExpandTourChildItem.ChildInfo();
                                    if (info.getEnterTibet().equals("enterTibet_1")) {
                                        childInfo.setName("入藏城市");
                                    } else {
                                        childInfo.setName("入藏口岸");
                                    }
                                    childInfo.setValue("" + info.getEntryPortName());
                                    mInfoList.add(childInfo);
                                }
                                // This mirrors the entry row. "leaveTibet_1" picks the city label,
                                // anything else picks the port label, and the value comes from
                                // getPartidaPortName.
                                if (ObjectUtils.isNotEmpty(info.getLeaveTibet())) {//出藏城市/口岸
                                    ExpandTourChildItem.ChildInfo childInfo = new ExpandTourChildItem.ChildInfo();
                                    if (info.getLeaveTibet().equals("leaveTibet_1")) {
                                        childInfo.setName("出藏城市");
                                    } else {
                                        childInfo.setName("出藏口岸");
                                    }
                                    childInfo.setValue("" + info.getPartidaPortName());
                                    mInfoList.add(childInfo);
                                }
                                if (ObjectUtils.isNotEmpty(info.getDepartureCityName())) {//接团城市
                                    ExpandTourChildItem.ChildInfo childInfo = new ExpandTourChildItem.ChildInfo();
                                    childInfo.setName("接团城市");
                                    childInfo.setValue("" + info.getDepartureCityName());
                                    mInfoList.add(childInfo);
                                }
                                if (ObjectUtils.isNotEmpty(info.getTouristSourceName())) {//客源国家
                                    ExpandTourChildItem.ChildInfo childInfo = new ExpandTourChildItem.ChildInfo();
                                    childInfo.setName("客源国家");
                                    childInfo.setValue("" + info.getTouristSourceName());
                                    mInfoList.add(childInfo);
                                }
                                if (ObjectUtils.isNotEmpty(info.getDepartureTrafficType())) {//出发班次/车次
                                    ExpandTourChildItem.ChildInfo childInfo = new ExpandTourChildItem.ChildInfo();
                                    childInfo.setName("出发班次/车次");
                                    childInfo.setValue("" + info.getDepartureTrafficType());
                                    mInfoList.add(childInfo);
                                }
                                if (ObjectUtils.isNotEmpty(info.getReturnTrafficType())) {//返回班次/车次
                                    ExpandTourChildItem.ChildInfo childInfo = new ExpandTourChildItem.ChildInfo();
                                    childInfo.setName("返回班次/车次");
                                    childInfo.setValue("" + info.getReturnTrafficType());
                                    mInfoList.add(childInfo);
                                }
                                // Only the exact string "0" shows "否"; any other non-empty value,
                                // for example "1", shows "是".
                                if (ObjectUtils.isNotEmpty(info.getNeedBorder())) {
                                    ExpandTourChildItem.ChildInfo childInfo = new ExpandTourChildItem.ChildInfo();
                                    childInfo.setName("是否需要办理边防证");
                                    if (info.getNeedBorder().equals("0")) {
                                        childInfo.setValue("否");
                                    } else {
                                        childInfo.setValue("是");
                                    }
                                    mInfoList.add(childInfo);
                                }
                                // The rows, the bus list and type "0" all travel on this one
                                // child. Each section's child gets its own type string, from "0"
                                // to "5".
                                child.setmInfoList(mInfoList);//子项内容封装好
                                child.setBus(busList);
                                child.setmType("0");
                                parentItem.addSubItem(child);
                                res.add(parentItem);
                                //行程添加
                                if (tripTypeInfoList.size() > 0) {
                                    routemesg = new ExpandTourParentItem("行程信息", R.mipmap.teamtrip_details_icon02);
                                    ExpandTourChildItem routemesgchild = new ExpandTourChildItem();
                                    routemesgchild.setmTripList(tripTypeInfoList);
                                    routemesgchild.setmRemark(info.getRemark());
                                    routemesgchild.setmType("1");
                                    routemesg.addSubItem(routemesgchild);
                                    res.add(routemesg);
                                }
                                //游客信息
                                if (tourists.size() > 0) {
                                    tourParent = new ExpandTourParentItem("游客信息", R.mipmap.teamtrip_details_icon03);
                                    ExpandTourChildItem tourChild = new ExpandTourChildItem();
                                    tourChild.setmTourList(tourists);
                                    tourChild.setmType("2");
                                    tourParent.addSubItem(tourChild);
                                    res.add(tourParent);
                                }
                                //导游信息
                                if (guides.size() > 0) {
                                    guideParent = new ExpandTourParentItem("导游/领队信息", R.mipmap.teamtrip_details_icon04);
                                    ExpandTourChildItem guideChild = new ExpandTourChildItem();
                                    guideChild.setmGuideList(guides);
                                    guideChild.setmType("3");
                                    guideParent.addSubItem(guideChild);
                                    res.add(guideParent);
                                }
                                //合同数据
                                if (ObjectUtils.isNotEmpty(info.getContractUrl())) {
                                    heParent = new ExpandTourParentItem("合同及其他附件", R.mipmap.teamtrip_details_icon05);
                                    ExpandTourChildItem heChild = new ExpandTourChildItem();
                                    String heStr = info.getContractUrl();
                                    // String.split drops trailing empty strings, so "a.pdf," gives
                                    // one entry. A leading comma, as in ",a.pdf", keeps an empty
                                    // first entry.
                                    String[] split = heStr.split(",");
                                    ArrayList<String> mUrl=new ArrayList<>();
                                    for (int i=0;i<split.length;i++){
                                        mUrl.add(split[i]);
                                    }
                                    if (mUrl.size()>0){
                                        heChild.setmHeList(mUrl);
                                    }
                                    heChild.setmType("4");
                                    heParent.addSubItem(heChild);
                                    res.add(heParent);
                                }
                                //入藏确认函数件
                                if (ObjectUtils.isNotEmpty(info.getEnterTibetUrl())) {
                                    enterParent = new ExpandTourParentItem("入藏确认函", R.mipmap.teamtrip_details_icon06);
                                    ExpandTourChildItem enterChild = new ExpandTourChildItem();
                                    String enterStr = info.getEnterTibetUrl();
                                    String[] splitEnter = enterStr.split(",");
                                    ArrayList<String> mUrlEntre=new ArrayList<>();
                                    for (int i=0;i<splitEnter.length;i++){
                                        mUrlEntre.add(splitEnter[i]);
                                    }
                                    if (mUrlEntre.size()>0){
                                        enterChild.setmEnterList(mUrlEntre);
                                    }
                                    enterChild.setmType("5");
                                    enterParent.addSubItem(enterChild);
                                    res.add(enterParent);
                                }
                                // The adapter is replaced only on this path.
                                setData(res);
                            }
                        } else if (bean.getCode() == 403) {
                            mVa.setDisplayedChild(1);
                            ToastUtils.showCenterShort("登录已经失效,请重新登录!");
                            ARouter.getInstance().build("/main/LoginActivity").withInt("pageType", 1).navigation();
                        } else {
                            mVa.setDisplayedChild(1);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Runs on the main thread when the request or its parsing throws. It closes
                    // the dialog, shows the failure view and hides the bottom text, which no
                    // server-code path does.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LoadingDialog.cancelDialogForLoading();
                        mVa.setDisplayedChild(1);
                        mTvBottom.setVisibility(View.GONE);
                        // Only the throwable's message is logged; nothing is shown to the user
                        // apart from the failure view.
                        LogUtils.e("请求出错!" + throwable.getMessage());
                    }
                });
    }

    /**
     * Disposing stops the success and error consumers from running against views that are no
     * longer bound.
     */
    @Override
    public void onDestroyView() {
        // A load still running is dropped with its loading dialog; a new view loads again.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            LoadingDialog.cancelDialogForLoading();
        }
        super.onDestroyView();
    }

    /**
     * Both ids are bound, but only tv_result has a case. It opens the remarks screen with the same
     * tour id that getData used.
     */
    @OnClick({R.id.tourmesg_rv, R.id.tv_result})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tv_result:
                //填写检查结果
                ARouter.getInstance().build("/main/RemarksTripActivity")
                        .withString("tourId", ((TourDetailActivity) getActivity()).getTourId())
                        .navigation();
                break;
        }
    }
}
