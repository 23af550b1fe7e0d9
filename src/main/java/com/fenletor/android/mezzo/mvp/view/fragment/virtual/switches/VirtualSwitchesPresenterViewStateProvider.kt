/*
 * Supplies the view state for VirtualSwitchesPresenter, returning a new VirtualSwitchesView$$State
 * on every getViewState call.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.virtual.switches

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `VirtualSwitchesPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `VirtualSwitchesView$$State`()
    }
}
