/*
 * Shows a splash ad from one of two providers and advances a counter in the default
 * SharedPreferences that chooses the provider when AUTO_MODE is on.
 */
package com.lorreza.spirograph.adauto;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorreza.spirograph.ad.DYSplashAd;
import com.lorreza.spirograph.ad.YLHSplashAd;

public class SplashControll {
   private static final boolean AUTO_MODE=false;
   private static final int AD_MODE_TOTAL=2;


    public static void showSplashAd(Context context, ViewGroup adContainer, TextView skipContainer, Handler mHandler) {
        SharedPreferences mSettings  = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing "adtype" entry reads as 0.
        int adType=mSettings.getInt("adtype",0);
        // Without AUTO_MODE the first provider is always used
        switch (AUTO_MODE ? adType : 0) {
            case 0:
                DYSplashAd.loadSplashAd(context, adContainer, skipContainer, mHandler);
                break;
            case 1:
                // This branch needs context to be an Activity because of the cast.
                YLHSplashAd.fetchSplashAD((Activity) context, adContainer, skipContainer, mHandler);
                break;
        }
        // Wraps at AD_MODE_TOTAL, so the saved value alternates 0, 1, 0; commit writes it
        // synchronously.
        if (++adType >= AD_MODE_TOTAL) {
            adType = 0;
        }
        mSettings.edit().putInt("adtype", adType).commit();
    }
}
