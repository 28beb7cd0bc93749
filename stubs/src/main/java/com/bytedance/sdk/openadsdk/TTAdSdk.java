package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the Pangle (bytedance) ads SDK: init does nothing. */
public class TTAdSdk {

    public static void init(Context context, TTAdConfig config) {
    }
}
