/*
 * Shows a tour's details in two tabs that share one container. initView adds both fragments at
 * once and hides the note fragment. The tab handler then only swaps which one is shown, so each
 * fragment keeps its view and loaded data across switches. getTourId exposes the intent's "tourId"
 * extra to other code.
 */
package com.dravevel.exitandentryxz.tourtrip;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravevel.exitandentryxz.R;
import com.example.tomasyb.baselib.base.mvp.BaseActivity;
import com.example.tomasyb.baselib.base.mvp.IBasePresenter;

/**
 * 团队详情: 团队信息, 检查记录
 */
@Route(path = "/main/TourDetailActivity")
public class TourDetailActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_tab_message)
    TextView tvTabMessage;
    @BindView(R.id.tv_tab_note)
    TextView tvTabNote;
    private Fragment mMessageFragment;
    private Fragment mNoteFragment;

    public String getTourId() {
        return getIntent().getStringExtra("tourId");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tour_detail;
    }

    @Override
    public void initView() {
        title.setText("团队详情");
        mMessageFragment = new TourDetailMessageFragment();
        mNoteFragment = new TourDetailNoteFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_detail, mMessageFragment)
                .add(R.id.fl_detail, mNoteFragment)
                .hide(mNoteFragment)
                .commit();
        // The message tab starts selected to match the fragment left visible above.
        tvTabMessage.setSelected(true);
    }

    @Override
    public IBasePresenter initPresenter() {
        return null;
    }

    @OnClick({R.id.img_back, R.id.tv_tab_message, R.id.tv_tab_note})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_tab_message:
            case R.id.tv_tab_note:
                // One flag drives both the tab selection states and the fragment shown, so they
                // cannot drift apart; tapping the already selected tab just repeats the same show
                // and hide.
                boolean note = view.getId() == R.id.tv_tab_note;
                tvTabMessage.setSelected(!note);
                tvTabNote.setSelected(note);
                getSupportFragmentManager().beginTransaction()
                        .show(note ? mNoteFragment : mMessageFragment)
                        .hide(note ? mMessageFragment : mNoteFragment)
                        .commit();
                break;
        }
    }
}
