/*
 * Supplies the base list presenter with the query for binary backups: the backups content URI, a
 * filter that keeps only rows whose mezzo_id matches the current hub, and descending backup id
 * order.
 */
package com.fenletor.android.mezzo.mvp.presenter.dblist

import android.net.Uri
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.mvp.view.iView.dblist.DBListView
import com.fenletor.android.mezzo.utils.HubManager
import moxy.InjectViewState

@InjectViewState
class BinaryBackupsListViewPresenter : BaseDbListPresenter<DBListView>() {
    override fun getDataUri(): Uri {
        return MezzoContentProvider.CONTENT_URI_BINARY_BACKUPS
    }

    override fun getWhere(): String {
        return "mezzo_id = " + HubManager.requireHub().id
    }

    override fun getSortOrder(): String {
        return "binary_backup_id DESC"
    }
}
