/*
 * Shared helpers: the pen flags that SettingDialog writes and the drawing code reads, dp
 * conversion, bitmap creation and saving, copying assets, runtime permission requests, and checks
 * on install time, the top activity and channel meta-data. Drafts are saved as PNG under getSdPath
 * plus Constant.spiroPath, the folder DraftActivity lists, with names from createDraftName.
 */
package com.lorreza.spirograph.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.os.Environment;

import com.lorreza.spirograph.MyApp;
import com.lorreza.spirograph.constant.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class UiUtil {
    /**
     * Pen colour mode, 0-7, as SmallGear.initShader and its point-colour methods read it.
     */
    public static int singleColor = 0;
    /**
     * One pen (the selected hole) or one pen per hole.
     */
    public static boolean isSinglePoint = true;
    /**
     * Pen in a hole, or pen on the line slider.
     */
    public static boolean isPointMode = true;

    /**
     * 2 * 24 * 60 * 60 = 172800 fits an int, and the trailing 1000L makes the last step long:
     * 172,800,000 ms.
     */
    private static final long TWO_DAYS = 2 * 24 * 60 * 60 * 1000L;

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.75 is 27.5 + 0.5, which casts to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The pen: anti-aliased round strokes.
     */
    public static Paint getPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The width is in pixels, not dp, so the same stroke covers less of a denser screen.
        paint.setStrokeWidth(3);
        return paint;
    }

    public static Bitmap getBitmap(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Fills every pixel, so the canvas starts as one flat colour.
        bitmap.eraseColor(color);
        return bitmap;
    }

    public static boolean isBitmapNotNull(Bitmap bitmap) {
        // A recycled bitmap can no longer be drawn or compressed, so it counts as absent.
        return bitmap != null && !bitmap.isRecycled();
    }

    public static void clearBmp(Bitmap bitmap) {
        if (isBitmapNotNull(bitmap)) {
            bitmap.recycle();
        }
    }

    public static boolean isStringNull(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isListNull(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static String getSdPath(Context context) {
        String cachePath;
        // The external root is used when it is mounted or when it is built in; only removable
        // storage that is not mounted falls back to the app's cache folder.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !isExternalStorageRemovable()) {
            cachePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            cachePath = context.getCacheDir().getAbsolutePath();
        }
        return cachePath;
    }

    public static boolean isExternalStorageRemovable() {
        // Before Gingerbread the check does not exist, so storage counts as removable and the
        // mounted state alone decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }

    /**
     * "time_big_small.png": DraftBean.setBigLitterGear reads the two gear positions back.
     */
    public static String createDraftName(Context context, int bigGear, int smallGear) {
        // Big gear 3 and small gear 7 give "<current millis>_3_7.png", and the underscores let the
        // two positions be split back out.
        return System.currentTimeMillis() + "_" + bigGear + "_" + smallGear + ".png";
    }

    /**
     * Saves a draft under the sd card's draft folder. Returns 3 on success, 0 on failure.
     */
    public static int saveBitmap(Context context, Bitmap bitmap, String fileName) {
        return saveBitmap(context, bitmap, getSdPath(context) + Constant.spiroPath, fileName,
                Bitmap.CompressFormat.PNG, 100, false);
    }

    public static int saveBitmap(Context context, Bitmap bitmap, String folderPath, String fileName,
                                 Bitmap.CompressFormat format, int quality, boolean recycle) {
        // Stays 0 when the file can't be opened, the bitmap is null or recycled, or compress
        // returns false. The file is opened, so created or emptied, before the bitmap is checked.
        int result = 0;
        FileUtil.mkDirs(folderPath);
        try (OutputStream out = new FileOutputStream(new File(folderPath, fileName))) {
            if (isBitmapNotNull(bitmap) && bitmap.compress(format, quality, out)) {
                result = 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the stream is closed and whatever the result, so a caller passing true must
        // not use the bitmap afterwards.
        if (recycle) {
            clearBmp(bitmap);
        }
        return result;
    }

    public static void copyFile(Context context, String assetName, String destPath) {
        // Copies in 8 KB blocks; errors are only printed, so the caller gets no sign of failure.
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initPermission(Activity activity, String permission) {
        // Below Android M permissions are granted at install, so nothing is asked. The answer
        // comes back with request code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{permission}, 0);
        }
    }

    /**
     * More than two days since the app was first installed.
     */
    public static boolean isMoreTwoDay() {
        PackageInfo info = getPackageInfo();
        // Package info that can't be read counts as not yet two days.
        return info != null && System.currentTimeMillis() - info.firstInstallTime > TWO_DAYS;
    }

    /**
     * More than two days since the app was last updated.
     */
    public static boolean isMoreTwoDay1() {
        PackageInfo info = getPackageInfo();
        return info != null && System.currentTimeMillis() - info.lastUpdateTime > TWO_DAYS;
    }

    private static PackageInfo getPackageInfo() {
        try {
            return MyApp.mContext.getPackageManager().getPackageInfo(MyApp.mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Whether the activity is on top of its task; false where that cannot be told.
     */
    public static boolean isTopActivity(Activity activity) {
        try {
            ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the first running task is read, and any exception on the way gives false
            // through the catch.
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
            return !isListNull(tasks) && tasks.get(0).topActivity != null
                    && activity.getClass().getName().equals(tasks.get(0).topActivity.getClassName());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The application's UMENG_CHANNEL meta-data, "" when absent.
     */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // Meta-data values may arrive as numbers as well as strings, so the value is read as
            // an Object and String.valueOf covers both.
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
