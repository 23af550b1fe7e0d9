/*
 * Gives Moxy a new MyNetworkSettingsView$$State each time it asks for a view state; no instance is
 * kept or reused.
 */
package com.fenletor.android.mezzo.mvp.presenter.menu

import com.fenletor.android.mezzo.mvp.view.iView.menu.`MyNetworkSettingsView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `MyNetworkSettingsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `MyNetworkSettingsView$$State`()
}
