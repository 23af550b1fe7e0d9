/*
 * Supplies Moxy with a new ReplaceZWaveView$$State on each getViewState call, used as the replace
 * presenter's view state.
 */
package com.fenletor.android.mezzo.mvp.presenter

import com.fenletor.android.mezzo.mvp.view.iView.`ReplaceZWaveView$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ReplaceZWavePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ReplaceZWaveView$$State`()
}
