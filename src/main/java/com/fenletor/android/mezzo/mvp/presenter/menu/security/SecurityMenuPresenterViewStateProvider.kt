/*
 * Gives Moxy a new SecurityMenuView$$State on each getViewState call, which serves as the view
 * state for SecurityMenuPresenter.
 */
package com.fenletor.android.mezzo.mvp.presenter.menu.security

import com.fenletor.android.mezzo.mvp.view.iView.menu.`SecurityMenuView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `SecurityMenuPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `SecurityMenuView$$State`()
}
