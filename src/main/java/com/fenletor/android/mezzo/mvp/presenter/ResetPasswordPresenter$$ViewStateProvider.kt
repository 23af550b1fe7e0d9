/*
 * Returns a new IResetPasswordView$$State from each getViewState call, for Moxy to use as the
 * reset password presenter's view state.
 */
package com.fenletor.android.mezzo.mvp.presenter

import com.fenletor.android.mezzo.mvp.view.iView.`IResetPasswordView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ResetPasswordPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `IResetPasswordView$$State`()
}
