/*
 * Produces a new IZwSecurityOptionsView$$State for each getViewState call, which Moxy uses as the
 * security options presenter's view state.
 */
package com.fenletor.android.mezzo.mvp.presenter

import com.fenletor.android.mezzo.mvp.view.iView.`IZwSecurityOptionsView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ZwDeviceEditSecurityOptionsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `IZwSecurityOptionsView$$State`()
}
