/*
 * Shows a Huawei splash ad in the calling activity's splash view, then hands off to MainActivity.
 * A successful load cancels any what=0 message pending on the caller's Handler, while a failed
 * load or a dismissed ad both run the same navigation helper.
 */
package com.lorreza.spirograph.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.lorreza.spirograph.R;
import com.lorreza.spirograph.ui.MainActivity;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashView;

public class HWSplashAd {

    public static void loadSplashAd(Activity context, Handler mHandler) {
        int orientation = 1;
        AdParam adParam = new AdParam.Builder().build();
        SplashView.SplashAdLoadListener splashAdLoadListener = new SplashView.SplashAdLoadListener() {
            // 当开屏广告加载成功时，执行此回调。
            @Override
            public void onAdLoaded() {
                Log.i("xcf","------------------onAdLoaded:");
                // Removes only queued messages whose what is 0 from this handler.
                mHandler.removeMessages(0);
            }

            // 当开屏广告加载失败时，执行此回调。
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("xcf","------------------errorCode:" + errorCode);
                startCheckActivity(context);
            }

            // 当开屏广告结束后，执行此回调。
            @Override
            public void onAdDismissed() {
                Log.i("xcf","------------------onAdDismissed:");
                startCheckActivity(context);
            }
        };

        // The activity's layout must already hold splash_ad_view, or findViewById returns null and
        // the next call throws.
        SplashView splashView = context.findViewById(R.id.splash_ad_view);

        // 设置开屏视频广告的音频焦点类型。
        splashView.setAudioFocusType(1);


        // 拉取开屏广告，请求成功后将开屏广告展示在指定的开屏布局中。
        splashView.load("YOUR_SPLASH_AD_SLOT_ID", orientation, adParam, splashAdLoadListener);

    }

    private static void startCheckActivity(Activity activity){
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        // Android applies this transition only when called right after startActivity.
        activity.overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
        // Finishing drops this activity from the back stack, so Back from MainActivity won't
        // return here.
        activity.finish();
    }
}
