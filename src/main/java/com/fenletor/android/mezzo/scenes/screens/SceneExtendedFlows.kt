package com.fenletor.android.mezzo.scenes.screens

import android.os.Parcelable
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.MultilevelSwitchSceneAction
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import kotlinx.parcelize.Parcelize

/**
 * A device screen picking a condition on device, joined with operand.
 */
@Parcelize
data class ConditionExtendedFlow(val operand: Operand, val device: ZWaveSceneDevice) : Parcelable

/**
 * A device screen reached from an action.
 */
sealed interface ActionExtendedFlow : Parcelable {
    /**
     * Picking the level a dimmer takes when the action's duration ends.
     */
    @Parcelize
    data class Duration(val action: MultilevelSwitchSceneAction) : ActionExtendedFlow
}
