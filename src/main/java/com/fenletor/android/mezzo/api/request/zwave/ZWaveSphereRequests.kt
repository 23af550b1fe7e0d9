package com.fenletor.android.mezzo.api.request.zwave

import com.fenletor.android.mezzo.model.devices.zw.TwrAlarmSystemDataType

/** A Z-Wave device of the current hub, as the cloud records it when the device is added. */
data class ZWaveSphereRequest(
    val number: Int,
    val name: String,
    val genericType: Int?,
    val basicType: Int?,
    val specificType: Int?,
    val interviewedAt: String,
    val interviewStatus: String,
)

/** The changed name, types, room and group of a Z-Wave device. */
data class ZWaveUpdateRequest(
    val number: Int,
    val name: String,
    val genericType: Int?,
    val basicType: Int?,
    val specificType: Int?,
    val interviewedAt: String,
    val interviewStatus: String,
    val roomId: Int,
    val groupId: Int,
)

/** What a Z-Wave device reports: its notifications, sensors, channels and buttons. */
data class ZWaveInfoSphereRequest(
    val number: Int,
    val notifications: List<Notification>?,
    val sensors: List<Sensor>,
    val subDevices: List<SubDevice>?,
    val buttons: List<Button>?,
) {
    data class Notification(val type: Int, val events: List<String>)

    data class Sensor(val type: Int, val scales: List<Int>?)

    data class SubDevice(
        val name: String,
        val number: Int,
        val specificType: Int,
        val genericType: Int,
        val icon: Int,
        val isEnabled: Boolean,
        val commandClasses: List<Int>?,
    )

    data class Button(val sceneId: Int, val attributes: List<String>)
}

/** How a Z-Wave device takes part in the alarm system. */
data class ZWaveSecurityOptionSphereRequest(
    val number: Int,
    val canBeAdded: Boolean?,
    val isAdded: Boolean?,
    val option: Int?,
    val conditions: List<SecureOptionConditionData>?,
) {
    data class SecureOptionConditionData(
        val wirelessType: String?,
        val notificationType: Int,
        val commandClass: Int,
        val eventTypes: List<Int>,
    ) {
        constructor(data: TwrAlarmSystemDataType) :
            this(data.wirelessType?.name, data.notificationType, data.commandClass, data.eventTypes)
    }
}

/** The command classes a Z-Wave device supports. */
data class ZWaveCapabilitySphereRequest(
    val number: Int,
    val colorChannels: List<String>?,
    val batteryOperated: Boolean,
    val wakeUp: Boolean,
    val supportsMeter: Boolean,
    val supportsDoorLock: Boolean,
    val supportsColorSwitch: Boolean,
    val supportsCentralScene: Boolean,
    val supportsConfiguration: Boolean,
    val supportsMultichannel: Boolean,
    val supportsMultichannelAssociation: Boolean,
    val supportsNotification: Boolean,
    val supportsMultiLevelSensor: Boolean,
    val supportsBinarySensor: Boolean,
    val supportsBinarySwitch: Boolean,
    val supportsMultiLevelSwitch: Boolean,
    val supportsZWavePlus: Boolean,
    val supportsSecurity: Boolean,
    val countCentralScene: Int,
)
