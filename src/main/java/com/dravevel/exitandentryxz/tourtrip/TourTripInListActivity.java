/*
 * Shows a paged list of inbound tour teams from getEntryTourismInfo, filtered by tour state, date
 * range, check state and a name search. setMenuView builds the three drop-down panels and the list
 * adapter. Each filter handler writes one of the shared string fields tourstate, startdate,
 * enddate, checkstate or name, then calls getData(true), which returns to page 1 and reloads.
 * initView must create the pickers and menu before initialTourStateData, because that method uses
 * routeStateAdapter and mRvLayout. EventBus refresh messages, the scan flow and the entry-letter
 * screen's result all end in the same reload.
 */
package com.dravevel.exitandentryxz.tourtrip;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.dravevel.exitandentryxz.R;
import com.dravevel.exitandentryxz.common.ComUtils;
import com.dravevel.exitandentryxz.http.RetrofitHelper;
import com.dravevel.exitandentryxz.scan.ScanActivity;
import com.dravevel.exitandentryxz.tourtrip.entity.EvenbusMsg;
import com.dravevel.exitandentryxz.tourtrip.entity.TourList;
import com.dravevel.exitandentryxz.view.CommonRecycleListView;
import com.example.tomasyb.baselib.adapter.BaseQuickAdapter;
import com.example.tomasyb.baselib.adapter.BaseViewHolder;
import com.example.tomasyb.baselib.base.mvp.BaseActivity;
import com.example.tomasyb.baselib.base.mvp.IBasePresenter;
import com.example.tomasyb.baselib.base.net.entity.BaseResponse;
import com.example.tomasyb.baselib.rx.permission.RxPermissions;
import com.example.tomasyb.baselib.util.ObjectUtils;
import com.example.tomasyb.baselib.util.ToastUtils;
import com.example.tomasyb.baselib.widget.dropmenu.DropDownMenu;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 入境出境
 * 团队行程
 */
@Route(path = "/main/TourTripInListActivity")
public class TourTripInListActivity extends BaseActivity implements View.OnKeyListener {
    /**
     * Search box. onKey copies its trimmed text into name when Enter is pressed.
     */
    @BindView(R.id.question_back_list_search)
    EditText mEtSearch;
    /**
     * Close icon of the search bar. onViewClicked handles it by hiding the bar, clearing name and
     * reloading from page 1.
     */
    @BindView(R.id.question_back_list_search_close)
    ImageView mImgCloseSearch;
    @BindView(R.id.ll_route)
    LinearLayout mLL_Route;
    @BindView(R.id.title)
    TextView title;
    /**
     * Holds the search bar. It is made visible in place of the title when the search icon is
     * tapped.
     */
    @BindView(R.id.title_va)
    ViewAnimator titleVa;
    @BindView(R.id.trip_dropmenu)
    DropDownMenu tripDropmenu;
    /**
     * The order must match the order in which setMenuView adds popupViews. Indexes 0 and 2 restore
     * a tab's label when "全部" is picked.
     */
    private String headers[] = {"行程状态", "时间筛选", "检查状态"};
    /**
     * Positions map to query values through matchCheckedState: 0 gives "", 1 gives "1" and 2 gives
     * "0".
     */
    private String[] checkedStateArr = {"全部", "已检查", "未检查"};
    /**
     * Positions map through matchTourState the same way. Position 1 is the default that
     * initialTourStateData selects.
     */
    private String[] routeStateArr = {"全部", "已出团", "已结束"};
    private List<View> popupViews = new ArrayList<>();
    /**
     * Both adapters are created in setMenuView, so they are null until initView has run it.
     */
    private ListDropDownAdapter checkedStateAdapter;
    private ListDropDownAdapter routeStateAdapter;
    /**
     * The date-range panel, inflated in setMenuView and shown as the second drop-down tab.
     */
    private View mTimeView;
    private TextView mTvTimeStart;
    private TextView mTvTimeEnd;
    private LinearLayout mLLStartTime;
    private LinearLayout mLLEndTime;
    private TimePickerView pvTimeStart;
    private TimePickerView pvTimeEnd;
    private CommonRecycleListView mRvLayout;

    /**
     * Starts as "1" to match the default selection, and initialTourStateData sets it again through
     * matchTourState(1).
     */
    private String tourstate = "1";
    /**
     * Both dates are "" until a picker sets them through getTime, as text in the form four-digit
     * year, month and day joined by hyphens.
     */
    private String startdate = "";
    private String enddate = "";
    /**
     * An empty string means no filter is set on this screen. The value is passed to the request as
     * it stands.
     */
    private String checkstate = "";
    /**
     * Filled from the search box on Enter and reset to "" when the search bar is closed.
     */
    private String name = "";
    /**
     * Request code for the scan screen, matched in onActivityResult. The entry-letter screen uses
     * request code 5 instead.
     */
    public static final int REQUEST_CODE_SCAN = 1;
    /**
     * Extra keys written into the scan intent by startScan.
     */
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_IS_CONTINUOUS = "key_continuous_scan";
    public static final String KEY_IS_QR_CODE = "key_code";

