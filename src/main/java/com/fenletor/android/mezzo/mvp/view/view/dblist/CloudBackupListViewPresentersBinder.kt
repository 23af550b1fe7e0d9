/*
 * Tells Moxy how to fill CloudBackupListView's presenter field. getPresenterFields returns its
 * single PresenterField, providePresenter builds a new BinaryBackupsListViewPresenter when Moxy
 * needs one, and bind stores that instance into the view.
 */
package com.fenletor.android.mezzo.mvp.view.view.dblist

import com.fenletor.android.mezzo.mvp.presenter.dblist.BinaryBackupsListViewPresenter

// Moxy locates the presenters binder by this exact name
class `CloudBackupListView$$PresentersBinder` : moxy.PresenterBinder<CloudBackupListView>() {
    override fun getPresenterFields(): List<moxy.presenter.PresenterField<in CloudBackupListView>> {
        val presenterBinders = java.util.ArrayList<moxy.presenter.PresenterField<in CloudBackupListView>>(1)
        presenterBinders.add(PresenterBinder())
        return presenterBinders
    }

    inner class PresenterBinder : moxy.presenter.PresenterField<CloudBackupListView>("presenter", null, com.fenletor.android.mezzo.mvp.presenter.dblist.BinaryBackupsListViewPresenter::class.java) {
        override fun bind(partialView: CloudBackupListView, presenter: moxy.MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy hands over a presenter of another type.
            partialView.presenter = presenter as BinaryBackupsListViewPresenter
        }

        override fun providePresenter(delegateView: CloudBackupListView): moxy.MvpPresenter<*> {
            return BinaryBackupsListViewPresenter()

        }
    }
}
