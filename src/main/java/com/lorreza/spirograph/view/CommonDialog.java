/*
 * Builds a dialog whose window content is a fixed shell inflated from common_dialog, with a title
 * bar on top and a content container below it. The two theme-taking constructors inflate the
 * shell. setContentView then installs that shell as the window content and puts the caller's view
 * inside the container. The setTitle overloads hide, keep or change the title bar.
 */
package com.lorreza.spirograph.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreza.spirograph.R;
import com.lorreza.spirograph.util.UiUtil;

public class CommonDialog extends Dialog {
	private static final String TAG = CommonDialog.class.getSimpleName();
	private TextView title;
	private Context mContext;
	private LayoutInflater inflater;
	protected View contentView;
	protected LinearLayout contentLayout;

	protected CommonDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public CommonDialog(Context context, int theme) {
		super(context, theme);
		commonOperate(context);
	}

	public CommonDialog(Context context) {
		super(context, R.style.theme_dialog_alert);
		commonOperate(context);
	}

	private void commonOperate(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		// Inflated with no parent, so the shell joins the window only when setContentView installs
		// it.
		contentView = inflater.inflate(R.layout.common_dialog, null);
		title = contentView.findViewById(R.id.common_title);
		title.setText(R.string.toast_str);
		contentLayout = contentView.findViewById(R.id.common_content);
	}

	private void setBackground() {
		contentLayout.setBackgroundResource(R.drawable.white_corner);
	}

	public void setHeaderViewBackGround(int color) {
		title.setBackgroundColor(color);
	}

	@Override
	public void setTitle(int stringId) {
		// A hidden bar stays hidden: later calls change its text but never make it visible again.
		if (stringId == 0) {
			title.setVisibility(View.GONE);
		} else if (stringId == -1) {
			// -1 keeps the current title
		} else {
			title.setText(stringId);
		}
	}


	public void setTitleSize(int size) {
		title.setTextSize(size);
	}

	public void setTitle(String titleStr) {
		// The String overload hides the bar in the same way, and it likewise never shows the bar
		// again.
		if (UiUtil.isStringNull(titleStr)) {
			title.setVisibility(View.GONE);
		} else {
			title.setText(titleStr);
		}
	}

	@Override
	public void setContentView(View v) {
		// Each call appends v to the same container, so a second call leaves both views in it.
		super.setContentView(contentView);
		contentLayout.addView(v);
	}
}
