/*
 * The one operation of the failure screen; only the latest error message is kept for replay.
 */
package com.fenletor.android.mezzo.mvp.view.iView

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

interface UnsuccessfulAddDeviceView:MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showError(errorMsg:String)
}
