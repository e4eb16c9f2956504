/*
 * Shows and hides one lazily created CustomProgressDialog as a waiting indicator. The dialog is
 * not cancelable, so a back press is handled by the key listener, which hides the dialog and then
 * calls the optional OnDialogKeyBackListener.
 */
package com.caldanor.czzgh3.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class LoadingDialogHelper {
    public interface OnDialogKeyBackListener {
        void onKeyBackListener();
    }

    private OnDialogKeyBackListener mOnDialogKeyBackListener = null;
    private Context mContext = null;
    private ProgressDialog dialogView = null;

    public LoadingDialogHelper(Context mContext) {
        this.mContext = mContext;
    }

    public void setOnDialogKeyBackListener(OnDialogKeyBackListener listener) {
        mOnDialogKeyBackListener = listener;
    }

    public void showWaitingDialog() {
        if (dialogView == null) {
            dialogView = new CustomProgressDialog(mContext);
            //设置对话框不可被取消，返回键由按键监听处理
            dialogView.setCancelable(false);
        }
        //设置按键监听
        dialogView.setOnKeyListener(mOnkKeyListener);
        // A dialog already showing is not shown again; failures from show and dismiss are printed
        // rather than thrown to the caller.
        if (!dialogView.isShowing()) {
            try {
                dialogView.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hideWaitingDialog() {
        if (dialogView != null && dialogView.isShowing()) {
            try {
                dialogView.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private DialogInterface.OnKeyListener mOnkKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the back key's down event is handled and consumed; the dialog is hidden before
            // the callback runs.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                hideWaitingDialog();
                if (mOnDialogKeyBackListener != null) {
                    mOnDialogKeyBackListener.onKeyBackListener();
                }
                return true;
            }
            return false;
        }
    };
}
