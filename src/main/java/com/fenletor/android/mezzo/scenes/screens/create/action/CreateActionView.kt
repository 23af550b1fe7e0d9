package com.fenletor.android.mezzo.scenes.screens.create.action

import com.fenletor.android.mezzo.scenes.element.SceneAction
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The action screen shows the action as it is after each change.
 */
interface CreateActionView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun renderActionChanges(action: SceneAction)
}
