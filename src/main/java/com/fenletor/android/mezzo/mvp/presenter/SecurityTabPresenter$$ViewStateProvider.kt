/*
 * Each call hands Moxy a fresh SecurityTabView$$State, the view state object of the security tab
 * presenter.
 */
package com.fenletor.android.mezzo.mvp.presenter

import com.fenletor.android.mezzo.mvp.view.iView.`SecurityTabView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SecurityTabPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `SecurityTabView$$State`()
}
