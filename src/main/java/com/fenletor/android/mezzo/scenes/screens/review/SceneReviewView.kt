/*
 * Declares the calls the scene review presenter makes on its screen. Each annotation sets how that
 * call is replayed to a view that attaches later.
 */
package com.fenletor.android.mezzo.scenes.screens.review

import androidx.annotation.StringRes
import com.fenletor.android.mezzo.scenes.element.AnotherSceneCondition
import com.fenletor.android.mezzo.scenes.element.HealthySceneAction
import com.fenletor.android.mezzo.scenes.element.StatefulSceneCondition
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The scene review: the scene is rendered again after each change; moves to other screens and
 * messages are not replayed.
 */
interface SceneReviewView : MvpView {
    /**
     * AddToEndSingleStrategy keeps only the last render, so a recreated screen shows the current
     * scene without replaying older ones.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun render(sceneBuilder: SceneBuilder)

    /**
     * SkipStrategy, here and on every method below, means a call made while no view is attached is
     * dropped.
     */
    @StateStrategyType(SkipStrategy::class)
    fun saveName()

    @StateStrategyType(SkipStrategy::class)
    fun moveToDeviceCondition(condition: StatefulSceneCondition, sceneBuilder: SceneBuilder)

    @StateStrategyType(SkipStrategy::class)
    fun moveToUserTriggerCondition(operand: Operand, sceneBuilder: SceneBuilder)

    @StateStrategyType(SkipStrategy::class)
    fun moveToAnotherSceneCondition(condition: AnotherSceneCondition, sceneBuilder: SceneBuilder)

    @StateStrategyType(SkipStrategy::class)
    fun moveToConditionType(operand: Operand, sceneBuilder: SceneBuilder)

    @StateStrategyType(SkipStrategy::class)
    fun moveToAction(action: HealthySceneAction, sceneBuilder: SceneBuilder)

    @StateStrategyType(SkipStrategy::class)
    fun moveToActionType(sceneBuilder: SceneBuilder)

    @StateStrategyType(SkipStrategy::class)
    fun blockAllButtons()

    /**
     * Takes the scene, while blockAllButtons takes nothing. Both calls are dropped when no view is
     * attached, so a pair split across a view change reaches the new view as neither.
     */
    @StateStrategyType(SkipStrategy::class)
    fun unblockAllButtons(sceneBuilder: SceneBuilder)

    @StateStrategyType(SkipStrategy::class)
    fun finishActivity()

    @StateStrategyType(SkipStrategy::class)
    fun showSnackBar(@StringRes message: Int)
}
