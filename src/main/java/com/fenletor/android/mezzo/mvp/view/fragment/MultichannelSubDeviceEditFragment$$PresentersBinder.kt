/*
 * Lets Moxy build the fragment's one presenter by calling providePresenter on the fragment, and
 * then write it into the fragment's presenter field.
 */
package com.fenletor.android.mezzo.mvp.view.fragment

import com.fenletor.android.mezzo.mvp.presenter.MultichannelSubDeviceEditPresenter
import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `MultichannelSubDeviceEditFragment$$PresentersBinder` : moxy.PresenterBinder<MultichannelSubDeviceEditFragment>() {

    /**
     * A single entry, because the fragment has one presenter field, named "presenter".
     */
    override fun getPresenterFields(): MutableList<PresenterField<in MultichannelSubDeviceEditFragment>> = mutableListOf(PresenterBinder())

    inner class PresenterBinder : PresenterField<MultichannelSubDeviceEditFragment>("presenter", null, MultichannelSubDeviceEditPresenter::class.java) {
        override fun bind(target: MultichannelSubDeviceEditFragment, presenter: MvpPresenter<*>?) {
            target.presenter = presenter as MultichannelSubDeviceEditPresenter
        }

        // Presenter creation stays with the fragment, so the fragment decides which dependencies
        // the presenter gets.
        override fun providePresenter(delegateTarget: MultichannelSubDeviceEditFragment): MvpPresenter<*> = delegateTarget.providePresenter()
    }
}
