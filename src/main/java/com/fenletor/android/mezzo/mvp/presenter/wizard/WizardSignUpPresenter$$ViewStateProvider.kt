/*
 * Each getViewState call builds a new WizardSignUpView$$State for Moxy; the provider holds no
 * state of its own.
 */
package com.fenletor.android.mezzo.mvp.presenter.wizard

import com.fenletor.android.mezzo.mvp.view.iView.wizard.`WizardSignUpView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `WizardSignUpPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `WizardSignUpView$$State`()
}
