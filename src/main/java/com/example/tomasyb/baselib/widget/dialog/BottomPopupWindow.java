/*
 * Builds a bottom-anchored, full-width action sheet in code. builder creates the dialog and a
 * vertical list, setTitle and addSheetItem add text rows, and show appends a cancel row and
 * displays the dialog. builder must run before any other call, since they all use the views it
 * makes.
 */
package com.example.tomasyb.baselib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部选项弹窗: 标题, 选项, 取消
 */
public class BottomPopupWindow {
    private final Context mContext;
    private Dialog mDialog;
    private LinearLayout mContent;
    /**
     * Counts the added items; each item gets the next number, starting at 1.
     */
    private int mCount = 0;

    public BottomPopupWindow(Context context) {
        mContext = context;
    }

    public BottomPopupWindow builder() {
        mContent = new LinearLayout(mContext);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setBackgroundColor(Color.WHITE);
        mDialog = new Dialog(mContext);
        mDialog.setContentView(mContent);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public BottomPopupWindow setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public BottomPopupWindow setCanceled(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public BottomPopupWindow setTitle(String title, int color, int sizeSp) {
        // Inserted at index 0, so the title sits above the items whatever order the calls come in.
        mContent.addView(newRow(title, color, sizeSp), 0);
        return this;
    }

    public BottomPopupWindow addSheetItem(String text, int color, final OnSheetItemClickListener listener) {
        // which is fixed when the item is added: the first item reports 1, the second reports 2.
        final int which = ++mCount;
        TextView item = newRow(text, color, 18);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then passes the item number to the listener.
                mDialog.dismiss();
                listener.onClick(which);
            }
        });
        mContent.addView(item);
        return this;
    }

    public void show() {
        // The cancel row is added here, so it sits after all items.
        TextView cancel = newRow("取消", Color.GRAY, 18);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mContent.addView(cancel);
        mDialog.show();
    }

    private TextView newRow(String text, int color, int sizeSp) {
        TextView row = new TextView(mContext);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        row.setGravity(Gravity.CENTER);
        // Padding is in pixels, while the text size is in sp.
        row.setPadding(0, 30, 0, 30);
        return row;
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
