/*
 * Shows the about screen, filling its version label from the R.string.version_str format with
 * MyApp.currVersion; the back handler only finishes the activity.
 */
package com.lorreza.spirograph.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorreza.spirograph.BaseActivity;
import com.lorreza.spirograph.MyApp;
import com.lorreza.spirograph.R;

public class AboutUsActivity extends BaseActivity {
	TextView version;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_layout);
		version = findViewById(R.id.version);
		version.setText(getString(R.string.version_str, MyApp.currVersion));
	}

	@Override
	public void back(View v) {
		finish();
	}

}
