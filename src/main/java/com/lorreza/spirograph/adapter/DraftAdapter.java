/*
 * Shows saved drafts as square thumbnails, loading each draft's image path through Glide into a
 * list it shares with the caller. Tapping a thumbnail sends that draft's path and gear values back
 * to the calling Activity and closes it. In delete mode a second view removes the draft from the
 * list, deletes its file and refreshes the rows. setDeleteMode only changes what the next getView
 * shows, so the rows need a refresh after it.
 */
package com.lorreza.spirograph.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorreza.spirograph.MyApp;
import com.lorreza.spirograph.R;
import com.lorreza.spirograph.bean.DraftBean;
import com.lorreza.spirograph.ui.MainActivity;
import com.lorreza.spirograph.util.UiUtil;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class DraftAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Held by reference, so removals made here also change the list the caller passed in.
     */
    ArrayList<DraftBean> draftList;
    LayoutInflater inflater;
    int size;
    private boolean isDeleteMode = false;

    public DraftAdapter(Context context, ArrayList<DraftBean> list) {
        this.mContext = context;
        this.draftList = list;
        inflater = LayoutInflater.from(mContext);
        // The side length is a fifth of MyApp.getBigSize() less 60 dp. If that size is 1080 and 60
        // dp is 180 px, each thumbnail is (1080 - 180) / 5 = 180 px.
        size = (MyApp.getBigSize() - UiUtil.dp2px(context, 60)) / 5;
    }

    public boolean isDeleteMode() {
        return isDeleteMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.isDeleteMode = deleteMode;
    }

    @Override
    public int getCount() {
        // Falls back to 0 rows whenever UiUtil.isListNull flags the list; getItem returns null in
        // the same case.
        return !UiUtil.isListNull(draftList) ? draftList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return !UiUtil.isListNull(draftList) ? draftList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.draft_item, null);
            holder = new ViewHolder();
            holder.imageView1 = convertView.findViewById(R.id.imageView1);
            holder.imageView2 = convertView.findViewById(R.id.imageView2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each bind makes a new listener holding the current position. After a removal,
        // notifyDataSetChanged rebinds the rows so every listener gets its shifted index.
        MyOnclickListener listener = new MyOnclickListener(position);
        // Reuses the params already set by draft_item and overrides only width and height, which
        // keeps any layout rules the item has.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.imageView1.getLayoutParams();
        lp.width = size;
        lp.height = size;
        holder.imageView1.setLayoutParams(lp);
        Glide.with(mContext).load(draftList.get(position).getDraftPath()).into(holder.imageView1);
        holder.imageView1.setOnClickListener(listener);
        // The delete listener is attached only in delete mode; otherwise the view is hidden with
        // GONE.
        if (isDeleteMode) {
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.imageView2.setOnClickListener(listener);
        } else {
            holder.imageView2.setVisibility(View.GONE);
        }
        return convertView;
    }

    class MyOnclickListener implements View.OnClickListener {
        int pos;

        public MyOnclickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imageView1:
                    // mContext must be an Activity, because the result goes back through setResult
                    // followed by finish.
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("path", draftList.get(pos).getDraftPath());
                    intent.putExtra("biggear", draftList.get(pos).getBigGear());
                    intent.putExtra("smallgear", draftList.get(pos).getLitterGear());
                    ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                    ((Activity) mContext).finish();
                    break;
                case R.id.imageView2:
                    // The bean is read before it is removed so that its file path is still
                    // available for the delete.
                    DraftBean bean = draftList.get(pos);
                    draftList.remove(pos);
                    File f = new File(bean.getDraftPath());
                    f.delete();
                    DraftAdapter.this.notifyDataSetChanged();
                    break;
            }
        }
    }

    private class ViewHolder {
        ImageView imageView1;
        ImageView imageView2;
    }
}
