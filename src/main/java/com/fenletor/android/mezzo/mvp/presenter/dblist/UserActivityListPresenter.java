/*
 * Points the shared list presenter at the user-activity table, capping and ordering rows through
 * the sort order.
 */
package com.fenletor.android.mezzo.mvp.presenter.dblist;

import android.net.Uri;
import android.provider.BaseColumns;

import com.fenletor.android.mezzo.db.MezzoContentProvider;
import com.fenletor.android.mezzo.mvp.view.iView.dblist.DBListView;

import moxy.InjectViewState;

/**
 * Lists the latest user activity entries, newest first.
 */
@InjectViewState
public class UserActivityListPresenter extends BaseDbListPresenter<DBListView> {

    public UserActivityListPresenter() {
    }

    @Override
    protected Uri getDataUri() {
        return MezzoContentProvider.CONTENT_URI_USER_ACTIVITY;
    }

    @Override
    protected String getSortOrder() {
        // The limit is carried in the sort-order string. When the provider places it in an SQLite
        // ORDER BY clause, rows come by descending _id and at most 500 are returned.
        return BaseColumns._ID + " DESC LIMIT 500";
    }
}
