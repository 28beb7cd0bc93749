/*
 * Fetches a SplashAD and shows it in the given container, with skipContainer serving as both the
 * skip view and the countdown text. When the ad appears, the skip view is made visible and pending
 * COUNT_KEY messages are removed from the caller's Handler. When the ad is dismissed or none is
 * available, startCheckActivity opens MainActivity and finishes the activity.
 */
package com.lorreza.spirograph.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorreza.spirograph.R;
import com.lorreza.spirograph.ui.FirstActivity;
import com.lorreza.spirograph.ui.MainActivity;
import com.lorreza.spirograph.util.UiUtil;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class YLHSplashAd
{
    public static void fetchSplashAD(final Activity activity, final ViewGroup adContainer,
                                     final TextView skipContainer, final Handler mHandler) {
        SplashADListener adListener = new SplashADListener() {
            @Override
            public void onADClicked() {}

            @Override
            public void onADDismissed() {
                // Navigates only when UiUtil.isTopActivity accepts this activity, unlike onNoAD,
                // which navigates in every case.
                if(UiUtil.isTopActivity(activity)) {
                    startCheckActivity(activity);
                }
            }

            @Override
            public void onADExposure() {
                Log.i("xcf", "----------onADExposure---------");
            }

            @Override
            public void onADLoaded(long l) {
                Log.i("xcf", "----------onADLoaded---------");
            }

            @Override
            public void onADPresent() {
                Log.i("xcf", "----------onNoAD---------");
                // skipContainer is passed to SplashAD as its skip view, so it is shown here.
                // COUNT_KEY is removed as in DYSplashAd.
                skipContainer.setVisibility(View.VISIBLE);
                mHandler.removeMessages(FirstActivity.COUNT_KEY);
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                // Rounds the remaining time to whole seconds, e.g. 2600 ms gives 2.6 and then 3,
                // and formats it through R.string.second.
                skipContainer.setText(activity.getString(R.string.second, Math.round(millisUntilFinished / 1000f)));
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.i("xcf", "----------onNoAD---------" + "adError:" + adError.getErrorMsg());
                startCheckActivity(activity);
            }
        };
        SplashAD splashAD = new SplashAD(activity, skipContainer, "YOUR_GDT_SPLASH_POS_ID", adListener, 0);
        // Starts the fetch; every outcome comes back through adListener.
        splashAD.fetchAndShowIn(adContainer);
    }

    /**
     * Same steps as the DYSplashAd version: start MainActivity, apply the animations, then finish.
     */
    private static void startCheckActivity(Activity mActivity) {
        Intent intent = new Intent(mActivity, MainActivity.class);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        mActivity.finish();
    }
}
