/*
 * Small working replacement for Android-PickerView (not served by a registry): a dialog holding an
 * android DatePicker with cancel and confirm. Members are those the app calls.
 */
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
