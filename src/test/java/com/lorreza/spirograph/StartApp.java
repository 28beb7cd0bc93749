package com.lorreza.spirograph;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lorreza.spirograph.ui.FirstActivity;
import com.lorreza.spirograph.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import apphost.AppHost;

import static org.robolectric.Shadows.shadowOf;

/**
 * How the app is started here (README: mvn -q test -Dtest=StartApp): the stand-in web host, then
 * MyApp and FirstActivity as the manifest declares them, the splash countdown, then MainActivity,
 * whose window is written to target/screens/main.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost host = AppHost.start(AppHost.WWW);
        try {
            System.out.println("web host stand-in on port " + System.getProperty("http.proxyPort")
                    + "; application " + MyApp.mContext.getClass().getName() + " created");
            FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
            System.out.println("FirstActivity shows the countdown");
            Intent next = null;
            for (int i = 0; i < 10 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
                for (Intent started; (started = shadowOf(first).getNextStartedActivity()) != null; ) {
                    if (started.getComponent() != null) {
                        next = started;
                    }
                }
            }
            if (next == null) {
                throw new AssertionError("the splash did not open MainActivity");
            }
            System.out.println("FirstActivity started " + next.getComponent().getClassName());
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
            View root = main.get().getWindow().getDecorView();
            Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screen));
            File file = new File("target/screens/main.png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("MainActivity drawn: " + file.getAbsolutePath());
        } finally {
            host.stop();
        }
    }
}
