/*
 * Shows the entry confirmation letter of one tour, identified by the tourId extra. initView
 * requests the tour detail. On a usable answer, show fills in the team number and line name and
 * lists the letter images from a comma-separated URL string; otherwise the screen closes after a
 * message. Tapping an image opens PicturePreviewActivity at that image with the whole URL list,
 * and a successful load sets RESULT_OK for the caller.
 */
package com.dravevel.exitandentryxz.photoview;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravevel.exitandentryxz.R;
import com.dravevel.exitandentryxz.http.RetrofitHelper;
import com.dravevel.exitandentryxz.tourtrip.adapter.TourInfo;
import com.example.tomasyb.baselib.adapter.BaseQuickAdapter;
import com.example.tomasyb.baselib.adapter.BaseViewHolder;
import com.example.tomasyb.baselib.base.glide.GlideApp;
import com.example.tomasyb.baselib.base.mvp.BaseActivity;
import com.example.tomasyb.baselib.base.mvp.IBasePresenter;
import com.example.tomasyb.baselib.util.ObjectUtils;
import com.example.tomasyb.baselib.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 入藏确认函: 扫码得到的团队
 */
@Route(path = "/mine/LetterOfEntryActivity")
public class LetterOfEntryActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_no)
    TextView tvNo;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.rv_letter)
    RecyclerView rvLetter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_letter_of_entry;
    }

    @Override
    public void initView() {
        title.setText("入藏确认函");
        rvLetter.setLayoutManager(new LinearLayoutManager(this));
        // A non-zero code and empty info both count as failure. Both failure paths, and network
        // errors, close the screen after the toast.
        RetrofitHelper.getApiService().getEntryTourDetail(getIntent().getStringExtra("tourId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getCode() == 0 && ObjectUtils.isNotEmpty(bean.getData().getInfo())) {
                        show(bean.getData().getInfo());
                    } else {
                        ToastUtils.showCenterShort(bean.getMessage());
                        finish();
                    }
                }, throwable -> {
                    ToastUtils.showCenterShort("请求错误!");
                    finish();
                });
    }

    private void show(TourInfo.InfoBean info) {
        tvNo.setText(info.getTeamNo());
        tvName.setText(info.getLineName());
        final ArrayList<String> urls = new ArrayList<>();
        // A null or empty URL string leaves the list empty, so no images appear. Otherwise
        // "a.jpg,b.jpg" becomes two items. split drops only trailing empty pieces, so "a,,b" gives
        // three items.
        if (ObjectUtils.isNotEmpty(info.getEnterTibetUrl())) {
            urls.addAll(Arrays.asList(info.getEnterTibetUrl().split(",")));
        }
        rvLetter.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_trip_entry, urls) {
            @Override
            protected void convert(final BaseViewHolder helper, String item) {
                GlideApp.with(mContext).load(item).placeholder(R.mipmap.common_img_loading_h159).error(R.mipmap.common_img_fail_h158).into((ImageView) helper.getView(R.id.img));
                // getAdapterPosition is read when the item is tapped, not when it is bound. urls
                // is the same list the adapter shows, so the index points at the tapped image in
                // imgList.
                helper.itemView.setOnClickListener(v -> ARouter.getInstance().build("/main/PicturePreviewActivity")
                        .withInt("currentPosition", helper.getAdapterPosition())
                        .withStringArrayList("imgList", urls)
                        .navigation());
            }
        });
        // RESULT_OK is set only after data has arrived. A caller that started this screen for a
        // result can therefore tell a loaded letter from one that failed and closed.
        setResult(RESULT_OK, new Intent());
    }

    @Override
    public IBasePresenter initPresenter() {
        return null;
    }

    @OnClick(R.id.img_back)
    public void onViewClicked(View view) {
        finish();
    }
}
