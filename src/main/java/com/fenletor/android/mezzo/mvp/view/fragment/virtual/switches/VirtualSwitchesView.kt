/*
 * Declares the three commands the presenter sends to the virtual switches screen.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.virtual.switches

import com.fenletor.android.mezzo.model.VirtualSwitch
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

interface VirtualSwitchesView : MvpView {

    /**
     * Only the latest data set is kept and replayed to views; the other two commands run once.
     */
    @AddToEndSingle
    fun changeDataSet(switches: List<VirtualSwitch>)

    @OneExecution
    fun hideProgress()

    @OneExecution
    fun showError(message: Int)

}
