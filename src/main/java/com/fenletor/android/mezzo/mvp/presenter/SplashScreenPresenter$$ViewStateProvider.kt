/*
 * Creates a new SplashScreenActivityView$$State for each getViewState call, and Moxy uses it as
 * the splash screen presenter's view state.
 */
package com.fenletor.android.mezzo.mvp.presenter

import com.fenletor.android.mezzo.mvp.view.iView.`SplashScreenActivityView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SplashScreenPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `SplashScreenActivityView$$State`()
}
