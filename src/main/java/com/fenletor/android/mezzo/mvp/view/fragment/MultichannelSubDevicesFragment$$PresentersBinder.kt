/*
 * Gives Moxy the fragment's one presenter field. Moxy builds the presenter by calling the
 * fragment's providePresenter and then assigns it to that field through bind.
 */
package com.fenletor.android.mezzo.mvp.view.fragment

import com.fenletor.android.mezzo.mvp.presenter.MultichannelSubDevicesPresenter
import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `MultichannelSubDevicesFragment$$PresentersBinder` : moxy.PresenterBinder<MultichannelSubDevicesFragment>() {

    /**
     * One entry for the single field named "presenter"; a new binder is built on each call.
     */
    override fun getPresenterFields(): MutableList<PresenterField<in MultichannelSubDevicesFragment>> = mutableListOf(PresenterBinder())

    inner class PresenterBinder : PresenterField<MultichannelSubDevicesFragment>("presenter", null, MultichannelSubDevicesPresenter::class.java) {
        override fun bind(target: MultichannelSubDevicesFragment, presenter: MvpPresenter<*>?) {
            target.presenter = presenter as MultichannelSubDevicesPresenter
        }

        override fun providePresenter(delegateTarget: MultichannelSubDevicesFragment): MvpPresenter<*> = delegateTarget.providePresenter()
    }
}
