/*
 * Wraps a data list for RecyclerView and adds an optional header row, footer row and load-more row
 * around it. Adapter positions run header, then data, then footer, then load-more, and the code
 * converts between adapter position and data index by subtracting the header count. A state field
 * drives paging: binding the load-more row in the default state fires the listener,
 * loadMoreComplete, loadMoreEnd and loadMoreFail set the next state, and tapping a failed row
 * retries. expand and collapse splice sub-items into the same data list.
 */
package com.example.tomasyb.baselib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.tomasyb.baselib.adapter.entity.AbstractExpandableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView适配器: 头部, 尾部, 加载更多, 展开收起
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /**
     * These reserved view types must differ from every type getDefItemViewType returns, because
     * onCreateViewHolder and onBindViewHolder check them first.
     */
    public static final int HEADER_VIEW = 0x111;
    public static final int LOADING_VIEW = 0x222;
    public static final int FOOTER_VIEW = 0x333;
    private static final int LOAD_DEFAULT = 0, LOAD_LOADING = 1, LOAD_FAIL = 2, LOAD_END = 3;

    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutResId;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnable = false;
    /**
     * Goes from DEFAULT to LOADING when the load-more row is bound, then to DEFAULT, END or FAIL
     * through the public calls; LOADING blocks repeat requests when the row is rebound.
     */
    private int mLoadState = LOAD_DEFAULT;
    private boolean mEndGone = false;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    /**
     * Replacing the list turns load-more back on and resets its state only if a listener exists,
     * so a list that ended earlier can page again.
     */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        if (mLoadMoreListener != null) {
            mLoadMoreEnable = true;
            mLoadState = LOAD_DEFAULT;
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        mData.addAll(data);
        // The first inserted position counts past the header and the old items: with a header, 5
        // items and 3 added, mData holds 8 and the range starts at 1 + 8 - 3 = 6.
        notifyItemRangeInserted(getHeaderLayoutCount() + mData.size() - data.size(), data.size());
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newWrapLayout(header.getContext());
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newWrapLayout(footer.getContext());
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    private LinearLayout newWrapLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null ? 0 : 1;
    }

    private int getLoadMoreViewCount() {
        // An empty list gets no load-more row, so an empty first page never triggers paging; after
        // loadMoreEnd(true) the row disappears.
        if (mLoadMoreListener == null || !mLoadMoreEnable || mData.isEmpty()) {
            return 0;
        }
        return mLoadState == LOAD_END && mEndGone ? 0 : 1;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mLoadMoreEnable = true;
    }

    public void setEnableLoadMore(boolean enable) {
        mLoadMoreEnable = enable;
        notifyDataSetChanged();
    }

    public void loadMoreComplete() {
        mLoadState = LOAD_DEFAULT;
        notifyDataSetChanged();
    }

    public void loadMoreEnd(boolean gone) {
        mLoadState = LOAD_END;
        mEndGone = gone;
        notifyDataSetChanged();
    }

    public void loadMoreFail() {
        mLoadState = LOAD_FAIL;
        notifyDataSetChanged();
    }

    public int expand(int position) {
        // position is an adapter position, so the header count is subtracted to reach the data
        // index. Returns 0 when the item is not expandable or is already expanded.
        T item = mData.get(position - getHeaderLayoutCount());
        if (!(item instanceof AbstractExpandableItem) || ((AbstractExpandableItem) item).isExpanded()) {
            return 0;
        }
        AbstractExpandableItem expandable = (AbstractExpandableItem) item;
        List<T> subItems = expandable.getSubItems();
        // Sub-items go right after the parent in mData: with a header, expanding adapter position
        // 3 (data index 2) inserts them from data index 3, which is adapter position 4.
        mData.addAll(position - getHeaderLayoutCount() + 1, subItems);
        expandable.setExpanded(true);
        notifyItemChanged(position);
        notifyItemRangeInserted(position + 1, subItems.size());
        return subItems.size();
    }

    public int collapse(int position) {
        T item = mData.get(position - getHeaderLayoutCount());
        if (!(item instanceof AbstractExpandableItem) || !((AbstractExpandableItem) item).isExpanded()) {
            return 0;
        }
        AbstractExpandableItem expandable = (AbstractExpandableItem) item;
        int count = expandable.getSubItems().size();
        // Removes as many rows after the parent as the parent has sub-items now, so the sub-item
        // list must keep its size while expanded.
        mData.subList(position - getHeaderLayoutCount() + 1, position - getHeaderLayoutCount() + 1 + count).clear();
        expandable.setExpanded(false);
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, count);
        return count;
    }

    @Override
    public int getItemCount() {
        // A header, 3 items, a footer and active load-more give 6 rows: position 0 is the header,
        // 1 to 3 are data indexes 0 to 2, 4 is the footer and 5 is load-more.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int header = getHeaderLayoutCount();
        if (position < header) {
            return HEADER_VIEW;
        }
        int index = position - header;
        if (index < mData.size()) {
            return getDefItemViewType(index);
        }
        return index - mData.size() < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == HEADER_VIEW) {
            // One wrapper view serves every header holder; detaching it from its old parent lets
            // it be attached again, since a view can have only one parent.
            view = detach(mHeaderLayout);
        } else if (viewType == FOOTER_VIEW) {
            view = detach(mFooterLayout);
        } else if (viewType == LOADING_VIEW) {
            TextView loadMore = new TextView(mContext);
            loadMore.setGravity(Gravity.CENTER);
            loadMore.setPadding(0, 30, 0, 30);
            loadMore.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view = loadMore;
        } else {
            view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        }
        return (K) new BaseViewHolder(view);
    }

    private View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == LOADING_VIEW) {
            bindLoadMore((TextView) holder.itemView);
        } else if (viewType != HEADER_VIEW && viewType != FOOTER_VIEW) {
            convert(holder, mData.get(position - getHeaderLayoutCount()));
        }
    }

    private void bindLoadMore(final TextView view) {
        view.setOnClickListener(null);
        if (mLoadState == LOAD_FAIL) {
            view.setText("加载失败，点击重试");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resetting to DEFAULT and refreshing rebinds the row, which fires a new
                    // request.
                    mLoadState = LOAD_DEFAULT;
                    notifyDataSetChanged();
                }
            });
        } else if (mLoadState == LOAD_END) {
            view.setText("没有更多");
        } else {
            view.setText("正在加载...");
            // Only DEFAULT fires a request, and switching to LOADING first means a rebind while
            // waiting shows the text without calling again.
            if (mLoadState == LOAD_DEFAULT) {
                mLoadState = LOAD_LOADING;
                // Posting moves the callback out of the bind pass, so a listener that changes the
                // adapter does not do so while RecyclerView is binding.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoadMoreListener.onLoadMoreRequested();
                    }
                });
            }
        }
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
