/*
 * Supplies the rows of the small-gear picker from a fixed table whose rows hold a drawable, the
 * number shown as the label and a third value. getView highlights the row at currPos, always uses
 * the small icon background, and makes the icon taller with position up to a cap. The selection
 * index lives only in this adapter and changes through setCurrPos.
 */
package com.lorreza.spirograph.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorreza.spirograph.R;
import com.lorreza.spirograph.util.UiUtil;

public class GearAdapter extends BaseAdapter {
    /**
     * Holds the same values as row 11 of mGear, the row that currPos starts on.
     */
    public static final int DEFAULT[] = {R.drawable.draw_gear45, 45, 8};
    int[][] mGear = {
            {R.drawable.draw_gear15, 15, 4},
            {R.drawable.draw_gear18, 18, 5},
            {R.drawable.draw_gear20, 20, 6},
            {R.drawable.draw_gear21, 21, 6},
            {R.drawable.draw_gear26, 26, 6},
            {R.drawable.draw_gear30, 30, 7},
            {R.drawable.draw_gear35, 35, 7},
            {R.drawable.draw_gear36, 36, 7},
            {R.drawable.draw_gear37, 37, 7},
            {R.drawable.draw_gear40, 40, 8},
            {R.drawable.draw_gear42, 42, 8},
            {R.drawable.draw_gear45, 45, 8},
            {R.drawable.draw_gear48, 48, 8},
            {R.drawable.draw_gear52, 52, 9},
            {R.drawable.draw_gear54, 54, 9},
            {R.drawable.draw_gear57, 57, 9},
            {R.drawable.draw_gear58, 58, 9},
            {R.drawable.draw_gear60, 60, 10},
            {R.drawable.draw_gear69, 69, 10},
            {R.drawable.draw_gear75, 75, 11},
            {R.drawable.draw_gear78, 78, 11},
            {R.drawable.draw_gear80, 80, 12},
            {R.drawable.draw_gear86, 86, 13},
            {R.drawable.draw_gear93, 93, 14}
    };

    private int currPos;
    private LayoutInflater inflater;
    private int size;
    private int size0;
    private int padding;

    public GearAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        size = UiUtil.dp2px(context, 40);
        size0 = UiUtil.dp2px(context, 15);
        padding = UiUtil.dp2px(context, 5);
        // Index 11 is the 45 row, which matches DEFAULT, so the default gear is highlighted at
        // first.
        currPos = 11;
    }

    public int getCurrPos() {
        return currPos;
    }

    public void setCurrPos(int currPos) {
        // Only stores the index; callers need notifyDataSetChanged for the highlight to move.
        this.currPos = currPos;
    }

    @Override
    public int getCount() {
        return mGear.length;
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position returns a boxed Integer 0 instead of a row array.
        return position < mGear.length ? mGear[position] : 0;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gear_item_layout, null);
            MyHolder myHolder = new MyHolder();
            myHolder.gear_item_root = convertView.findViewById(R.id.gear_item_root);
            myHolder.gear_item_icon = convertView.findViewById(R.id.gear_item_icon);
            myHolder.gear_item_text = convertView.findViewById(R.id.gear_item_text);
            myHolder.gear_item_board = convertView.findViewById(R.id.gear_item_board);
            convertView.setTag(myHolder);
        }
        MyHolder myHolder = (MyHolder) convertView.getTag();
        // Every row gets the small background, since rows here carry no kind column.
        myHolder.gear_item_icon.setImageResource(R.drawable.gear_small_bg);
        myHolder.gear_item_text.setText(mGear[position][1] + "");
        if (currPos == position)
            myHolder.gear_item_root.setBackgroundResource(R.drawable.shape_gear_board);
        else
            myHolder.gear_item_root.setBackgroundResource(R.color.transparent);
        // Adds 2 px per position to size0 and caps the result at size. With size0 45 and size 120,
        // position 11 gives 67 and the last row, 23, gives 91, so those values never reach the
        // cap. The icon height adds padding above and below.
        int i = size0 + position * 2 < size ? size0 + position * 2 : size;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, padding * 2 + i);
        myHolder.gear_item_icon.setLayoutParams(lp);
        return convertView;
    }

    class MyHolder {
        ImageView gear_item_board;
        ImageView gear_item_icon;
        TextView gear_item_text;

        RelativeLayout gear_item_root;
    }
}
