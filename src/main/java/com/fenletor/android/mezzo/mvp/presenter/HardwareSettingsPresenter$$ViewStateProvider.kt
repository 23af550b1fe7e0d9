/*
 * Returns a fresh HardwareSettingsView$$State each time Moxy asks, giving the hardware settings
 * presenter its own view state object.
 */
package com.fenletor.android.mezzo.mvp.presenter

import com.fenletor.android.mezzo.mvp.view.iView.`HardwareSettingsView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `HardwareSettingsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `HardwareSettingsView$$State`()
}
