package com.fenletor.android.mezzo.scenes.devices

import android.os.Parcelable
import androidx.annotation.StringRes
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.MezzoLightsSceneAction
import com.fenletor.android.mezzo.scenes.element.MezzoSceneCondition
import com.fenletor.android.mezzo.scenes.element.SceneAction
import com.fenletor.android.mezzo.scenes.element.SceneDeviceState
import com.fenletor.android.mezzo.scenes.element.SceneCondition
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import kotlinx.parcelize.Parcelize

/**
 * Anything a scene condition or action can be about: the hub's own virtual devices, or an entity
 * with a name (a real device, a room or a group).
 */
sealed interface SceneDevice : Parcelable

/**
 * Something a scene refers to by its name and number.
 */
sealed interface NamedSceneEntity : SceneDevice {
    val name: String
    val number: Int
}

/**
 * A named entity that exists on the hub (device, room or group), used by retriggering timers.
 */
interface RealSceneEntity : Parcelable {
    val name: String
    val number: Int
}

/**
 * A Z-Wave or wireless device, placed in a room and a group (0 when in none).
 */
sealed interface RealDevice : NamedSceneEntity, RealSceneEntity {
    override val name: String
    override val number: Int
    val roomNumber: Int
    val groupNumber: Int
    val icon: Int
}

/**
 * A device without hub entity of its own: its name is a resource.
 */
sealed interface VirtualDevice : SceneDevice {
    @get:StringRes
    val nameRes: Int
}

/**
 * A virtual device whose states are offered as conditions.
 */
interface ConditionDevice {
    fun getConditions(operand: Operand): List<SceneCondition>
}

/**
 * A virtual device whose states are offered as actions.
 */
sealed interface ActionDevice : SceneDevice {
    fun getActions(): List<SceneDeviceState>
}

/**
 * The hub itself: its panic, duress and fire alarms.
 */
@Parcelize
object MezzoDevice : VirtualDevice, ConditionDevice {
    override val nameRes: Int get() = R.string.scene_device_mezzo

    override fun getConditions(operand: Operand): List<SceneCondition> = listOf(
        MezzoSceneCondition.InPanicAlarm(operand),
        MezzoSceneCondition.NotInPanicAlarm(operand),
        MezzoSceneCondition.InDuressAlarm(operand),
        MezzoSceneCondition.NotInDuressAlarm(operand),
        MezzoSceneCondition.InFireAlarm(operand),
        MezzoSceneCondition.NotInFireAlarm(operand)
    )
}

/**
 * The hub's lights.
 */
@Parcelize
object MezzoLightsDevice : VirtualDevice, ActionDevice {
    override val nameRes: Int get() = R.string.scene_device_mezzo_lights

    override fun getActions(): List<SceneDeviceState> = listOf(
        MezzoLightsSceneAction.OnHigh(null),
        MezzoLightsSceneAction.OnMedium(null),
        MezzoLightsSceneAction.OnLow(null),
        MezzoLightsSceneAction.Off(null)
    )
}

/**
 * A Ness Central panel, the hub of Ness Central hubs: the same alarms as the Mezzo hub.
 */
@Parcelize
object NessCentralDevice : VirtualDevice, ConditionDevice {
    override val nameRes: Int get() = R.string.scene_device_ness_central

    override fun getConditions(operand: Operand): List<SceneCondition> = MezzoDevice.getConditions(operand)
}
