package com.dravevel.exitandentryxz.tourtrip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravevel.exitandentryxz.R;

public class TourDetailNoteFragment_ViewBinding implements Unbinder {
  private TourDetailNoteFragment target;

  @UiThread
  public TourDetailNoteFragment_ViewBinding(TourDetailNoteFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing one of these ids fails here with the field name
    // in the message.
    target.noteRv = Utils.findRequiredViewAsType(source, R.id.note_rv, "field 'noteRv'", RecyclerView.class);
    target.noteSwip = Utils.findRequiredViewAsType(source, R.id.note_swip, "field 'noteSwip'", SwipeRefreshLayout.class);
    target.noteVa = Utils.findRequiredViewAsType(source, R.id.note_va, "field 'noteVa'", ViewAnimator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TourDetailNoteFragment target = this.target;
    // A second unbind is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the references to the views after the view is destroyed. Any later
    // use of them in the fragment will throw.
    target.noteRv = null;
    target.noteSwip = null;
    target.noteVa = null;
  }
}
