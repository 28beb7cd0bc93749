/*
 * Builds three radio groups from the current UiUtil pen flags: one button per colour-mode string
 * in color_modes, then single or multiple pens, then point or line pen. Each checked change writes
 * the matching static flag and calls settingRefresh so the drawing can update. Listeners are
 * attached only after the initial checks, so building the dialog never fires the callback.
 */
package com.lorreza.spirograph.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorreza.spirograph.R;
import com.lorreza.spirograph.util.UiUtil;

/**
 * Pen settings: colour mode (UiUtil.singleColor), one or several pens (isSinglePoint), point or
 * line pen (isPointMode). Each change sets the flag and calls settingRefresh.
 */
public class SettingDialog extends CommonDialog implements RadioGroup.OnCheckedChangeListener {

    public interface SettingCallback {
        void settingRefresh();
    }

    private SettingCallback callback;
    private RadioGroup setting_color;

    public SettingDialog(Context context, SettingCallback callback) {
        super(context);
        this.callback = callback;
        setTitle(R.string.setting_str);
        View view = LayoutInflater.from(context).inflate(R.layout.setting_dialog, null);
        setting_color = view.findViewById(R.id.setting_color);
        String[] modes = context.getResources().getStringArray(R.array.color_modes);
        for (int i = 0; i < modes.length; i++) {
            RadioButton button = new RadioButton(context);
            // A button's id is its mode plus one, and onCheckedChanged subtracts one to get the
            // mode back: mode 3 is button 4.
            button.setId(i + 1);
            button.setText(modes[i]);
            setting_color.addView(button);
        }
        setting_color.check(UiUtil.singleColor + 1);
        RadioGroup setting_pen = view.findViewById(R.id.setting_pen);
        setting_pen.check(UiUtil.isSinglePoint ? R.id.setting_single : R.id.setting_multi);
        RadioGroup setting_mode = view.findViewById(R.id.setting_mode);
        setting_mode.check(UiUtil.isPointMode ? R.id.setting_point : R.id.setting_line);
        // Attached after the check calls above, which would otherwise run onCheckedChanged and
        // settingRefresh while the dialog is still being built.
        setting_color.setOnCheckedChangeListener(this);
        setting_pen.setOnCheckedChangeListener(this);
        setting_mode.setOnCheckedChangeListener(this);
        setContentView(view);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The colour group is matched by reference, because its buttons are made here. The pen
        // group is matched by layout id, and any other group is taken as the mode group.
        if (group == setting_color) {
            UiUtil.singleColor = checkedId - 1;
        } else if (group.getId() == R.id.setting_pen) {
            UiUtil.isSinglePoint = checkedId == R.id.setting_single;
        } else {
            UiUtil.isPointMode = checkedId == R.id.setting_point;
        }
        callback.settingRefresh();
    }
}
