/*
 * Buffers showError calls. Each call becomes a ShowErrorCommand, and its add-to-end-single
 * strategy keeps only the newest message in the queue. The call is forwarded to every attached
 * view; with none attached, it waits in the queue and is applied when a view attaches.
 */
package com.fenletor.android.mezzo.mvp.view.iView

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

class `UnsuccessfulAddDeviceView$$State`:MvpViewState<UnsuccessfulAddDeviceView>()
    ,UnsuccessfulAddDeviceView{

    override fun showError(errorMsg: String) {
        val command = ShowErrorCommand(errorMsg)
        viewCommands.beforeApply(command)

        if (hasNotView()){
            return
        }
        for (view in views){
            view.showError(errorMsg)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowErrorCommand(val errorMsg: String)
        :ViewCommand<UnsuccessfulAddDeviceView>("showError", AddToEndSingleStrategy::class.java)
    {
        override fun apply(view: UnsuccessfulAddDeviceView) {
            view.showError(errorMsg)
        }
    }
}
