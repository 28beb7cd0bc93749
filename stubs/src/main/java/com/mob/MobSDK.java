package com.mob;

import android.content.Context;

/** Stand-in for the MobTech SDK (base of ShareSDK): init and privacy consent do nothing. */
public class MobSDK {

    public static void init(Context context) {
    }

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
