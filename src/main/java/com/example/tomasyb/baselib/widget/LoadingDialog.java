/*
 * showDialogForLoading dismisses any earlier dialog before building a new ProgressBar dialog.
 * cancelDialogForLoading clears the static field either way.
 */
package com.example.tomasyb.baselib.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * 加载中弹窗, 同一时间只有一个
 */
public class LoadingDialog {
    private static Dialog mLoadingDialog;

    public static Dialog showDialogForLoading(Activity context) {
        cancelDialogForLoading();
        mLoadingDialog = new Dialog(context);
        mLoadingDialog.setContentView(new ProgressBar(context));
        // The back key may close it, but touches outside it do not.
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }
}
