/*
 * Sends the error message given at construction to the view once, when Moxy attaches the first
 * view. No other state is kept.
 */
package com.fenletor.android.mezzo.mvp.presenter

import com.fenletor.android.mezzo.mvp.view.iView.UnsuccessfulAddDeviceView
import moxy.MvpPresenter

/** Shows why adding the device failed. */
class UnsuccessfulAddDevicePresenter(private val errorMessage: String) : MvpPresenter<UnsuccessfulAddDeviceView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showError(errorMessage)
    }
}
