/*
 * The splash screen gets a single signal that preliminary work is done. AddToEndSingle marks it as
 * state to keep, so a splash view that attaches after the signal still receives it.
 */
package com.fenletor.android.mezzo.mvp.view.iView

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

interface SplashScreenActivityView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun preliminaryTasksFinished()
}

class `SplashScreenActivityView$$State` : CommandViewState<SplashScreenActivityView>(), SplashScreenActivityView {
    override fun preliminaryTasksFinished() =
        command("preliminaryTasksFinished", AddToEndSingleStrategy::class.java) { it.preliminaryTasksFinished() }
}
