package com.fenletor.android.mezzo.zwaveDetails.screen.edit

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies a new view state object on every call.
 */
class `ZWaveConfigParamEditPresenter$$ViewStateProvider` : ViewStateProvider() {
	override fun getViewState(): MvpViewState<out MvpView> = `ZWaveConfigParamsEditView$$State`()
}
