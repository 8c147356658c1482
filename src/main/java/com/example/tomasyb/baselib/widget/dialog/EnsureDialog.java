/*
 * Confirmation dialog built from the dialog_ensure layout. builder inflates the layout and keeps
 * the title and the two button views, which the setters then fill. builder must come before the
 * setters, show and dismiss, because they all use what it creates.
 */
package com.example.tomasyb.baselib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.tomasyb.baselib.R;

/**
 * 确认弹窗: 标题, 取消, 确定
 */
public class EnsureDialog {
    private final Context mContext;
    private Dialog mDialog;
    private TextView mTitle;
    private TextView mNegative;
    private TextView mPositive;

    public EnsureDialog(Context context) {
        mContext = context;
    }

    public EnsureDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_ensure, null);
        mTitle = view.findViewById(R.id.ensure_title);
        mNegative = view.findViewById(R.id.ensure_negative);
        mPositive = view.findViewById(R.id.ensure_positive);
        mDialog = new Dialog(mContext);
        mDialog.setContentView(view);
        return this;
    }

    public EnsureDialog setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public EnsureDialog setPositiveButton(String text, View.OnClickListener listener) {
        // An empty or null text keeps the layout's own label, while the listener is set in any
        // case.
        if (!TextUtils.isEmpty(text)) {
            mPositive.setText(text);
        }
        // The listener does not dismiss the dialog; the caller calls dismiss itself.
        mPositive.setOnClickListener(listener);
        return this;
    }

    public EnsureDialog setNegativeButton(String text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            mNegative.setText(text);
        }
        mNegative.setOnClickListener(listener);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
