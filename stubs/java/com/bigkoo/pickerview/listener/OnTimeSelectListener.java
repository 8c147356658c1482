package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/*
 * Small working replacement for Android-PickerView (not served by a registry): a dialog holding an
 * android DatePicker with cancel and confirm. Members are those the app calls.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
