/*
 * Shows a tour's inspection records as a pull-to-refresh list with a map header that plots each
 * record's location. Loading starts once in initData and again on each swipe; getData asks the
 * service for the host activity's tour ID on an IO thread and handles the reply on the main
 * thread. A non-empty successful reply fills the list and, through addMarkerToMap, draws numbered
 * markers joined by a line and fits the camera to them. Every other outcome hides the map header
 * and flips the view animator to its second child. The map view's lifecycle calls are forwarded
 * from the fragment's own, and the request subscription is disposed when the view is destroyed.
 */
package com.dravevel.exitandentryxz.tourtrip;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.dravevel.exitandentryxz.R;
import com.dravevel.exitandentryxz.http.RetrofitHelper;
import com.dravevel.exitandentryxz.tourtrip.entity.CheckedRecord;
import com.dravevel.exitandentryxz.view.MapContainer;
import com.example.tomasyb.baselib.adapter.BaseQuickAdapter;
import com.example.tomasyb.baselib.adapter.BaseViewHolder;
import com.example.tomasyb.baselib.base.mvp.BaseFragment;
import com.example.tomasyb.baselib.base.mvp.IBasePresenter;
import com.example.tomasyb.baselib.base.net.entity.BaseResponse;
import com.example.tomasyb.baselib.util.ObjectUtils;
import com.example.tomasyb.baselib.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TourDetailNoteFragment extends BaseFragment {
    @BindView(R.id.note_rv)
    RecyclerView noteRv;
    @BindView(R.id.note_swip)
    SwipeRefreshLayout noteSwip;
    @BindView(R.id.note_va)
    ViewAnimator noteVa;
    /**
     * Holds only the latest reply's records, since getData replaces its data each time rather than
     * appending.
     */
    private BaseQuickAdapter<CheckedRecord, BaseViewHolder> mAdapter;
    private AMap aMap;
    private UiSettings mUiSettings;
    private View mMapHeaview;
    private TextureMapView mapView;
    private MapContainer mapcontainer;
    private Disposable mDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tourdetail_note;
    }

    @Override
    public IBasePresenter initPresenter() {
        return null;
    }

    @Override
    public void showLoadingDialog(String msg) {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        noteRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with no data. Each row shows the site, inspector and time, and
        // tapping its check image opens the result screen with this record's ID under the "tourId"
        // key.
        mAdapter = new BaseQuickAdapter<CheckedRecord, BaseViewHolder>(R.layout.item_trip_note, null) {
            @Override
            protected void convert(BaseViewHolder helper, final CheckedRecord item) {
                helper.setOnClickListener(R.id.img_checked, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ARouter.getInstance().build("/main/TripExaminationResultActivity")
                                .withString("tourId", item.getID())
                                .navigation();
                    }
                });
                helper.setText(R.id.tv_name, item.getSITE());
                helper.setText(R.id.tv_people, "检查人员 :" + item.getCHECK_NAME());
                helper.setText(R.id.tv_time, "检查时间 :" + item.getCREATED_TIME());
            }
        };
        // The header is inflated without a parent and stays hidden until a reply with records
        // arrives, so an empty or failed load shows no blank map.
        mMapHeaview = LayoutInflater.from(getActivity()).inflate(R.layout.include_map_headview, null);
        mAdapter.addHeaderView(mMapHeaview);
        mMapHeaview.setVisibility(View.GONE);
        mapView = mMapHeaview.findViewById(R.id.map);
        mapcontainer = mMapHeaview.findViewById(R.id.mapcontainer1);
        // The map view must get onCreate before initMap asks it for its map, so these two lines
        // must keep this order.
        mapView.onCreate(savedInstanceState);
        initMap();
        noteRv.setAdapter(mAdapter);
        noteSwip.setColorSchemeColors(Color.rgb(47, 223, 189));
        noteSwip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        // Runs after the adapter is attached, handing the map container both the list and the
        // refresh layout.
        mapcontainer.setScrollView(noteRv, noteSwip);
    }

    private void initMap() {
        // The null check means the map and its settings are fetched only once per fragment
        // instance; the zoom buttons are turned off.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
        }
    }

    @Override
    protected void initData() {
            getData();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The AMap view needs each host lifecycle event forwarded to it, here and in onPause,
        // onSaveInstanceState and onDestroy.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // Only the most recent request is held, since each getData overwrites this field.
        // Disposing it stops a late reply from touching views that no longer exist.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroyView();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    //添加marker
    public void addMarkerToMap(List<CheckedRecord> mlist) {
        // Removes every earlier marker and line, so a refresh redraws instead of stacking
        // overlays.
        aMap.clear();
        List<LatLng> mLatList = new ArrayList<>();
        if (mlist.size() > 0) {
            //一开始设置点线
            PolylineOptions options = new PolylineOptions();
            for (int i = 0; i < mlist.size(); i++) {
                // Records missing either coordinate are skipped. Numbering follows the filtered
                // list, so with records A (no coordinates), B and C the map shows markers 1 and 2
                // for B and C, while the list shows all three rows.
                if (ObjectUtils.isNotEmpty(mlist.get(i).getLATITUDE()) && ObjectUtils.isNotEmpty(mlist.get(i).getLONGITUDE())) {
                    LatLng latLng = new LatLng(Double.parseDouble(mlist.get(i).getLATITUDE()), Double.parseDouble(mlist.get(i).getLONGITUDE()));
                    mLatList.add(latLng);
                }
            }
            final LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < mLatList.size(); i++) {
                options.add(mLatList.get(i));
                // Each point adds a vertex to the line in list order, gets a marker whose icon is
                // its 1-based number, and widens the bounds.
                Marker marker = aMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromView(getMyView(i + 1)))
                        .position(mLatList.get(i))
                        .draggable(false));
                // The tag is zero-based while the icon text is one-based, so the marker showing 1
                // carries the tag for point 0.
                marker.setObject("点" + i);
                builder.include(mLatList.get(i));
            }
            /**
             * 线属性
             *
             * */
            options.width(5).color(getResources().getColor(R.color.b_main_red));
            // One line through all points is added even when no point had coordinates.
            aMap.addPolyline(options);
            // If no record had coordinates, the bounds builder has nothing to include, so the
            // camera is left where it is.
            if (mLatList.size() > 0) {
                LatLngBounds bounds = builder.build();
                // Leaves a 150 pixel margin around the bounds so edge markers are not cut off.
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
            }
        }
    }

    //自定义view
    protected View getMyView(int txt) {
        // Inflates the overlay layout without a parent and sets its text to the given number;
        // BitmapDescriptorFactory.fromView then renders it as the marker icon.
        View view = getLayoutInflater().inflate(R.layout.item_map_overlay, null);
        TextView mTvOverlay = view.findViewById(R.id.map_overlay);
        mTvOverlay.setText(txt + "");
        return view;
    }

    //获取数据
    public void getData() {
        //开始刷新加载最新数据
        noteSwip.setRefreshing(true);
        // The cast needs the host to be TourDetailActivity, which supplies the tour ID. The
        // network call runs on an IO thread and both callbacks run on the main thread.
        mDisposable = RetrofitHelper
                .getApiService()
                .getEntryTourDetailChecked(((TourDetailActivity)getActivity()).getTourId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<CheckedRecord>>() {
                    @Override
                    public void accept(BaseResponse<CheckedRecord> bean) throws Exception {
                        noteSwip.setRefreshing(false);
                        // Code 0 is the only success. An empty record list still counts as nothing
                        // to show, so the header is hidden and the second child is displayed.
                        if (bean.getCode() == 0) {
                            if (bean.getDatas().size() > 0) {
                                mMapHeaview.setVisibility(View.VISIBLE);
                                // The first child is displayed before the adapter and map are
                                // filled.
                                noteVa.setDisplayedChild(0);
                                mAdapter.setNewData(bean.getDatas());
                                addMarkerToMap(bean.getDatas());
                            } else {
                                mMapHeaview.setVisibility(View.GONE);
                                noteVa.setDisplayedChild(1);
                            }
                        } else if (bean.getCode() == 403) {
                            mMapHeaview.setVisibility(View.GONE);
                            noteVa.setDisplayedChild(1);
                            /**
                             * 登录失效
                             *
                             */
                            ToastUtils.showCenterShort("登录已经失效,请重新登录!");
                            ARouter.getInstance()
                                    .build("/main/LoginActivity")
                                    .withInt("pageType",1)
                                    .navigation();
                        } else {
                            mMapHeaview.setVisibility(View.GONE);
                            noteVa.setDisplayedChild(1);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network or parse error also stops the spinner, hides the map and shows
                        // the animator's second child, leaving the adapter's previous rows in
                        // place.
                        mMapHeaview.setVisibility(View.GONE);
                        noteSwip.setRefreshing(false);
                        noteVa.setDisplayedChild(1);
                    }
                });
    }

}
