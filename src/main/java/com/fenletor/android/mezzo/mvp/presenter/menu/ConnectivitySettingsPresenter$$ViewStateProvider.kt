/*
 * Hands Moxy a new ConnectivityView$$State on every getViewState call; nothing is cached, so no
 * two callers share one.
 */
package com.fenletor.android.mezzo.mvp.presenter.menu

import com.fenletor.android.mezzo.mvp.view.iView.menu.`ConnectivityView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ConnectivitySettingsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ConnectivityView$$State`()
}
