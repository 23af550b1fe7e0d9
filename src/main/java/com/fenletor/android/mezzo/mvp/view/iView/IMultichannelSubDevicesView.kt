/*
 * Declares the sub-device list screen's calls using Moxy's short strategy aliases. The list and
 * the UI state are kept for a recreated view, while the error, opening the edit screen and finish
 * happen once.
 */
package com.fenletor.android.mezzo.mvp.view.iView

import com.fenletor.android.mezzo.mvp.model.subdevices.entities.SubDeviceDto
import com.fenletor.android.mezzo.mvp.presenter.MultichannelSubDeviceChange
import com.fenletor.android.mezzo.mvp.presenter.MultichannelSubDevicesState
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution
import java.util.ArrayList

interface IMultichannelSubDevicesView : MvpView {
    @AddToEndSingle
    fun setSubDevices(devices: List<SubDeviceDto>)

    @OneExecution
    fun showError()

    @OneExecution
    fun openEditDeviceScreen(id: Long, change: MultichannelSubDeviceChange?)

    @OneExecution
    fun finish(changes: ArrayList<MultichannelSubDeviceChange>)

    @AddToEndSingle
    fun setState(uiState: MultichannelSubDevicesState)
}
