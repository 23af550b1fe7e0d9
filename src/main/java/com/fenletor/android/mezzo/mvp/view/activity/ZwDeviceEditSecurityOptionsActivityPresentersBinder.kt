/*
 * Moxy binder that reports the activity's single presenter field, named "presenter" with no tag.
 * When asked, it creates a new presenter, and it binds the presenter by assigning it to that
 * field.
 */
package com.fenletor.android.mezzo.mvp.view.activity

import com.fenletor.android.mezzo.mvp.presenter.ZwDeviceEditSecurityOptionsPresenter
import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `ZwDeviceEditSecurityOptionsActivity$$PresentersBinder` : moxy.PresenterBinder<ZwDeviceEditSecurityOptionsActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<in ZwDeviceEditSecurityOptionsActivity>> {
        return mutableListOf(PresenterBinder())
    }

    inner class PresenterBinder : PresenterField<ZwDeviceEditSecurityOptionsActivity>(
        "presenter",
        null,
        ZwDeviceEditSecurityOptionsPresenter::class.java
    ) {

        /**
         * Builds a new presenter with no constructor arguments and takes nothing from the target
         * activity.
         */
        override fun providePresenter(target: ZwDeviceEditSecurityOptionsActivity): MvpPresenter<*> =
            ZwDeviceEditSecurityOptionsPresenter()

        override fun bind(target: ZwDeviceEditSecurityOptionsActivity, presenter: MvpPresenter<*>) {
            // The cast holds only if Moxy passes back the instance created by providePresenter.
            target.presenter = presenter as ZwDeviceEditSecurityOptionsPresenter
        }
    }
}
