/*
 * Lists every file in the draft folder under the sd path as a DraftBean, in a five-column grid
 * ordered by last-modified time, newest first. Each file name also goes to setBigLitterGear, which
 * reads the gear positions from it. The delete-mode toggle flips the adapter's flag and has the
 * grid redraw its cells.
 */
package com.lorreza.spirograph.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.lorreza.spirograph.BaseActivity;
import com.lorreza.spirograph.R;
import com.lorreza.spirograph.adapter.DraftAdapter;
import com.lorreza.spirograph.bean.DraftBean;
import com.lorreza.spirograph.constant.Constant;
import com.lorreza.spirograph.util.UiUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The saved drafts, newest first. DraftAdapter returns the picked one to MainActivity.
 */
public class DraftActivity extends BaseActivity {
    private DraftAdapter draftAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draft_layout);
        GridView draft_grid = findViewById(R.id.draft_grid);
        draft_grid.setNumColumns(5);
        draftAdapter = new DraftAdapter(this, getDrafts());
        draft_grid.setAdapter(draftAdapter);
    }

    private ArrayList<DraftBean> getDrafts() {
        ArrayList<DraftBean> drafts = new ArrayList<>();
        // listFiles gives null when the folder is missing or cannot be read, and the list then
        // stays empty.
        File[] files = new File(UiUtil.getSdPath(this) + Constant.spiroPath).listFiles();
        if (files != null) {
            for (File file : files) {
                DraftBean bean = new DraftBean();
                bean.setDraftName(file.getName());
                bean.setDraftPath(file.getAbsolutePath());
                bean.setDraftCreateTime(file.lastModified());
                bean.setBigLitterGear(file.getName());
                drafts.add(bean);
            }
        }
        Collections.sort(drafts, new Comparator<DraftBean>() {
            @Override
            public int compare(DraftBean a, DraftBean b) {
                // The arguments are swapped so larger, newer times sort first, and Long.compare
                // avoids the overflow that subtracting two times could cause.
                return Long.compare(b.getDraftCreateTime(), a.getDraftCreateTime());
            }
        });
        return drafts;
    }

    public void deleteMode(View view) {
        // The grid rebuilds its cells here, so they show the new mode.
        draftAdapter.setDeleteMode(!draftAdapter.isDeleteMode());
        draftAdapter.notifyDataSetChanged();
    }
}
