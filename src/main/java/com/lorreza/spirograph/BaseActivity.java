package com.lorreza.spirograph;

import android.app.Activity;
import android.view.View;

/**
 * Base of every screen. Layouts bind their back buttons to back with android:onClick.
 */
public class BaseActivity extends Activity {

    public void back(View view) {
        finish();
    }
}
