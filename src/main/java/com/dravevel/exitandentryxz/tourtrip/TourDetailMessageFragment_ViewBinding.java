package com.dravevel.exitandentryxz.tourtrip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravevel.exitandentryxz.R;

/**
 * Binds the fragment's views and routes clicks on tourmesg_rv and tv_result to onViewClicked. The
 * debouncing listener drops rapid repeat clicks.
 */
public class TourDetailMessageFragment_ViewBinding implements Unbinder {
    private TourDetailMessageFragment target;

    private View view2131231136;
    private View view2131231192;

    @UiThread
    public TourDetailMessageFragment_ViewBinding(final TourDetailMessageFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout. The message names the
        // field and the method for that error.
        view = Utils.findRequiredView(source, R.id.tourmesg_rv, "field 'tourmesgRv' and method 'onViewClicked'");
        target.tourmesgRv = Utils.castView(view, R.id.tourmesg_rv, "field 'tourmesgRv'", RecyclerView.class);
        view2131231136 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_result, "field 'mTvBottom' and method 'onViewClicked'");
        target.mTvBottom = Utils.castView(view, R.id.tv_result, "field 'mTvBottom'", TextView.class);
        view2131231192 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mVa = Utils.findRequiredViewAsType(source, R.id.trip_va, "field 'mVa'", ViewAnimator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TourDetailMessageFragment target = this.target;
        // A second unbind is an error. Clearing target first makes any later call fail fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tourmesgRv = null;
        target.mTvBottom = null;
        target.mVa = null;

        // Listeners are detached so the views no longer hold references back into the fragment.
        view2131231136.setOnClickListener(null);
        view2131231136 = null;
        view2131231192.setOnClickListener(null);
        view2131231192 = null;
    }
}
