/*
 * Shows the cloud backup list on the shared BaseDBListView screen by filling its hooks: a backups
 * adapter, the Moxy-injected presenter, an empty-list text and an add button. Restore clicks reach
 * restoreClickListener through the adapter, and add-button presses go to fabPressedListener. The
 * owner must set both listeners before they are used.
 */
package com.fenletor.android.mezzo.mvp.view.view.dblist

import android.content.Context
import android.util.AttributeSet

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvp.presenter.dblist.BaseDbListPresenter
import com.fenletor.android.mezzo.mvp.presenter.dblist.BinaryBackupsListViewPresenter
import com.fenletor.android.mezzo.mvp.view.adapter.CloudBackupsRecyclerViewAdapter
import com.fenletor.android.mezzo.mvp.view.adapter.CursorRecyclerViewAdapter
import com.fenletor.android.mezzo.mvp.view.adapter.DividerItemDecoration
import com.fenletor.android.mezzo.mvp.view.view.mvp.BaseDBListView

import moxy.presenter.InjectPresenter

class CloudBackupListView : BaseDBListView {

    lateinit var adapter: CloudBackupsRecyclerViewAdapter
    lateinit var restoreClickListener: CloudBackupsRecyclerViewAdapter.RestoreClickListener
    lateinit var fabPressedListener: OnFabPressedListener

    /**
     * Set by the presenters binder's bind method; initPresenter throws
     * UninitializedPropertyAccessException if it runs before then.
     */
    @InjectPresenter
    internal lateinit var presenter: BinaryBackupsListViewPresenter

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    override fun initAdapter(): CursorRecyclerViewAdapter<*> {
        adapter = CloudBackupsRecyclerViewAdapter(context, null)
        // restoreClickListener is lateinit, so this throws if it was not assigned before the
        // adapter is built.
        adapter.setRestoreClickListener(restoreClickListener)
        return adapter
    }

    override fun initPresenter(): BaseDbListPresenter<*> {
        return presenter
    }

    override fun moveToAdd() {
        fabPressedListener.fabPressed()
    }

    override fun transformDecorator(dividerItemDecoration: DividerItemDecoration): DividerItemDecoration {
        // The filter ignores both arguments and always answers false, so every row gets the same
        // divider decision.
        dividerItemDecoration.setDividerDrawFilter { view, integer -> false }
        return super.transformDecorator(dividerItemDecoration)
    }

    override fun getEmptyText(): Int? {
        return R.string.backup_restore_no_backups
    }


    override fun isUseFabAdd(): Boolean {
        return true
    }

    interface OnFabPressedListener {
        fun fabPressed()
    }
}
