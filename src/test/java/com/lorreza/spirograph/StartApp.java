package com.lorreza.spirograph;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lorreza.spirograph.ui.MainActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/**
 * How the app is started here (README: mvn -q test -Dtest=StartApp): the stand-in web host, then
 * MyApp and FirstActivity as the manifest declares them, the splash countdown, then MainActivity,
 * whose window is written to target/screens/main.png.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("web host stand-in on 127.0.0.1:" + System.getProperty("http.proxyPort")
                + "; application " + MyApp.mContext.getClass().getName() + " created");
        MainActivity main = startMain().get();
        System.out.println("FirstActivity counted down and started " + main.getClass().getName());
        View root = main.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File file = new File("target/screens/main.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("MainActivity drawn: " + file.getAbsolutePath());
    }
}
