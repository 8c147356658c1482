/*
 * Wraps a RecyclerView in a SwipeRefreshLayout and a ViewAnimator that switches between the list
 * (child 0) and an empty view (child 1). Pull-to-refresh and adapter load-more requests are both
 * forwarded to the one OnLoadListener. setAdapter must be called before setData,
 * setAdapterEnloadmore or loadMoreFail, because those dereference mAdapter without a check. The
 * page counter mPage starts at 1 and moves on with each paged setData call, and callers can read
 * or reset it through getCurentPage and setmPage.
 */
package com.dravevel.exitandentryxz.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewAnimator;

import com.dravevel.exitandentryxz.R;
import com.example.tomasyb.baselib.adapter.BaseQuickAdapter;

import java.util.List;

/**
 * 用于展示RecycleView列表
 */
public class CommonRecycleListView extends FrameLayout {
    private RecyclerView mRv;
    private BaseQuickAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private OnLoadListener mLoadListener;
    private ViewAnimator va;
    /**
     * The paged setData increments this even when the data is empty, so after the first refresh
     * load it reads 2.
     */
    private int mPage=1;
    public CommonRecycleListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonRecycleListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setLoadListener(OnLoadListener listener){
        mLoadListener = listener;
    }
    /**
     * Chains to the two-argument constructor, which runs init, so init runs exactly once for every
     * constructor.
     */
    public CommonRecycleListView(@NonNull Context context) {
        this(context,null);
    }

    private void init(Context context) {
        // Inflated with a null parent, so the root's own layout params are dropped and it is added
        // explicitly below with MATCH_PARENT in both directions.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_customview_comrecyclelist,null);
        va = view.findViewById(R.id.va);
        mRv = view.findViewById(R.id.rv_list);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no listener set, the spinner started by the pull stays on until
                // refreshState(false) is called.
                if(mLoadListener!=null){
                    mLoadListener.onRefresh();
                }
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(context));
        addView(view,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(BaseQuickAdapter adapter){
        mAdapter = adapter;
        // The listener is attached before the adapter goes into the RecyclerView, and it forwards
        // every load-more request to mLoadListener.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if(mLoadListener!=null){
                    mLoadListener.onLoadMore();
                }
            }
        });
        mRv.setAdapter(mAdapter);
    }


    /**
     * Does not stop the refresh spinner, so callers also need refreshState(false). Example: a
     * refresh with 15 items replaces the data, shows the list and calls loadMoreComplete, while a
     * later load with 7 items appends them and calls loadMoreEnd(false).
     */
    public void setData(boolean isRefresh, List data){
        mPage++;
        int size = data == null ? 0 : data.size();
        // A refresh with no data only shows the empty view, so the adapter's old items are kept
        // behind it.
        if(isRefresh){
            if(size > 0){
                mAdapter.setNewData(data);
                va.setDisplayedChild(0);
            }else{
                va.setDisplayedChild(1);
            }
        }else{
            if(size>0){
                mAdapter.addData(data);
            }
        }
        // 不足一页（15条）视为没有更多数据
        if (size < 15){
            // The flag passed on is isRefresh, so the end state differs between an empty first
            // page and an empty later page.
            mAdapter.loadMoreEnd(isRefresh);
        }else{
            mAdapter.loadMoreComplete();
        }
    }

    public  void setmPage(int mPage){
        this.mPage = mPage;
    }
    public int getCurentPage(){
        return mPage;
    }
    /**
     * Single-shot variant: it stops the spinner and swaps the data or shows the empty view, but
     * leaves mPage and the load-more state untouched.
     */
    public void setData(List data){
        if(data == null || data.size()<=0){
            refreshState(false);
            setNoData();
        }else{
            refreshState(false);
            va.setDisplayedChild(0);
            mAdapter.setNewData(data);
        }
    }

    public void setNoData(){
        va.setDisplayedChild(1);
    }

    public void refreshState(boolean isrefresh){
        if(mSwipeRefreshLayout!=null) {
            mSwipeRefreshLayout.setRefreshing(isrefresh);
        }
    }

    /**
     * Turns the adapter's load-more trigger on or off, for example for lists that are never paged.
     */
    public void setAdapterEnloadmore(boolean isload){
        mAdapter.setEnableLoadMore(isload);
    }
    public void loadMoreFail(){
        mAdapter.loadMoreFail();
    }

    public interface OnLoadListener{
        void onRefresh();
        void onLoadMore();
    }
}
