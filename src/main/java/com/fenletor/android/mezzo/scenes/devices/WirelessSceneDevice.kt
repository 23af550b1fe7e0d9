/*
 * Models the wireless devices a scene can use, one data class per kind, each with the five
 * RealDevice fields. Kinds with scene states build their conditions in companion functions. Each
 * function takes the operand and the device to refer to, so a caller picks the function by kind
 * and passes the device in.
 */
package com.fenletor.android.mezzo.scenes.devices

import com.fenletor.android.mezzo.scenes.element.EnvironmentalSensorSceneCondition
import com.fenletor.android.mezzo.scenes.element.KeyfobButtonSceneCondition
import com.fenletor.android.mezzo.scenes.element.MotionDetectorSceneCondition
import com.fenletor.android.mezzo.scenes.element.ReedSwitchSceneCondition
import com.fenletor.android.mezzo.scenes.element.SceneCondition
import com.fenletor.android.mezzo.scenes.element.SmokeAlarmSensorSceneCondition
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import kotlinx.parcelize.Parcelize

/**
 * A wireless (TWR) device; the kind decides which conditions it offers.
 */
sealed class WirelessSceneDevice : RealDevice

/**
 * Fields run number first, then name, the reverse of SceneRoom's order, so positional construction
 * must follow this order.
 */
@Parcelize
data class ReedSwitch(
    override val number: Int,
    override val name: String,
    override val roomNumber: Int,
    override val groupNumber: Int,
    override val icon: Int
) : WirelessSceneDevice() {
    companion object {
        /**
         * Four conditions, in the order is open, is closed, when open, when closed, each bound to
         * the passed operand and device.
         */
        fun getConditions(operand: Operand, device: WirelessSceneDevice): List<SceneCondition> = listOf(
            ReedSwitchSceneCondition.IsOpen(operand, device),
            ReedSwitchSceneCondition.IsClosed(operand, device),
            ReedSwitchSceneCondition.WhenOpen(operand, device),
            ReedSwitchSceneCondition.WhenClosed(operand, device)
        )
    }
}

/**
 * Its companion builds no conditions; it carries only the shared device fields.
 */
@Parcelize
data class MotionSensor(
    override val number: Int,
    override val name: String,
    override val roomNumber: Int,
    override val groupNumber: Int,
    override val icon: Int
) : WirelessSceneDevice()

/**
 * A keyfob: each of its four buttons is a condition of its own (an aux button press).
 */
@Parcelize
data class Keyfob(
    override val number: Int,
    override val name: String,
    override val roomNumber: Int,
    override val groupNumber: Int,
    override val icon: Int
) : WirelessSceneDevice() {
    companion object {
        /**
         * Maps button numbers 1 to 4 to one condition each, so the list always has four entries;
         * the third is KeyfobButtonSceneCondition(operand, device, 3).
         */
        fun getConditions(operand: Operand, device: WirelessSceneDevice): List<SceneCondition> =
            (1..4).map { KeyfobButtonSceneCondition(operand, device, it) }
    }
}

@Parcelize
data class GlassBreakSensor(
    override val number: Int,
    override val name: String,
    override val roomNumber: Int,
    override val groupNumber: Int,
    override val icon: Int
) : WirelessSceneDevice() {
    /**
     * Unlike the sibling kinds, this returns one condition rather than a list, and it reuses the
     * motion detector condition type.
     */
    companion object {
        /** A glass break sensor has one state: it detected. */
        fun getCondition(operand: Operand, device: WirelessSceneDevice): SceneCondition =
            MotionDetectorSceneCondition(operand, device)
    }
}

@Parcelize
data class EnvironmentalSensor(
    override val number: Int,
    override val name: String,
    override val roomNumber: Int,
    override val groupNumber: Int,
    override val icon: Int
) : WirelessSceneDevice() {
    companion object {
        /**
         * Two conditions, triggered first, then not triggered, both on the passed device.
         */
        fun getConditions(operand: Operand, device: WirelessSceneDevice): List<SceneCondition> = listOf(
            EnvironmentalSensorSceneCondition.IsTriggered(operand, device),
            EnvironmentalSensorSceneCondition.IsNotTriggered(operand, device)
        )
    }
}

@Parcelize
data class SmokeAlarmSensor(
    override val number: Int,
    override val name: String,
    override val roomNumber: Int,
    override val groupNumber: Int,
    override val icon: Int
) : WirelessSceneDevice() {
    companion object {
        /**
         * Same triggered and not-triggered pair as EnvironmentalSensor, but built from the smoke
         * alarm condition types.
         */
        fun getConditions(operand: Operand, device: WirelessSceneDevice): List<SceneCondition> = listOf(
            SmokeAlarmSensorSceneCondition.IsTriggered(operand, device),
            SmokeAlarmSensorSceneCondition.IsNotTriggered(operand, device)
        )
    }
}
