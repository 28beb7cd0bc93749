/*
 * Shows a GearView in a popup centred over a given view, and dims the host activity while it is
 * open. The GearView reports either a chosen hole index or a line radius through GearViewCallback.
 * This window passes each result on to its own GearPopCallback and then closes itself.
 */
package com.lorreza.spirograph.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lorreza.spirograph.MyApp;
import com.lorreza.spirograph.R;
import com.lorreza.spirograph.bean.GearBean;

public class GearPopWindow extends PopupWindow implements GearView.GearViewCallback {

    private LayoutInflater inflater;

    private LinearLayout gear_pop_root;
    private GearView gearView;
    private Context context;

    /**
     * Receives the picked hole index in point mode, or the cursor radius in gear-size units in
     * line mode.
     */
    public interface GearPopCallback {
        void clickPos(int pos);

        void linePos(float cRadius);
    }

    private GearPopCallback callback;

    public GearPopWindow(Context context, GearPopCallback callback, int color, float gearRotate
            , float currRotate, GearBean gearBean) {
        super(context);
        this.context = context;
        this.callback = callback;
        inflater = LayoutInflater.from(context);
        gearView = new GearView(context, this, color, gearRotate, currRotate, gearBean);
        initView();
    }

    private void initView() {
        View view = inflater.inflate(R.layout.gear_pop_layout, null);
        gear_pop_root = view.findViewById(R.id.gear_pop_root);
        gear_pop_root.removeAllViews();
        gear_pop_root.addView(gearView);
        // The window is twice as wide as it is tall, which matches the size GearView gives itself
        // from the same value.
        int size = MyApp.getSmallSize() / 2;
        this.setBackgroundDrawable(new BitmapDrawable());
        setContentView(view);
        setWidth(size * 2);
        setHeight(size);
        // Key events stay with the activity. Outside touches are delivered to the popup, which,
        // with the background set above, lets a tap outside close it.
        setFocusable(false);
        setOutsideTouchable(true);
        setTouchable(true);
    }

    public void backgroundAlpha(float bgAlpha) {
        // context must be an Activity, since the whole activity window is dimmed.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public void show(View view) {
        backgroundAlpha(0.5f);
        showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    public void clear() {
        if (gearView != null) {
            gearView.clear();
        }
    }

    @Override
    public void clickPos(int pos) {
        // The popup closes only when a callback is set.
        if (callback != null) {
            callback.clickPos(pos);
            dismiss();
        }
    }

    @Override
    public void linePos(float cRadius) {
        if (callback != null) {
            callback.linePos(cRadius);
            dismiss();
        }
    }
}
