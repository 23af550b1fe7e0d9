/*
 * Points the shared list presenter at the rooms table, filtered to the current hub.
 */
package com.fenletor.android.mezzo.mvp.presenter.dblist;

import android.net.Uri;

import com.fenletor.android.mezzo.db.MezzoContentProvider;
import com.fenletor.android.mezzo.mvp.view.iView.dblist.DBListView;
import com.fenletor.android.mezzo.utils.HubManager;

import moxy.InjectViewState;

/**
 * Lists the rooms of the current hub.
 */
@InjectViewState
public class RoomsListPresenter extends BaseDbListPresenter<DBListView> {

    public RoomsListPresenter() {
    }

    @Override
    protected Uri getDataUri() {
        return MezzoContentProvider.CONTENT_URI_ROOMS;
    }

    @Override
    protected String getWhere() {
        // The hub id is concatenated into the clause because getArgs stays null. Hub 12 yields
        // mezzo_id = 12.
        return "mezzo_id = " + HubManager.INSTANCE.requireHub().getId();
    }
}
