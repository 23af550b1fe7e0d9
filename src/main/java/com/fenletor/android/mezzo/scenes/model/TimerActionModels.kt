/*
 * Actions that start or stop the hub timer chosen by data.number. Each getter wraps only that
 * number in a TimerSceneAction, building a new one on every read.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.element.*
import com.fenletor.android.mezzo.scenes.element.action.ActionType
import com.fenletor.android.mezzo.scenes.element.data.*

class StartTimerAction(
    override val data: NumberData
) : TypeActionModel(ActionType.START_TIMER), ImmutableActionDevice {
    // Only data.number reaches the action.
    override val sceneAction: SceneAction get() = TimerSceneAction.Start(data.number)
}

/**
 * Same data as StartTimerAction, but the action built is Stop.
 */
class StopTimerAction(
    override val data: NumberData
) : TypeActionModel(ActionType.STOP_TIMER), ImmutableActionDevice {
    /**
     * Only data.number reaches the action.
     */
    override val sceneAction: SceneAction get() = TimerSceneAction.Stop(data.number)
}
