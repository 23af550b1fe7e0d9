/*
 * Connects Moxy to UnsuccessfulAddDeviceFragment's presenter property: Moxy reads the one
 * descriptor listed here, calls providePresenter when no presenter is stored under the "presenter"
 * tag, and then calls bind to write the result into the fragment's lateinit field.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.adddevicewizard

import com.fenletor.android.mezzo.mvp.presenter.UnsuccessfulAddDevicePresenter

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `UnsuccessfulAddDeviceFragment$$PresentersBinder`: moxy.PresenterBinder<UnsuccessfulAddDeviceFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in UnsuccessfulAddDeviceFragment>> =
        mutableListOf(PresenterBinder())

    inner class PresenterBinder()
        :PresenterField<UnsuccessfulAddDeviceFragment>
        ("presenter",null,UnsuccessfulAddDevicePresenter::class.java ){

        override fun bind(
            target: UnsuccessfulAddDeviceFragment,
            presenter: MvpPresenter<*>?
        ) {
            target.presenter = presenter as UnsuccessfulAddDevicePresenter
        }

        override fun providePresenter(delegateTarget: UnsuccessfulAddDeviceFragment):MvpPresenter<*> {
            // Goes through the fragment's own factory, so the error message in its arguments
            // reaches the presenter.
            return delegateTarget.providePresenter()
        }
    }

}
