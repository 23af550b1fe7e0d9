package com.fenletor.android.mezzo.mvp.view.adapter.deviceList;

import android.database.Cursor;
import android.view.View;

/** A tap on a row of a CursorRecyclerViewAdapter: the row's view, position, cursor and id. */
public interface CursorItemClickListener {
    void onItemClicked(View view, int position, Cursor item, long id);
}
