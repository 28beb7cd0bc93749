/*
 * Holds the chosen colour as hue, saturation and value in hsv, while alpha lives only on its
 * slider. A colour coming in from the constructor or the hex field is split into hsv and pushed to
 * the sliders. When the user moves a slider, hsv is rebuilt and the preview and hex text are
 * redrawn. OK joins alpha and hsv into an ARGB colour, hands it to the listener if one is set, and
 * closes the dialog.
 */
package com.lorreza.spirograph.view.colorpick;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorreza.spirograph.R;
import com.lorreza.spirograph.view.CommonDialog;

/**
 * Picks a colour by hue, saturation, value and alpha, or by its hex value. The old colour stays
 * beside the new one; OK hands the new one to the listener.
 */
public class ColorPickerDialog extends CommonDialog implements SeekBar.OnSeekBarChangeListener {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private OnColorChangedListener listener;
    private SeekBar picker_hue, picker_sat, picker_val, picker_alpha;
    private EditText picker_hex;
    private View picker_new;
    /**
     * Hue in degrees 0-360, saturation and value in 0-1. The sliders hold hue as whole degrees and
     * the other two as percents.
     */
    private final float[] hsv = new float[3];

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        setTitle(0);
        View view = LayoutInflater.from(context).inflate(R.layout.color_picker_dialog, null);
        picker_hue = view.findViewById(R.id.picker_hue);
        picker_sat = view.findViewById(R.id.picker_sat);
        picker_val = view.findViewById(R.id.picker_val);
        picker_alpha = view.findViewById(R.id.picker_alpha);
        picker_hex = view.findViewById(R.id.picker_hex);
        picker_new = view.findViewById(R.id.picker_new);
        view.findViewById(R.id.picker_old).setBackgroundColor(initialColor);
        setColor(initialColor);
        picker_hue.setOnSeekBarChangeListener(this);
        picker_sat.setOnSeekBarChangeListener(this);
        picker_val.setOnSeekBarChangeListener(this);
        picker_alpha.setOnSeekBarChangeListener(this);
        picker_hex.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    // A "#" is put in front of the text, so six hex digits give an opaque colour
                    // and eight are read as alpha first. Anything else throws, and the current
                    // colour is shown again, which also resets the field.
                    setColor(Color.parseColor("#" + v.getText().toString().trim()));
                } catch (IllegalArgumentException e) {
                    showColor();
                }
                // Returning false leaves the action unconsumed, so its default handling still
                // runs.
                return false;
            }
        });
        view.findViewById(R.id.picker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onColorChanged(getColor());
                }
                dismiss();
            }
        });
        setContentView(view);
    }

    public int getColor() {
        // Alpha is read from its slider here, so an alpha change shows up even though
        // onProgressChanged stores nothing for it.
        return Color.HSVToColor(picker_alpha.getProgress(), hsv);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public void setAlphaSliderVisible(boolean visible) {
        picker_alpha.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setHexValueEnabled(boolean enable) {
        picker_hex.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    private void setColor(int color) {
        Color.colorToHSV(color, hsv);
        // Sliders are rounded: hue 120.4 shows as 120 and saturation 0.004 as 0, but hsv keeps the
        // exact values until the user moves a slider.
        picker_hue.setProgress(Math.round(hsv[0]));
        picker_sat.setProgress(Math.round(hsv[1] * 100));
        picker_val.setProgress(Math.round(hsv[2] * 100));
        // These setProgress calls fire onProgressChanged with fromUser false, which is ignored, so
        // the exact hsv values are not overwritten by the rounded slider values.
        picker_alpha.setProgress(Color.alpha(color));
        showColor();
    }

    private void showColor() {
        picker_new.setBackgroundColor(getColor());
        // %08X prints all eight digits with alpha first, opaque red as FFFF0000, the form the hex
        // field parses back.
        picker_hex.setText(String.format("%08X", getColor()));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user moves rebuild hsv. All three sliders are read again whichever one moved:
        // saturation at 50 gives 0.5. An alpha move redraws too, with hsv unchanged.
        if (fromUser) {
            hsv[0] = picker_hue.getProgress();
            hsv[1] = picker_sat.getProgress() / 100f;
            hsv[2] = picker_val.getProgress() / 100f;
            showColor();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
