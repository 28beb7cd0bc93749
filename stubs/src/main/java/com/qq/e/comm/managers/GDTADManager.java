package com.qq.e.comm.managers;

import android.content.Context;

/** Stand-in for the GDT (Tencent Youlianghui) ads SDK: init does nothing and reports success. */
public class GDTADManager {

    public static GDTADManager getInstance() {
        return new GDTADManager();
    }

    public boolean initWith(Context context, String appId) {
        return true;
    }
}
