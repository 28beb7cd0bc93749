/*
 * Sets up process-wide state when the app starts, caching the application context, the default
 * display's pixel size, the version name and the default SharedPreferences in static fields. It
 * then starts the MobSDK, UMConfigure/MobclickAgent, GDTADManager and TTAdSdk libraries. The
 * static fields are written only in onCreate and getAppVersionName, so code that reads them before
 * onCreate sees their start values: empty strings, zeros or null. getSmallSize and getBigSize turn
 * the two cached dimensions into orientation-free values.
 */
package com.lorreza.spirograph;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.lorreza.spirograph.constant.Constant;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.mob.MobSDK;
import com.qq.e.comm.managers.GDTADManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class MyApp extends Application
{
    public static String currVersion = "";
    public static String packageName = "";

    public static Context mContext;
    private static int mSWidth = 0;
    private static int mSHeight = 0;

    public static final String AGREE_SECRET = "agree_secret";
    public static SharedPreferences mSettings;

    /**
     * Returns the shorter cached side, e.g. 1080 for a 1080x2340 display in either orientation,
     * and 0 before onCreate has run.
     */
    public static int getSmallSize() {
        return mSWidth > mSHeight ? mSHeight : mSWidth;
    }

    public static int getBigSize() {
        return mSWidth > mSHeight ? mSWidth : mSHeight;
    }

    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        // Fills mSWidth and mSHeight once; since they are private and set only here, later
        // rotation does not change them.
        getScreenWidthHeight();

        // getAppVersionName reads through the static mContext, so it must come after the
        // assignment above; it also sets packageName as a side effect.
        currVersion = getAppVersionName();
        mSettings = PreferenceManager.getDefaultSharedPreferences(this);

        MobSDK.init(this);
        // Passes a granted result of true with a null callback right after init.
        MobSDK.submitPolicyGrantResult(true, null);

        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE,null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        GDTADManager.getInstance().initWith(mContext, Constant.APPID);

        initDYAD();
    }

    private void initDYAD() {
        TTAdSdk.init(this, new TTAdConfig.Builder()
                .appId("YOUR_TT_APP_ID")
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName("示例应用")
                .titleBarTheme(1)
                .allowShowNotify(false) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
                .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4) //允许直接下载的网络状态集合
                .supportMultiProcess(true) //是否支持多进程
                .asyncInit(true)
                .build());
    }

    /**
     * 获取App安装包信息
     */
    public static String getAppVersionName() {
        // Stays empty if the lookup throws, because the catch below discards the exception and
        // falls through to return this value.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionName = pi.versionName;
            packageName = pi.packageName;
            // A null or empty versionName becomes an empty string, but packageName has already
            // been stored by then.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * 获取屏幕的宽度和高度
     * */
    private void getScreenWidthHeight() {
        // Reads the current metrics of the default display, so width and height follow the
        // orientation at startup.
        DisplayMetrics dm = new DisplayMetrics();
        // 得到窗口管理器
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // 得到默认显示的对象
        Display d = windowManager.getDefaultDisplay();

        // 将当前窗口的一些信息放在DisplayMetrics类中
        d.getMetrics(dm);

        // 得到屏幕的宽度
        mSWidth = dm.widthPixels;
        // 得到屏幕的高度
        mSHeight = dm.heightPixels;
    }

}
