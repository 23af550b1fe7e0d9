/*
 * Each getViewState call builds a new LowPowerModeView$$State, and Moxy uses it as that
 * presenter's view state object.
 */
package com.fenletor.android.mezzo.mvp.presenter

import com.fenletor.android.mezzo.mvp.view.iView.`LowPowerModeView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `LowPowerModePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `LowPowerModeView$$State`()
}
