/*
 * Returns a fresh UnsuccessfulAddDeviceView$$State on every getViewState call, which Moxy then
 * uses as the view state of UnsuccessfulAddDevicePresenter.
 */
package com.fenletor.android.mezzo.mvp.presenter

import com.fenletor.android.mezzo.mvp.view.iView.`UnsuccessfulAddDeviceView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `UnsuccessfulAddDevicePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `UnsuccessfulAddDeviceView$$State`()
}
