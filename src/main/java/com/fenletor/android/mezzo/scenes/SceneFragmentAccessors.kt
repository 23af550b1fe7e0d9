package com.fenletor.android.mezzo.scenes

import androidx.fragment.app.Fragment
import com.fenletor.android.mezzo.model.devices.zw.multilevelsensor.MultilevelSensorType
import com.fenletor.android.mezzo.model.devices.zw.multilevelsensor.MultilevelSensorTypeScale
import com.fenletor.android.mezzo.scenes.model.SceneMultilevelSensor

/*
 * The accessor forms in which the scene screens read the flow's shared state (SceneUtils) and the
 * time formatters (TimeUtils).
 */

val allConditionTypes: Array<ConditionViewType> get() = getAllConditionTypes()

fun Fragment.getDevices() = devices

fun Fragment.getActionDevices() = actionDevices

fun Fragment.getRooms() = rooms

fun Fragment.getGroups() = groups

fun Fragment.getScenes() = scenes

fun Fragment.getTimers() = timers

fun Fragment.getUsedRetriggeringTimerNumbers() = usedRetriggeringTimerNumbers

fun Fragment.getVirtualSwitchNumbers() = virtualSwitchNumbers

fun Fragment.getOnCancelClickedDefault() = onCancelClickedDefault

fun Fragment.getOnCancelClickedImmediateFinish() = onCancelClickedImmediateFinish

fun Fragment.setOnCancelClicked(onClicked: () -> Boolean) {
    onCancelClicked = onClicked
}

fun getDateFormatter() = dateFormatter

fun getDayTimeFormatter() = dayTimeFormatter

/**
 * The scale of a multilevel sensor type, with its Z-Wave code; the code is counted within the type.
 */
fun getScale(scale: MultilevelSensorTypeScale, type: MultilevelSensorType): SceneMultilevelSensor.Scale =
    SceneMultilevelSensor.Scale(scale.code, scale)

@JvmName("getScaleOf")
fun MultilevelSensorTypeScale.getScale(type: MultilevelSensorType): SceneMultilevelSensor.Scale = getScale(this, type)
