package com.bytedance.sdk.openadsdk;

import android.view.View;

/** Stand-in for the Pangle (bytedance) ads SDK: a loaded splash ad. The stand-in never loads one. */
public interface TTSplashAd {

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);
}
