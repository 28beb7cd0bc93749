/*
 * Shows one shared progress dialog at a time, using static state. progressControl counts dialogs
 * on screen. showProgressDialog builds and shows a dialog only while the count is 0, and then
 * raises it to 1. The dialog's dismiss listener lowers the count again, whether the dialog was
 * closed by dismissProgressDialog, a back press or an outside touch.
 */
package com.lorreza.spirograph.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreza.spirograph.R;

public class CommonProgressView {
    /**
     * Message code posted to the caller's handler 30000 ms after a dialog is shown.
     */
    public static final int PROGRESS_KEY = 1000;
    private static CommonDialog mProgressDialog;
    private static int progressControl = 0;

    public static void showProgressDialog(Context context, final Handler handler, int message) {

        try {
            if (progressControl == 0) {
                mProgressDialog = new CommonDialog(context);
                // A title of 0 hides the dialog's title bar.
                mProgressDialog.setTitle(0);
                final View contentView = LinearLayout.inflate(context, R.layout.window_layout, null);

                TextView text = contentView
                        .findViewById(R.id.progress_message);

                // A message of 0 keeps the text that the layout defines.
                if (message != 0) {
                    text.setText(message);
                }
                mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        progressControl--;
                    }

                });
                mProgressDialog.setContentView(contentView);
                mProgressDialog.setCancelable(true);
                mProgressDialog.setCanceledOnTouchOutside(true);
                if (progressControl == 0) {
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(PROGRESS_KEY, 30000);
                    }
                    mProgressDialog.show();
                    progressControl++;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissProgressDialog() {

        try {

            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                // Only the reference is dropped here; the counter falls when the dismiss listener
                // runs.
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
