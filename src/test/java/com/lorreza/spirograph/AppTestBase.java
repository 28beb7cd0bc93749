package com.lorreza.spirograph;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.lorreza.spirograph.ui.FirstActivity;
import com.lorreza.spirograph.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import apphost.AppHost;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test with the stand-in web host reachable through the JVM proxy setting, and starts
 * the app the way the manifest does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppHost host;

    @Before
    public void startHost() throws Exception {
        host = AppHost.start(AppHost.WWW);
        // FileProvider keeps its roots in a static cache, but every test has its own storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopHost() {
        host.stop();
    }

    /**
     * Runs the main looper for the given time.
     */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Stores the privacy agreement as 同意 does, so MainActivity opens without the consent dialog.
     */
    protected static void agree() {
        MyApp.mSettings.edit().putBoolean(MyApp.AGREE_SECRET, true).commit();
    }

    /**
     * The last activity that the given one started, passing over permission requests.
     */
    protected static Intent nextStarted(Activity activity) {
        Intent next = null;
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null) {
                next = started;
            }
        }
        return next;
    }

    /**
     * The app's own start: FirstActivity counts down and opens MainActivity, which is then
     * created from the intent it started.
     */
    protected static ActivityController<MainActivity> startMain() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Intent intent = null;
        for (int i = 0; i < 10 && intent == null; i++) {
            idle(1000);
            intent = nextStarted(first);
        }
        assertNotNull("the splash opens MainActivity", intent);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }
}
