/*
 * Supplies the rows of the large-gear picker from a fixed table. Each row holds a drawable, the
 * number shown as the label, a third value, and a kind code that picks the icon background.
 * getView reads the table by position, highlights the row equal to currPos, and makes the icon
 * taller with position up to a cap. The selection changes only through setCurrPos.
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

public class BigGearAdapter extends BaseAdapter {
    /**
     * Starts at 3, the row with the same values as DEFAULT, so the first highlight and the default
     * gear agree.
     */
    private int currPos = 3;
    public static final int DEFAULT[] = {R.drawable.draw_gear125, 125, 23,1};
    int[][] mGear = {
            {R.drawable.draw_big_gear35, 35, 9,0},
            {R.drawable.draw_gear99, 99, 18,1},
            {R.drawable.draw_gear110, 110, 20,1},
            {R.drawable.draw_gear125, 125, 23,1},
            {R.drawable.draw_oval_gear, 145, 28,2},


    };

    private LayoutInflater inflater;
    private int size;
    private int size0;
    private int padding;

    public BigGearAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        size = UiUtil.dp2px(context, 35);
        size0 = UiUtil.dp2px(context, 25);
        padding = UiUtil.dp2px(context, 5);
    }

    public int getCurrPos() {
        return currPos;
    }

    /**
     * Only stores the index; the highlight moves the next time the list calls getView, for example
     * after notifyDataSetChanged.
     */
    public void setCurrPos(int currPos) {
        this.currPos = currPos;
    }

    @Override
    public int getCount() {
        return mGear.length;
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position yields a boxed Integer 0 rather than an int array, so a caller
        // that casts to int[] must stay in range.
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
        // Column 3 picks the background: 0 gives the small one, 2 the oval one, and any other
        // value the big one.
        if(mGear[position][3]==0){
            myHolder.gear_item_icon.setImageResource(R.drawable.gear_small_bg);
        }else  if(mGear[position][3]==2){
            myHolder.gear_item_icon.setImageResource(R.drawable.gear_oval_bg);
        }else{
            myHolder.gear_item_icon.setImageResource(R.drawable.gear_big_bg);
        }

        myHolder.gear_item_text.setText(mGear[position][1] + "");
        myHolder.gear_item_text.setTextColor(0xff86b200);
        if (currPos == position) {
            myHolder.gear_item_root.setBackgroundResource(R.drawable.shape_gear_board);
        } else {
            myHolder.gear_item_root.setBackgroundResource(R.color.transparent);
        }
        // Adds 5 px per position to size0 and caps the result at size. With size0 75 and size 105,
        // position 2 gives 85 and position 4 gives 95. The height then adds padding above and
        // below.
        int i = size0 + position * 5 < size ? size0 + position * 5 : size;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, padding * 2 +i);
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
