package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the Pangle (bytedance) ads SDK: makes ad loaders and asks for no permissions. */
public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    public void requestPermissionIfNecessary(Context context) {
    }
}
