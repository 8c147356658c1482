/*
 * Full-screen pager over the image URLs passed as imgList, opened at currentPosition, with a
 * counter that follows the page. The adapter builds a fresh ImageView for each page and removes it
 * when the pager discards it, so only the pages the pager holds stay attached. initView wires the
 * adapter, then the listener, then jumps to the start page.
 */
package com.dravevel.exitandentryxz.photoview;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravevel.exitandentryxz.R;
import com.example.tomasyb.baselib.base.glide.GlideApp;
import com.example.tomasyb.baselib.base.mvp.BaseActivity;
import com.example.tomasyb.baselib.base.mvp.IBasePresenter;

import java.util.ArrayList;

/**
 * 图片预览: 左右滑动, 从currentPosition开始, 显示 n/总数
 */
@Route(path = "/main/PicturePreviewActivity")
public class PicturePreviewActivity extends BaseActivity {
    @BindView(R.id.vp_preview)
    ViewPager vpPreview;
    @BindView(R.id.tv_index)
    TextView tvIndex;
    private ArrayList<String> mImgList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_preview;
    }

    @Override
    public void initView() {
        mImgList = getIntent().getStringArrayListExtra("imgList");
        // A missing list becomes an empty one, so that getCount and showIndex can always read its
        // size.
        if (mImgList == null) {
            mImgList = new ArrayList<>();
        }
        vpPreview.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImgList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PicturePreviewActivity.this);
                GlideApp.with(PicturePreviewActivity.this).load(mImgList.get(position))
                        .placeholder(R.mipmap.common_img_loading_h159).error(R.mipmap.common_img_fail_h158).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vpPreview.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // onPageSelected may not fire for the starting page, for example position 0 on a fresh
        // pager, so showIndex is called directly. Position 2 in a list of 5 shows "3/5".
        int position = getIntent().getIntExtra("currentPosition", 0);
        vpPreview.setCurrentItem(position, false);
        showIndex(position);
    }

    private void showIndex(int position) {
        tvIndex.setText((position + 1) + "/" + mImgList.size());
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
