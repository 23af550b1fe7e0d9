/*
 * Plain holders for the "data" object of each condition kind in the scene JSON, one class per
 * shape of data, with no logic of their own. NumberValueData and NumberData also implement
 * ActionData, so conditions and actions with the same fields share one class. Some fields hold the
 * enums from condition.data, while others stay plain integers.
 */
package com.fenletor.android.mezzo.scenes.element.data

import com.fenletor.android.mezzo.scenes.element.condition.data.ComparisonOperand
import com.fenletor.android.mezzo.scenes.element.condition.data.OffsetSign
import com.fenletor.android.mezzo.scenes.element.condition.data.SunPosition
import com.fenletor.android.mezzo.scenes.element.condition.data.TimerEntityState
import com.fenletor.android.mezzo.scenes.element.condition.data.TimerEntityType

/**
 * A number with a state value: a room, group, Z-Wave device or virtual switch and its state.
 */
data class NumberValueData(val number: Int, val value: Int) : ConditionData, ActionData

/**
 * Carries only a number; TimerSceneAction, for example, puts its timer number here.
 */
data class NumberData(val number: Int) : ConditionData, ActionData

/**
 * type: 1 a wireless device, 2 a Z-Wave device.
 */
data class DeviceConditionData(val type: Int, val number: Int, val value: Int) : ConditionData

data class BasicSensorConditionData(val number: Int, val value: Int) : ConditionData

/**
 * number is the alarm kind (panic, duress, fire), value whether it is in alarm.
 */
data class NumberValueConditionData(val number: Int, val value: Int) : ConditionData

/**
 * The days as the hub writes them (DayOfWeek.coreString).
 */
data class DaysOfWeekConditionData(val days: List<String>) : ConditionData

/**
 * operand is the offset's sign, before or after the sun event, and is unrelated to the Operand
 * that joins conditions together.
 */
data class SunsetSunriseOffsetConditionData(
    val type: SunPosition,
    val operand: OffsetSign,
    val offset: Int,
    val comparisonOperand: ComparisonOperand
) : ConditionData

data class ZWaveMultichannelConditionData(
    val number: Int,
    val value: Int,
    val subDeviceNumber: Int,
    val operator: Int
) : ConditionData

data class ZWaveSceneControllerConditionData(val number: Int, val value: Int, val buttonNumber: Int) : ConditionData

/**
 * Carries the three fields of a SceneNotificationEvent next to the device number.
 */
data class NotificationConditionData(val number: Int, val notificationType: Int, val eventCode: Int, val eventType: Int) :
    ConditionData

/**
 * scale is a plain Int here, while MezzoMultilevelData holds a SceneMultilevelSensor.Scale.
 */
data class MultilevelSensorConditionData(
    val number: Int,
    val sensorType: com.fenletor.android.mezzo.model.devices.zw.multilevelsensor.MultilevelSensorType,
    val scale: Int,
    val value: Int,
    val comparisonOperand: ComparisonOperand
) : ConditionData

data class TimeConditionData(val hour: Int, val minute: Int) : ConditionData

/**
 * Both ends reuse the single-time shape of an hour and a minute.
 */
data class BetweenTimesConditionData(val from: TimeConditionData, val to: TimeConditionData) : ConditionData

data class DateConditionData(val year: Int, val month: Int, val day: Int) : ConditionData

/**
 * Both ends reuse the single-date shape of a year, month and day.
 */
data class BetweenDatesConditionData(val from: DateConditionData, val to: DateConditionData) : ConditionData

data class GeofenceConditionData(val geofenceId: Int, val isEnter: Boolean, val users: List<Int>) : ConditionData

/**
 * The number is read according to type, so the same number can name a wireless device, a Z-Wave
 * device, a room or a group.
 */
data class TimerEntity(val type: TimerEntityType, val number: Int)

/**
 * The observing and triggering entities are held apart, each with its own type. state uses
 * TimerEntityState, whose ON, OFF and ANY mirror the three TriggeringTimerCondition variants.
 */
data class DeviceTimeoutConditionData(
    val timerNumber: Int,
    val observingDevice: TimerEntity,
    val triggeringDevice: TimerEntity,
    val state: TimerEntityState
) : ConditionData

/**
 * The keyfob number and its button.
 */
data class KeyfobConditionData(val number: Int, val button: Int) : ConditionData