    @Override
    public int getLayoutId() {
        return R.layout.activity_tour_trip_in_list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so this activity stops getting refresh
        // messages once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because getData touches the list view. Only messages flagged as
     * refresh reload, and they reload from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EvenbusMsg msg) {
        if (msg.isRefresh()) {
            getData(true);
        }
    }

    @Override
    public void initView() {
        // Registered first, so a refresh posted while the first request is running still reaches
        // Event.
        EventBus.getDefault().register(this);
        mEtSearch.setOnKeyListener(this);
        title.setText("入境团队行程");
        // Order matters: setMenuView creates the adapters and mRvLayout that initialTourStateData
        // and getData use.
        initTimePicker();
        setMenuView();
        initialTourStateData();
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Checking ACTION_DOWN makes one Enter press search once instead of twice, on both down
        // and up. Returning false lets the EditText still handle the key itself.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            ComUtils.hideInputWindow(this);
            name = mEtSearch.getText().toString().trim();
            getData(true);
        }
        return false;
    }

    private void setMenuView() {
        // Inflated without a parent because DropDownMenu receives it later as one of the popup
        // views.
        mTimeView = LayoutInflater.from(this).inflate(R.layout.item_time_selected, null);
        mLLStartTime = mTimeView.findViewById(R.id.ll_starttime);
        mLLEndTime = mTimeView.findViewById(R.id.ll_endtime);
        mTvTimeStart = mTimeView.findViewById(R.id.tv_starttime);
        mTvTimeEnd = mTimeView.findViewById(R.id.tv_endtime);
        // "Clear" resets both labels and both dates, then reloads with no date filter.
        mTimeView.findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTvTimeStart.setText("请选择");
                mTvTimeEnd.setText("请选择");
                startdate = "";
                enddate = "";
                tripDropmenu.closeMenu();
                getData(true);
            }
        });
        mTimeView.findViewById(R.id.tv_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both dates are required. If both are empty, only the start-date toast shows,
                // because that branch is checked first.
                if (ObjectUtils.isNotEmpty(startdate) && ObjectUtils.isNotEmpty(enddate)) {
                    tripDropmenu.closeMenu();
                    getData(true);
                } else if (ObjectUtils.isEmpty(startdate)) {
                    ToastUtils.showCenterShort("请选择开始日期");
                } else if (ObjectUtils.isEmpty(enddate)) {
                    ToastUtils.showCenterShort("请选择结束日期");
                }

            }
        });
        // The pickers are built in initTimePicker, which initView calls before this method, so
        // they exist when these rows are tapped.
        mLLStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvTimeStart.show();
            }
        });
        mLLEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvTimeEnd.show();

            }
        });
        // The list panels are built in code with no dividers. Each row is supplied by
        // ListDropDownAdapter.
        ListView routeStateList = new ListView(this);
        routeStateList.setDividerHeight(0);
        routeStateAdapter = new ListDropDownAdapter(this, Arrays.asList(routeStateArr));
        routeStateList.setAdapter(routeStateAdapter);

        ListView checkedStateList = new ListView(this);
        checkedStateList.setDividerHeight(0);
        checkedStateAdapter = new ListDropDownAdapter(this, Arrays.asList(checkedStateArr));
        checkedStateList.setAdapter(checkedStateAdapter);

        // Added in the same order as headers: state, time, then check.
        popupViews.add(routeStateList);
        popupViews.add(mTimeView);
        popupViews.add(checkedStateList);
        routeStateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the chosen row. Example: position 2 sets the tab text to "已结束", sets
                // tourstate to "0" and reloads. Position 0 puts the header text back on the tab.
                routeStateAdapter.setCheckItem(position);
                tripDropmenu.setTabText(position == 0 ? headers[0] : routeStateArr[position]);
                tourstate = matchTourState(position);
                getData(true);
                tripDropmenu.closeMenu();
            }
        });
        checkedStateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same flow for check state. Example: position 1 shows "已检查" and sends checkstate
                // "1".
                checkedStateAdapter.setCheckItem(position);
                tripDropmenu.setTabText(position == 0 ? headers[2] : checkedStateArr[position]);
                checkstate = matchCheckedState(position);
                getData(true);
                tripDropmenu.closeMenu();
            }
        });
        // The list container is inflated separately and handed to the drop-down menu as its
        // content view below the tabs.
        final View inflate = LayoutInflater.from(this).inflate(R.layout.include_recycleview_list, null);
        mRvLayout = inflate.findViewById(R.id.recyclelist);
        // The adapter starts with no data. mRvLayout.setData fills it from getData.
        mRvLayout.setAdapter(new BaseQuickAdapter<TourList, BaseViewHolder>(R.layout.item_tour_list, null) {

            @Override
            protected void convert(BaseViewHolder helper, TourList item) {
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The numeric id is joined with "" so it can be passed as a string extra
                        // to the detail screen.
                        ARouter.getInstance().build("/main/TourDetailActivity").withString("tourId", item.getID() + "").navigation();
                    }
                });
                // Line names longer than 10 characters are cut down. A 12-character name shows its
                // first 10 characters plus "...".
                helper.setText(R.id.tv_name, item.getLINE_NAME().length() > 10 ? item.getLINE_NAME().substring(0, 10) + "..." : item.getLINE_NAME());
                helper.setText(R.id.tv_no, item.getTEAM_NO());
                helper.setText(R.id.tv_tourtem, item.getTRAVEL_NAME());

                // TEAM_STATUS 1 shows "已出团" on a cyan background, and 0 shows "已结束" on the
                // main-light background. An empty status hides the badge.
                if (ObjectUtils.isNotEmpty(item.getTEAM_STATUS())) {
                    helper.setVisible(R.id.tv_state, true);
                    if (item.getTEAM_STATUS() == 1) {
                        helper.setText(R.id.tv_state, "已出团");
                        helper.setBackgroundRes(R.id.tv_state, R.drawable.bg_fill_cyan_r5);
                        helper.setTextColor(R.id.tv_state, getResources().getColor(R.color.b_m_sca));
                    } else if (item.getTEAM_STATUS() == 0) {
                        helper.setText(R.id.tv_state, "已结束");
                        helper.setBackgroundRes(R.id.tv_state, R.drawable.bg_fill_mainlight_r5);
                        helper.setTextColor(R.id.tv_state, getResources().getColor(R.color.main));

                    }
                } else helper.setVisible(R.id.tv_state, false);
                // The check icon is chosen by comparing the status text exactly with "已检查" or
                // "未检查". An empty status hides the icon.
                if (ObjectUtils.isNotEmpty(item.getCHECK_STATUS())) {
                    helper.setVisible(R.id.img_checked_state, true);
                    if (item.getCHECK_STATUS().equals("已检查")) {
                        helper.setImageResource(R.id.img_checked_state, R.mipmap.teamtrip_list_yjc);
                    } else if (item.getCHECK_STATUS().equals("未检查")) {
                        helper.setImageResource(R.id.img_checked_state, R.mipmap.teamtrip_list_wjc);
                    }
                } else helper.setVisible(R.id.img_checked_state, false);
            }
        });
        // Pull-to-refresh restarts from page 1. Load-more keeps the current page that mRvLayout
        // tracks.
        mRvLayout.setLoadListener(new CommonRecycleListView.OnLoadListener() {

            @Override
            public void onRefresh() {
                getData(true);
            }

            @Override
            public void onLoadMore() {
                getData(false);
            }
        });
        // Called last, once popupViews holds all three panels and the list view exists.
        tripDropmenu.setDropDownMenu(Arrays.asList(headers), popupViews, inflate);

    }

    /**
     * 初始化 默认团队状态  已出团
     */
    private void initialTourStateData() {
        // Selects "已出团" (index 1) so the list, the tab text and tourstate agree on the first load.
        routeStateAdapter.setCheckItem(1);
        // The tab position is set first because setTabText is given only the text.
        tripDropmenu.setCurrent_tab_position(0);
        tripDropmenu.setTabText(routeStateArr[1]);
        tourstate = matchTourState(1);
        getData(true);
    }

    private void getData(final boolean isRefresh) {
        // A refresh returns to page 1 and turns load-more off while the request runs. Both
        // callbacks turn it back on.
        if (isRefresh) {
            mRvLayout.refreshState(true);
            mRvLayout.setmPage(1);
            mRvLayout.setAdapterEnloadmore(false);
        }

        // Page size is fixed at 15, and the page number comes from mRvLayout. enddate is passed
        // before startdate in this call.
        RetrofitHelper.getApiService().getEntryTourismInfo(enddate, startdate, checkstate, tourstate, mRvLayout.getCurentPage() + "", "15", name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<TourList>>() {
                    @Override
                    public void accept(BaseResponse<TourList> bean) throws Exception {

                        // Code 0 fills the list. Code 403 sends the user to login with pageType 1.
                        // Any other code on load-more marks it failed, and on refresh leaves the
                        // current rows in place.
                        if (bean.getCode() == 0) {
                            mRvLayout.setData(isRefresh, bean.getDatas());
                        } else if (bean.getCode() == 403) {
                            ToastUtils.showCenterShort("登录已经失效,请重新登录!");
                            ARouter.getInstance().build("/main/LoginActivity").withInt("pageType", 1).navigation();
                        } else if (!isRefresh) {
                            mRvLayout.loadMoreFail();
                        }
                        // Whatever the code, a refresh ends by turning load-more back on and
                        // stopping the refresh indicator.
                        if (isRefresh) {
                            mRvLayout.setAdapterEnloadmore(true);
                            if (ObjectUtils.isNotEmpty(mRvLayout))
                                mRvLayout.refreshState(false);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // A network or parse error on refresh shows the empty state. On load-more
                        // it marks the load as failed, so the user can retry.
                        if (isRefresh) {
                            mRvLayout.setNoData();
                            mRvLayout.setAdapterEnloadmore(true);
                            if (ObjectUtils.isNotEmpty(mRvLayout))
                                mRvLayout.refreshState(false);
                        } else {
                            mRvLayout.loadMoreFail();
                        }
                    }
                });
    }

    @Override
    public IBasePresenter initPresenter() {
        // No presenter is used, and every request is made directly in getData.
        return null;
    }

    @OnClick({R.id.img_back, R.id.img_scan, R.id.img_search, R.id.question_back_list_search_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_scan:
                // The scan screen opens only if the camera permission is granted. Otherwise a
                // toast is shown.
                RxPermissions permissions = new RxPermissions(this);
                permissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            startScan(ScanActivity.class, "扫一扫");
                        } else {
                            ToastUtils.showCenterShort("获取权限失败!");
                        }
                    }
                });
                break;
            case R.id.img_search:
                // Swaps the title for the search bar. Searching happens only when Enter is pressed
                // in onKey.
                titleVa.setVisibility(View.VISIBLE);
                title.setVisibility(View.GONE);
                break;
            case R.id.question_back_list_search_close:
                titleVa.setVisibility(View.GONE);
                title.setVisibility(View.VISIBLE);
                // Closing the search clears both the field and the box, then reloads the
                // unfiltered list.
                name = "";
                mEtSearch.setText("");
                getData(true);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or results with no intent, are ignored for both request codes.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_SCAN:
                    // The scanned text is sent to the entry-letter screen as tourId with request
                    // code 5. An OK result from that screen reloads the list below.
                    String result = data.getStringExtra("SCAN_RESULT");
                    ARouter.getInstance().build("/mine/LetterOfEntryActivity").withString("tourId", result).navigation(this, 5);
                    break;
                case 5:
                    getData(true);
                    break;
            }
        }
    }

    private void startScan(Class<?> cls, String title) {
        // Opens the scanner with custom enter and exit animations, single-scan mode and a title.
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.in, R.anim.out);
        Intent intent = new Intent(this, cls);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_IS_CONTINUOUS, false);
        ActivityCompat.startActivityForResult(this, intent, REQUEST_CODE_SCAN, optionsCompat.toBundle());
    }

    private void initTimePicker() {
        // Only year, month and day are shown: the first three flags of setType are true. Picking a
        // date updates the label and startdate with the same formatted text.
        pvTimeStart = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mTvTimeStart.setText(getTime(date));
                startdate = getTime(date);
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {

                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .build();
        // When the picker runs as a dialog, its container is stretched to full width with no side
        // margins and placed at the bottom.
        Dialog mStartDialog = pvTimeStart.getDialog();

        if (mStartDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTimeStart.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mStartDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
                // A light dim of 0.1 keeps the list visible behind the picker.
                dialogWindow.setDimAmount(0.1f);
            }
        }
        // Built the same way as the start picker, but it writes enddate and its own label.
        pvTimeEnd = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mTvTimeEnd.setText(getTime(date));
                enddate = getTime(date);

            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {

                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .build();
        Dialog mEndDialog = pvTimeEnd.getDialog();
        if (mEndDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTimeEnd.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mEndDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.1f);
            }
        }
    }

    private String getTime(Date date) {
        // A new formatter is created on each call, in the device's default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 根据团队状态postion 返回当做查询参数的团队状态值
     */
    private String matchTourState(int postion) {
        // Any position other than 0, 1 or 2 falls through and returns "", the same as "全部".
        String state = "";
        switch (postion) {
            case 0:
                state = "";
                break;
            case 1:
                state = "1";
                break;
            case 2:
                state = "0";
                break;
        }
        return state;
    }

    /**
     * 根据检查状态postion 返回当做查询参数的检查状态值
     */
    private String matchCheckedState(int postion) {
        // Same mapping as matchTourState. For example, "未检查" at position 2 gives "0".
        String state = "";
        switch (postion) {
            case 0:
                state = "";
                break;
            case 1:
                state = "1";
                break;
            case 2:
                state = "0";
                break;
        }
        return state;
    }
}
