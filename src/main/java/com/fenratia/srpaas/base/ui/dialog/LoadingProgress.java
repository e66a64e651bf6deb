/*
 * Keeps at most one static loading dialog. showProgress first dismisses any existing one, then
 * inflates the caller's layout, finds the text and spinner views by id name in the app package,
 * and shows it without outside-touch cancelling. dismissProgress closes and drops it. Both methods
 * are synchronized on the class, so a show and a dismiss never interleave.
 */
package com.fenratia.srpaas.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratia.srpaas.base.util.CommonUtils;

/**
 * 全局唯一的加载框：布局由调用者给出，文字和转圈图片按id的名字在布局里找
 */
public class LoadingProgress {

    private static Dialog dialog;

    public static synchronized void showProgress(Context context, int styleRes, int layoutRes, String msg, String textIdName, String imageIdName, boolean cancelable) {
        dismissProgress();
        dialog = new Dialog(context, styleRes);
        View view = View.inflate(context, layoutRes, null);
        String pkg = context.getPackageName();
        // getIdentifier returns 0 when no id has that name, so a layout without a text or image
        // view is allowed and that part is simply skipped.
        int textId = context.getResources().getIdentifier(textIdName, "id", pkg);
        int imageId = context.getResources().getIdentifier(imageIdName, "id", pkg);
        TextView textView = textId == 0 ? null : (TextView) view.findViewById(textId);
        if (textView != null) {
            textView.setText(msg);
        }
        if (imageId != 0) {
            CommonUtils.startLoadImage((ImageView) view.findViewById(imageId));
        }
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static synchronized void dismissProgress() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when dismiss threw, so the next show starts from nothing.
            dialog = null;
        }
    }
}
