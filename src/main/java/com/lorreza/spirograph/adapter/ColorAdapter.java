/*
 * Turns the colour array into a grid of square TextView cells, one per position, each size by size
 * pixels and painted its colour. The marker value shows a "+" in dark grey instead of a blank. A
 * recycled cell keeps its size, gravity and text colour, and only gets a new background and text.
 */
package com.lorreza.spirograph.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The palette: size x size cells, each its colour. The marker 0xFFFFFFFE opens the colour picker
 * and shows a "+".
 */
public class ColorAdapter extends BaseAdapter {
    /**
     * Differs from opaque white only in the lowest blue bit, so a real white cell is never taken
     * for the picker button.
     */
    public static final int MORE_COLOR = 0xFFFFFFFE;
    private Context context;
    private int[] colors;
    private int size;

    public ColorAdapter(Context context, int[] colors, int size) {
        this.context = context;
        this.colors = colors;
        this.size = size;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Background and text are set on every call, because a recycled cell may have been the
        // marker cell last time.
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.DKGRAY);
        }
        cell.setBackgroundColor(colors[position]);
        cell.setText(colors[position] == MORE_COLOR ? "+" : "");
        return cell;
    }
}
