/*
 * Loads a TTAdNative splash ad sized to the full screen and places its view in the given
 * container. When the ad loads, the skip text is hidden and pending COUNT_KEY messages are removed
 * from the caller's Handler. A skip, a time-over or a view that cannot be shown leads to
 * startCheckActivity, which opens MainActivity and finishes the caller. Errors and timeouts reload
 * through the static count field, so retries are counted across calls rather than per call. The
 * context is cast to Activity, so it must be one.
 */
package com.lorreza.spirograph.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorreza.spirograph.R;
import com.lorreza.spirograph.ui.FirstActivity;
import com.lorreza.spirograph.ui.MainActivity;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class DYSplashAd
{
    //加载失败或超时后的重试次数
    public static int count = 0;

    /**
     * Builds the request from the current display size and starts loading with a timeout of 3000.
     * All results arrive in the listener below, which may call this method again with the same
     * four arguments.
     */
    public static void loadSplashAd(final Context context, final ViewGroup adContainer,
                                    final TextView skipContainer, final Handler mHandler) {
        //创建广告请求参数AdSlot,具体参数含义参考文档

        DisplayMetrics dm = new DisplayMetrics();
        // 得到窗口管理器
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // 得到默认显示的对象
        Display d = windowManager.getDefaultDisplay();
        // 将当前窗口的一些信息放在DisplayMetrics类中
        d.getMetrics(dm);
        // 得到屏幕的宽度
        int mSWidth = dm.widthPixels;
        // 得到屏幕的高度
        int mSHeight = dm.heightPixels;

        // Passes the full pixel size, e.g. 1080x2340, as the accepted image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_SPLASH_CODE_ID")//广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(mSWidth, mSHeight)
                .build();

        TTAdNative mTTAdNative = TTAdManagerFactory.getInstance(context).createAdNative(context);
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                // count starts at 0, so the check passes at 0 and 1: at most two retries follow
                // the first request. After that, an error does nothing further here.
                if (count < 2) {
                    count++;
                    loadSplashAd(context, adContainer, skipContainer, mHandler);
                }
            }

            @Override
            public void onTimeout() {
                // Shares the counter and the limit with onError, so errors and timeouts together
                // allow two retries.
                if (count < 2) {
                    count++;
                    loadSplashAd(context, adContainer, skipContainer, mHandler);
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("xcf", "开屏广告请求成功");
                if (ad == null) {
                    return;
                }

                // Hides the skip text and drops any pending COUNT_KEY message on mHandler, so the
                // splash countdown does not fire once an ad has loaded.
                skipContainer.setVisibility(View.INVISIBLE);
                mHandler.removeMessages(FirstActivity.COUNT_KEY);
                //获取SplashView
                View view = ad.getSplashView();
                // Shows the ad only if it has a view, a container exists and the activity is not
                // finishing. Otherwise it goes straight to MainActivity, though the listener below
                // is still attached.
                if (view != null && adContainer != null && !((Activity) context).isFinishing()) {
                    adContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中,注意开屏广告view：width >=70%屏幕宽；height >=50%屏幕高
                    adContainer.addView(view);
                } else {
                    startCheckActivity((Activity) context);
                }
                //设置广告互动监听回调
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("xcf", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("xcf", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("xcf", "onAdSkip");
                        // Skip and time-over end the splash in the same way.
                        startCheckActivity((Activity) context);
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("xcf", "onAdTimeOver");
                        startCheckActivity((Activity) context);
                    }
                });
            }
        }, 3000);
    }

    /**
     * Starts MainActivity, then finishes this activity so Back does not return to the splash.
     * overridePendingTransition follows startActivity so that the bottom push animations apply to
     * this transition.
     */
    private static void startCheckActivity(Activity mActivity) {
        Intent intent = new Intent(mActivity, MainActivity.class);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        mActivity.finish();
    }
}
