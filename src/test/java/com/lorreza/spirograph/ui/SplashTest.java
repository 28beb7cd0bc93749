package com.lorreza.spirograph.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreza.spirograph.AppTestBase;
import com.lorreza.spirograph.MyApp;
import com.lorreza.spirograph.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTestBase {

    @Test
    public void countdownOpensMainActivity() {
        assertTrue(MyApp.mContext != null && MyApp.mSettings != null);
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        TextView count = (TextView) first.findViewById(R.id.symmetry_count);
        assertEquals("4秒", count.getText().toString());
        for (int left = 3; left > 0; left--) {
            idle(1000);
            assertEquals(left + "秒", count.getText().toString());
        }
        assertNull(nextStarted(first));
        idle(1000);
        Intent intent = nextStarted(first);
        assertNotNull(intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(R.anim.push_bottom_in, shadowOf(first).getPendingTransitionEnterAnimationResourceId());
        assertTrue(first.isFinishing());
    }
}
