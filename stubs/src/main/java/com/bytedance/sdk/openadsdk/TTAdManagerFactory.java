package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the Pangle (bytedance) ads SDK: hands out the ad manager. */
public class TTAdManagerFactory {

    public static TTAdManager getInstance(Context context) {
        return new TTAdManager();
    }
}
