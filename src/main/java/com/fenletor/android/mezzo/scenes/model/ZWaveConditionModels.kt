/*
 * Conditions checked against a Z-Wave device that the caller finds by the model's number. Each
 * model reads number from its data. getSceneCondition checks that the device still has what the
 * stored data names, whether a sub-device, a notification sensor capability, or a sensor of that
 * type with that scale. When it does not, the result is BrokenSceneCondition carrying the operand,
 * so the condition stays in the scene. Value codes that match no case are broken too.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.element.*
import com.fenletor.android.mezzo.scenes.element.condition.ConditionType
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.*
import com.fenletor.android.mezzo.scenes.devices.Capability
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.condition.data.SceneNotificationEvent

/**
 * A condition on one channel, or sub-device, of a multichannel device being on or off.
 */
data class ZWaveMultichannelConditionModel(
    override val data: ZWaveMultichannelConditionData,
    override val operand: Operand
) : TypeConditionModel.ZWaveDevice, DataCondition {
    override val type = ConditionType.ZWAVE_MULTICHANNEL
    /**
     * Only the device number is exposed, and the sub-device is resolved later against the live
     * device.
     */
    override val number: Int get() = data.number

    override fun getSceneCondition(device: ZWaveSceneDevice): SceneCondition {
        // Takes the first sub-device whose number equals data.subDeviceNumber. If none matches,
        // the method returns Broken before the value is checked.
        val subDevice = device.subDevices.firstOrNull { it.number == data.subDeviceNumber }
            ?: return BrokenSceneCondition(operand)
        // data.value is compared with the ON and OFF constants of ZWaveMultichannelSceneCondition.
        return when (data.value) {
            ZWaveMultichannelSceneCondition.ON -> ZWaveMultichannelSceneCondition.On(operand, device, subDevice)
            // Any other value gives Broken, even when the sub-device exists.
            ZWaveMultichannelSceneCondition.OFF -> ZWaveMultichannelSceneCondition.Off(operand, device, subDevice)
            else -> BrokenSceneCondition(operand)
        }
    }
}

/**
 * value 0: the button pressed once, 3: twice.
 */
data class ZWaveSceneControllerConditionModel(
    override val data: ZWaveSceneControllerConditionData,
    override val operand: Operand
) : TypeConditionModel.ZWaveDevice, DataCondition {
    override val type = ConditionType.ZWAVE_SCENE_CONTROLLER
    /**
     * Used to find the controller device before getSceneCondition is called.
     */
    override val number: Int get() = data.number

    /**
     * data.buttonNumber is passed on without checking it against the device's buttons.
     */
    override fun getSceneCondition(device: ZWaveSceneDevice): SceneCondition = when (data.value) {
        0 -> ZWaveSceneControllerCondition.ButtonPressedOneTime(operand, device, data.buttonNumber)
        // Any value other than 0 or 3, for example 1, gives Broken.
        3 -> ZWaveSceneControllerCondition.ButtonPressedTwoTimes(operand, device, data.buttonNumber)
        else -> BrokenSceneCondition(operand)
    }
}

/**
 * A condition on a notification event reported by a Z-Wave device.
 */
data class NotificationConditionModel(
    override val operand: Operand,
    override val data: NotificationConditionData
) : TypeConditionModel.ZWaveDevice, DataCondition {
    override val type = ConditionType.NOTIFICATION
    override val number: Int get() = data.number

    /**
     * Requires only that some capability is a NotificationSensor. The stored notification type and
     * event codes are not checked against the device.
     */
    override fun getSceneCondition(device: ZWaveSceneDevice): SceneCondition =
        if (device.capabilities.none { it is Capability.NotificationSensor }) BrokenSceneCondition(operand)
        else NotificationSceneCondition(
            operand,
            device,
            SceneNotificationEvent(data.notificationType, data.eventCode, data.eventType)
        )
}

/**
 * A condition comparing a multilevel sensor reading, in a given scale, with a stored value.
 */
data class MultilevelSensorConditionModel(
    override val operand: Operand,
    override val data: MultilevelSensorConditionData
) : TypeConditionModel.ZWaveDevice, DataCondition {
    override val type = ConditionType.MULTILEVEL_SENSOR
    override val number: Int get() = data.number

    /**
     * Broken when the device no longer has this sensor in this scale.
     */
    override fun getSceneCondition(device: ZWaveSceneDevice): SceneCondition {
        // Searches every MultilevelSensor capability, flattening their sensors, and takes the
        // first sensor whose type equals data.sensorType.
        val sensor = device.capabilities.filterIsInstance<Capability.MultilevelSensor>()
            .flatMap { it.sensors }
            .firstOrNull { it.type == data.sensorType }
        // Broken when no sensor matched or that sensor has no scale whose code equals data.scale.
        // For example, a temperature sensor found but no scale with the stored code gives Broken.
        val scale = sensor?.scales?.firstOrNull { it.code == data.scale } ?: return BrokenSceneCondition(operand)
        // Passes the scale object found on the device, not the stored code, together with the
        // stored value and comparison operand.
        return MultilevelSceneCondition(
            operand,
            device,
            com.fenletor.android.mezzo.scenes.element.condition.MezzoMultilevelData(
                data.sensorType, scale, data.value, data.comparisonOperand
            )
        )
    }
}
