package com.fenletor.android.mezzo.devicesList

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies a new view state object on every call.
 */
class `DevicesListPresenter$$ViewStateProvider` : ViewStateProvider() {
	override fun getViewState(): MvpViewState<out MvpView> = `IDevicesListView$$State`()
}
