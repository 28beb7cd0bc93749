/*
 * Inflates a message with left and right buttons and an ad container, and lets callers set the
 * message, button labels, handlers and ad visibility. A null handler is replaced by one that only
 * dismisses, so each button always does something.
 */
package com.lorreza.spirograph.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorreza.spirograph.R;

/**
 * A message with two buttons under CommonDialog's title bar. A button without a listener just
 * closes the dialog.
 */
public class TwoButtonDialog extends CommonDialog {
    private TextView dialog_message;
    private TextView dialog_left;
    private TextView dialog_right;
    private FrameLayout dialog_ad;

    public TwoButtonDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.two_button_dialog, null);
        dialog_message = view.findViewById(R.id.dialog_message);
        dialog_left = view.findViewById(R.id.dialog_left);
        dialog_right = view.findViewById(R.id.dialog_right);
        dialog_ad = view.findViewById(R.id.dialog_ad);
        setContentView(view);
    }

    /**
     * Every caller asks for two buttons (btnNum 2).
     */
    public void commonOperate(int btnNum, int stringId, View.OnClickListener left, View.OnClickListener right) {
        dialog_message.setText(stringId);
        // A supplied listener replaces dismissal, so it must call dismiss itself if the dialog
        // should close.
        dialog_left.setOnClickListener(left != null ? left : dismissListener);
        dialog_right.setOnClickListener(right != null ? right : dismissListener);
    }

    public void setBtnText(int left, int right) {
        dialog_left.setText(left);
        dialog_right.setText(right);
    }

    public void setShowAd(boolean showAd) {
        // GONE rather than INVISIBLE, so a hidden ad area takes no space.
        dialog_ad.setVisibility(showAd ? View.VISIBLE : View.GONE);
    }

    /**
     * A field initialiser runs before the constructor body, so this listener already exists when
     * commonOperate is first called.
     */
    private final View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
}
