package com.fenletor.android.mezzo.mvp.view.iView

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

/** What the replace Z-Wave device screen shows as the replacement goes on. */
sealed class ReplaceZWaveAction {
    data class ReplaceZWaveFailed(val message: String) : ReplaceZWaveAction()
    data class UpdateZWaveInfoFailed(val message: String) : ReplaceZWaveAction()
    object ZWaveReplaceStarted : ReplaceZWaveAction()
    object ZWaveInterviewStarted : ReplaceZWaveAction()
    object UpdateZWaveInfoComplete : ReplaceZWaveAction()
}

/** What the user asks of the replace Z-Wave device screen. */
sealed class ReplaceZWaveEvent {
    object Replace : ReplaceZWaveEvent()
    object UpdateInfo : ReplaceZWaveEvent()
    class CancelIncludeExclude(val onFinished: () -> Unit) : ReplaceZWaveEvent()
}

interface ReplaceZWaveView : MvpView {
    @AddToEndSingle
    fun render(action: ReplaceZWaveAction)

    @OneExecution
    fun cancelIncludeExcludeAndFinish()
}
