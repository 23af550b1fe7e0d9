/*
 * Builds a new IMultichannelSubDevicesView$$State whenever Moxy requests one, and it becomes the
 * view state of MultichannelSubDevicesPresenter.
 */
package com.fenletor.android.mezzo.mvp.presenter

import com.fenletor.android.mezzo.mvp.view.iView.`IMultichannelSubDevicesView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `MultichannelSubDevicesPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `IMultichannelSubDevicesView$$State`()
}
