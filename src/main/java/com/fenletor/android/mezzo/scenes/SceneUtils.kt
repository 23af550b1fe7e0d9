/*
 * Extension helpers let scene-editing fragments read and change state held by their host
 * SceneActivity, such as entity lists, action bar state, cancel handlers and fragments under the
 * navigation host. Each helper goes through getSceneActivity, so it works only while the fragment
 * is attached to a SceneActivity. The two top-level functions list the condition types that a
 * condition picker can offer, either all of them or those still allowed by the conditions already
 * chosen.
 */
package com.fenletor.android.mezzo.scenes

import androidx.fragment.app.Fragment
import com.fenletor.android.mezzo.scenes.activity.SceneActivity
import com.fenletor.android.mezzo.scenes.devices.ActionDevice
import com.fenletor.android.mezzo.scenes.devices.GeofenceSceneEntity
import com.fenletor.android.mezzo.scenes.devices.MezzoDevice
import com.fenletor.android.mezzo.scenes.devices.MezzoLightsDevice
import com.fenletor.android.mezzo.scenes.devices.NessCentralDevice
import com.fenletor.android.mezzo.scenes.devices.SceneDevice
import com.fenletor.android.mezzo.scenes.devices.SceneGroup
import com.fenletor.android.mezzo.scenes.devices.SceneRoom
import com.fenletor.android.mezzo.scenes.devices.SharedSceneEntity
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.devices.timers.SceneTimer
import com.fenletor.android.mezzo.scenes.element.SceneCondition
import com.fenletor.android.mezzo.scenes.element.UserTriggerSceneCondition
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.utils.HubManager

/**
 * requireActivity throws IllegalStateException while detached, and the cast throws
 * ClassCastException under any other activity.
 */
private fun Fragment.getSceneActivity() = requireActivity() as SceneActivity

var Fragment.actionBarState: ActionBarState
    get() = getSceneActivity().actionBarState
    set(value) {
        getSceneActivity().actionBarState = value
    }

fun getAllConditionTypes(): Array<ConditionViewType> = arrayOf(
    ConditionViewType.UserTrigger,
    ConditionViewType.Device,
    ConditionViewType.Geofence,
    ConditionViewType.AnotherScene,
    ConditionViewType.Time,
    ConditionViewType.Timers,
    ConditionViewType.VirtualSwitches
)

/**
 * Hubs of a Ness Central type get NessCentralDevice plus the wireless devices. Every other hub
 * type, a missing hub or a null type gets the Mezzo and lights devices plus the Z-Wave and
 * wireless devices.
 */
val Fragment.devices: List<SceneDevice>
    get() = getSceneActivity().let {
        HubManager.hub?.type?.let { hubType ->
            if (hubType.isNessCentralOrNessCentralGen2()) {
                listOf(NessCentralDevice) + it.wirelessDevices
            } else {
                listOf(MezzoDevice, MezzoLightsDevice) + it.zWaveDevices + it.wirelessDevices
            }
        } ?: listOf(MezzoDevice, MezzoLightsDevice) + it.zWaveDevices + it.wirelessDevices
    }

val Fragment.actionDevices: List<SceneDevice>
    get() = devices.filter {
        // && binds tighter than ||, so any ActionDevice passes, and a ZWaveSceneDevice passes only
        // when it has at least one action capability.
        it is ActionDevice || it is ZWaveSceneDevice && it.capabilities.any { c -> c.isActionCapability }
    }

val Fragment.rooms: List<SceneRoom>
    get() = getSceneActivity().rooms

val Fragment.groups: List<SceneGroup>
    get() = getSceneActivity().groups

val Fragment.scenes: List<SharedSceneEntity>
    get() = getSceneActivity().scenes

val Fragment.geofences: List<GeofenceSceneEntity>
    get() = getSceneActivity().geofences

val Fragment.users: List<SharedSceneEntity>
    get() = getSceneActivity().users

val Fragment.timers: List<SceneTimer>
    get() = getSceneActivity().timers

val Fragment.usedRetriggeringTimerNumbers: List<Int>
    get() = getSceneActivity().usedRetriggeringTimerNumbers

val Fragment.virtualSwitchNumbers: List<Int>
    get() = getSceneActivity().virtualSwitchNumbers

val Fragment.onCancelClickedDefault: () -> Boolean
    get() = getSceneActivity().onCancelClickedDefault

val Fragment.onCancelClickedImmediateFinish: () -> Boolean
    get() = getSceneActivity().onCancelClickedImmediateFinish

var Fragment.onCancelClicked: () -> Boolean
    get() = getSceneActivity().onCancelClicked
    set(value) {
        getSceneActivity().onCancelClicked = value
    }

fun Fragment.showCancelSceneFlowPopup(onPositive: (() -> Unit)? = null) {
    // With no callback the no-argument overload is called, so the activity applies its own
    // default.
    if (onPositive == null)
        getSceneActivity().showCancelSceneFlowPopup()
    else
        getSceneActivity().showCancelSceneFlowPopup(onPositive)
}

/**
 * Searches only the navigation host's direct child fragments; isInstance also matches subclasses
 * of klass.
 */
fun <F : Fragment> Fragment.findFragmentsByClass(
    klass: Class<F>
): List<F> =
    getSceneActivity().navHostFragment
        .childFragmentManager
        .fragments
        .filter { klass.isInstance(it) }
        .map { klass.cast(it) }

/**
 * Device is always offered, and UserTrigger is added only if no position in the loop returns
 * early. Empty conditions skip the loop and give [Device, UserTrigger].
 */
fun getAvailableConditionTypes(
    conditions: List<SceneCondition>,
    nextOperand: Operand
): Array<ConditionViewType> {
    val typesList = mutableListOf<ConditionViewType>()
    typesList += ConditionViewType.Device

    for (i in conditions.indices) {
        // only the conditions from the current position to the end are considered
        val remainingConditions = conditions.subList(i, conditions.size)
        val hasUserTrigger = remainingConditions.any { it is UserTriggerSceneCondition }
        val containsOrOperand = remainingConditions.any { it.operand == Operand.OR }
        val isUserTriggerOfOrOrFirstOperand = if (conditions[i] is UserTriggerSceneCondition) {
            val userTriggerSceneCondition = conditions[i] as UserTriggerSceneCondition
            userTriggerSceneCondition.operand == Operand.OR || userTriggerSceneCondition.operand == Operand.FIRST
        } else false
        // Looks only at the condition directly after position i; at the last position it is false.
        val nextHasAndOperand = i + 1 < conditions.size && conditions[i + 1].operand == Operand.AND

        // Example: conditions [UserTrigger(FIRST), Device(AND)] with nextOperand AND return
        // [Device] at i = 0. [UserTrigger(FIRST)] with nextOperand OR also returns [Device] at i =
        // 0, because no AND condition follows.
        if (
            (hasUserTrigger && !containsOrOperand && nextOperand == Operand.AND) ||
            (isUserTriggerOfOrOrFirstOperand && !nextHasAndOperand && nextOperand == Operand.OR)
        ) return typesList.toTypedArray()
    }

    typesList += ConditionViewType.UserTrigger
    return typesList.toTypedArray()
}
