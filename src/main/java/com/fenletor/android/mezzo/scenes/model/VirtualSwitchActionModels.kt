/*
 * Builds virtual switch scene actions from stored numbers. getVirtualSwitchAction maps the stored
 * value to ON, OFF or TOGGLE and adds an optional delay and an optional duration after which
 * another value is set. It returns null when the value matches none of the three. The plain model
 * passes neither delay nor duration. The delay-duration model takes its value from the delay's
 * valueAfter.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.element.*
import com.fenletor.android.mezzo.scenes.element.action.ActionType
import com.fenletor.android.mezzo.scenes.element.data.*
import com.fenletor.android.mezzo.scenes.element.action.GeneralDelayDuration
import com.fenletor.android.mezzo.scenes.element.action.data.VirtualSwitchValue
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoDelay
import com.fenletor.android.mezzo.scenes.element.action.mezzo.VirtualSwitchDuration

/**
 * Shared by both models below. A null result means the value was not recognised.
 */
internal fun getVirtualSwitchAction(
    number: Int,
    value: Int,
    duration: GeneralDelayDuration?,
    delay: MezzoDelay?
): SceneAction? {
    // after is null when duration is null, empty, or has a valueAfter that
    // VirtualSwitchValue.getBy does not recognise. Otherwise it carries the day, hour, minute and
    // second with the mapped value. An unknown after-value therefore drops the duration while the
    // action itself can still be built.
    val after = duration?.takeIf { !it.isEmpty }?.let { t ->
        VirtualSwitchValue.getBy(t.valueAfter)?.let { VirtualSwitchDuration(t.day, t.hour, t.minute, t.second, it) }
    }
    // The value's mapping decides both the action kind and whether any action exists.
    return when (VirtualSwitchValue.getBy(value)) {
        VirtualSwitchValue.ON -> VirtualSwitchSceneAction.On(number, delay, after)
        VirtualSwitchValue.OFF -> VirtualSwitchSceneAction.Off(number, delay, after)
        VirtualSwitchValue.TOGGLE -> VirtualSwitchSceneAction.Toggle(number, delay, after)
        // An unmapped value gives no action, which callers see as sceneAction null.
        null -> null
    }
}

class VirtualSwitchActionModel(
    override val data: NumberValueData
) : TypeActionModel(ActionType.VIRTUAL_SWITCH), ImmutableActionDevice {
    /**
     * Passing two nulls gives an action with no delay and no after-value.
     */
    override val sceneAction: SceneAction? get() = getVirtualSwitchAction(data.number, data.value, null, null)
}

/**
 * The value set now travels inside the delay.
 */
class VirtualSwitchDelayDurationActionModel(
    override val data: VirtualSwitchDelayDurationActionData
) : TypeActionModel(ActionType.VIRTUAL_SWITCH_DELAY_DURATION), ImmutableActionDevice {
    /**
     * The value set now is data.delay.valueAfter, not a separate field, and the same delay object
     * also becomes the MezzoDelay.
     */
    override val sceneAction: SceneAction?
        get() = getVirtualSwitchAction(data.number, data.delay.valueAfter, data.duration, data.delay.toMezzoDelay())
}
