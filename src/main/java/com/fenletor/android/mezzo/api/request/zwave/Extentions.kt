/*
 * Builds the request objects for one ZWaveDevice: info, update, sphere, security option and
 * capability. Each extension function reads the device's current fields into a new request keyed
 * by the device number as an Int, and none of them changes the device. The update and sphere
 * requests stamp the time of the call in ISO 8601 and reduce the interview flags to a status
 * string. Most nullable device lists pass through as null, but the sensor list is always built,
 * even if it is empty.
 */
package com.fenletor.android.mezzo.api.request.zwave

import com.google.gson.internal.bind.util.ISO8601Utils
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import java.util.Calendar

/**
 * The sensor list holds binary sensors first, each with only its type and null scales, then
 * multilevel sensors with the type's unique code and their scale codes.
 */
fun ZWaveDevice.toZWaveInfoSphereRequest(): ZWaveInfoSphereRequest =
    ZWaveInfoSphereRequest(
        this.deviceNumber.toInt(),
        this.notifications?.map { ZWaveInfoSphereRequest.Notification(it.type, it.events.map { event-> event.code.toString() }) },
        mutableListOf<ZWaveInfoSphereRequest.Sensor>().apply {
            // When binarySensors is null, no binary entries are added, and the check below can
            // still add the generic entry.
            this@toZWaveInfoSphereRequest.binarySensors?.let {
                addAll(it.map { s -> ZWaveInfoSphereRequest.Sensor(s.type, null) })
            }
            this@toZWaveInfoSphereRequest.multilevelSensors?.let {
                addAll(
                    it.map { s -> ZWaveInfoSphereRequest.Sensor(
                        s.type.uniqueCode,
                        s.scales.map { scales -> scales.code }
                    ) }
                )
            }

            // A binary sensor device without reported sensors still gets a generic entry
            if (this@toZWaveInfoSphereRequest.isBinarySensor &&
                (this@toZWaveInfoSphereRequest.binarySensors == null || this@toZWaveInfoSphereRequest.binarySensors?.isEmpty() == true)) {
                // For example, a binary sensor device with an empty binarySensors list and two
                // multilevel sensors yields those two entries followed by Sensor(0, null).
                add(ZWaveInfoSphereRequest.Sensor(0, null))
            }
        },
        this.subDevices?.map {
            ZWaveInfoSphereRequest.SubDevice(
                it.name,
                it.subDeviceNumber.toInt(),
                it.zwType.specific,
                it.zwType.generic,
                it.icon.code,
                it.isEnabled,
                it.commandClasses
            )
        },
        this.centralSceneInfo?.nodesInfo?.map { info ->
            ZWaveInfoSphereRequest.Button(info.sceneId, info.attributes.map { attribute -> attribute.toString() })
        }

    )


/**
 * The status is "complete" only when both interview flags are true. A device that is interviewed
 * but not complete reports "not_started".
 */
fun ZWaveDevice.toZWaveUpdateRequest(): ZWaveUpdateRequest =
    ZWaveUpdateRequest(
        this.deviceNumber.toInt(),
        this.name,
        this.genericType?.code,
        this.basicType,
        this.specificType,
        ISO8601Utils.format(Calendar.getInstance().time),
        if (this.isInterviewed && this.isInterviewComplete) "complete" else "not_started",
        this.roomId,
        this.groupId
    )


/**
 * Carries the same fields as the update request, but without room and group.
 */
fun ZWaveDevice.toZWaveSphereRequest() =
    ZWaveSphereRequest(
        this.deviceNumber.toInt(),
        this.name,
        this.genericType?.code,
        this.basicType,
        this.specificType,
        ISO8601Utils.format(Calendar.getInstance().time),
        if (this.isInterviewed && this.isInterviewComplete) "complete" else "not_started"
    )

/**
 * When alarmSystemData is null, every security field is sent as null, but the device number is
 * still set.
 */
fun ZWaveDevice.toZWaveSecurityOptionSphereRequest() =
    ZWaveSecurityOptionSphereRequest(
        this.deviceNumber.toInt(),
        this.alarmSystemData?.canBeAdded,
        this.alarmSystemData?.isAdded,
        this.alarmSystemData?.option?.code,
        this.alarmSystemData?.twrDataTypes?.map { ZWaveSecurityOptionSphereRequest.SecureOptionConditionData(it) }
    )



/**
 * countCentralScene is 0 when either the central scene info or its node list is null. One
 * positional argument is always false.
 */
fun ZWaveDevice.toZWaveCapabilitySphereRequest() =
    ZWaveCapabilitySphereRequest(
        this.deviceNumber.toInt(),
        this.zwColorCapabilities?.colorChannels?.map { it.toString() },
        this.isBatteryOperated,
        this.isWakeUp,
        supportsMeter = this.isMeter,
        supportsDoorLock = this.isDoorLock,
        supportsColorSwitch = this.isColorSwitch,
        supportsCentralScene = this.isSupportCentralScene,
        supportsConfiguration = this.isConfiguration,
        supportsMultichannel = this.isMultichannel,
        supportsMultichannelAssociation = this.isMultichannelAssociation,
        supportsNotification = this.isNotification,
        supportsMultiLevelSensor = this.isMultiLevelSensor,
        supportsBinarySensor = this.isBinarySensor,
        supportsBinarySwitch = this.isBinarySwitch,
        supportsMultiLevelSwitch = this.isMultiLevelSwitch,
        supportsZWavePlus = this.isZWavePlus,
        false,
        countCentralScene = this.centralSceneInfo?.nodesInfo?.size?:0
    )
