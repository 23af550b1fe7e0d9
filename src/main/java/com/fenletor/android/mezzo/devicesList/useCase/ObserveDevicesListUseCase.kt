/*
 * Builds a live, sorted list of device states for display from the device store, picking which
 * sources to watch by hub type. getList chooses between a five-source path (wireless, Z-Wave,
 * sub-devices, lights and virtual switches) and a two-source path (wireless and virtual switches).
 * Each path joins the store's observables with combineLatest, checks and casts each emitted value,
 * concatenates them into one device list, and hands it to sortAndTransformToState. That method
 * orders devices and dispatches on runtime type to an overloaded transformToState, while Z-Wave
 * sensors go further through transformNotification to pick a state from their latest notification
 * event.
 */
package com.fenletor.android.mezzo.devicesList.useCase

import com.fenletor.android.mezzo.devicesList.dao.IDeviceProvider
import com.fenletor.android.mezzo.devicesList.model.BinarySwitchZWave
import com.fenletor.android.mezzo.devicesList.model.BinarySwitchZWaveSubDevice
import com.fenletor.android.mezzo.devicesList.model.DeviceState
import com.fenletor.android.mezzo.devicesList.model.Dimmer
import com.fenletor.android.mezzo.devicesList.model.DoorLock
import com.fenletor.android.mezzo.devicesList.model.DoorWindowTwrSensor
import com.fenletor.android.mezzo.devicesList.model.MezzoLight
import com.fenletor.android.mezzo.devicesList.model.MotionTwrSensor
import com.fenletor.android.mezzo.devicesList.model.SensorZWave
import com.fenletor.android.mezzo.devicesList.model.SimpleTwr
import com.fenletor.android.mezzo.devicesList.model.SimpleZWave
import com.fenletor.android.mezzo.devicesList.model.SimpleZWaveSubDevice
import com.fenletor.android.mezzo.devicesList.model.TwrDeviceState
import com.fenletor.android.mezzo.devicesList.model.VirtualSwitches
import com.fenletor.android.mezzo.devicesList.model.ZWaveDeviceState
import com.fenletor.android.mezzo.devicesList.model.ZWaveSubDeviceState
import com.fenletor.android.mezzo.devicesList.model.value.BinarySwitchValue
import com.fenletor.android.mezzo.devicesList.model.value.DoorLockValue
import com.fenletor.android.mezzo.devicesList.model.value.MezzoLightValue
import com.fenletor.android.mezzo.devicesList.model.value.TwrSensorValue
import com.fenletor.android.mezzo.devicesList.model.value.ZWaveSensorValue
import com.fenletor.android.mezzo.model.devices.Device
import com.fenletor.android.mezzo.model.devices.GenericType
import com.fenletor.android.mezzo.model.devices.Lights
import com.fenletor.android.mezzo.model.devices.VirtualSwitchFakeDevice
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.model.devices.ZWaveSubDevice
import com.fenletor.android.mezzo.model.devices.zw.notification.ZWaveNotificationEventType
import com.fenletor.android.mezzo.model.devices.zw.notification.ZWaveNotificationReceivedEvent
import com.fenletor.android.mezzo.model.types.WirelessType
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.devices.getDiff
import com.fenletor.android.mezzo.utils.interfaces.fromCode
import com.fenletor.android.mezzo.utils.interfaces.HubProvider

import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable

/**
 * Holds no mutable state of its own; each getList call builds a fresh stream from the two injected
 * dependencies.
 */
class ObserveDevicesListUseCase(
    private val database: IDeviceProvider,
    private val hubProvider: HubProvider
) : ILoggable {

    /**
     * The hub type is read once, when the stream is built, so a later hub change does not switch
     * an existing subscription. If hub or type is null, the null-aware chain yields null, which is
     * not true, so the Mezzo path is used.
     */
    fun getList(): Flowable<List<DeviceState>> {
        if (hubProvider.hub?.type?.isNessCentralOrNessCentralGen2() == true) {
            return getListForNessCentral()
        }
        return getListForMezzo()
    }

    private fun getListForMezzo(): Flowable<List<DeviceState>> {
        // LATEST keeps only the newest pending emission when downstream is slower, so the combiner
        // works on current snapshots rather than a queue of old ones.
        val twrObservable = database.observeTwr().toFlowable(BackpressureStrategy.LATEST)
        val zWaveObservable = database.observeZWave().toFlowable(BackpressureStrategy.LATEST)
        val subDevicesObservable = database.observeSubDevices().toFlowable(BackpressureStrategy.LATEST)
        val zWavePM2Observable = database.observeMezzoLights().toFlowable(BackpressureStrategy.LATEST)
        val virtualSwitchObservable = database.observeVirtualSwitch().toFlowable(BackpressureStrategy.LATEST)

        // combineLatest emits nothing until every source has emitted at least once, then re-emits
        // whenever any source changes. The array passed to the combiner follows the order of this
        // list, and the index checks below depend on that order.
        return Flowable.combineLatest<Any, List<DeviceState>>(
            listOf(twrObservable, zWaveObservable, subDevicesObservable, zWavePM2Observable, virtualSwitchObservable),
            { devices ->
                if (devices.size != 5) {
                    // An exception thrown inside the combiner reaches subscribers as onError and
                    // ends the stream.
                    throw IllegalStateException("Expect list with values for every observable query")
                }
                val twr = devices[0]
                if (twr !is List<*>) {
                    throw IllegalArgumentException("Expected class: ${List::class.simpleName} but received ${twr::class.simpleName}")
                }
                @Suppress("UNCHECKED_CAST")
                val twrList = twr as List<Device<*>>
                val zWave = devices[1]
                if (zWave !is List<*>) {
                    throw IllegalArgumentException("Expected class: ${List::class.simpleName} but received ${zWave::class.simpleName}")
                }
                // Each step appends to the previous list, so the order here is only wireless
                // first, then Z-Wave, then sub-devices; it does not affect output because the
                // whole list is re-sorted later.
                @Suppress("UNCHECKED_CAST") val zWaveList = twrList + (zWave as List<Device<*>>)
                val subDevices = devices[2]
                if (subDevices !is List<*>) {
                    throw IllegalArgumentException("Expected class: ${List::class.simpleName} but received ${subDevices::class.simpleName}")
                }
                @Suppress("UNCHECKED_CAST") val subDevicesList = zWaveList + (subDevices as List<Device<*>>)
                val zWavePM2 = devices[3]
                // The lights source emits a single Lights object rather than a list, so it is
                // appended as one element; the virtual switch source below works the same way.
                if (zWavePM2 !is Lights) {
                    throw IllegalArgumentException("Expected class: ${Lights::class.simpleName} but received ${zWavePM2::class.simpleName}")
                }
                val wPM2List = subDevicesList + zWavePM2
                val virtualSwitch = devices[4]
                if (virtualSwitch !is VirtualSwitchFakeDevice) {
                    throw IllegalArgumentException("Expected class: ${VirtualSwitchFakeDevice::class.simpleName} but received ${virtualSwitch::class.simpleName}")
                }
                val list = wPM2List + virtualSwitch
                // The distinctUntilChanged below drops a list equal to the previous one, which
                // depends on how the state classes define equals.
                return@combineLatest sortAndTransformToState(list)
            }
        ).distinctUntilChanged()
    }

    /**
     * Same pattern with two sources only; Z-Wave, sub-devices and lights are not observed at all
     * for this hub type.
     */
    private fun getListForNessCentral(): Flowable<List<DeviceState>> {
        val twrObservable = database.observeTwr().toFlowable(BackpressureStrategy.LATEST)
        val virtualSwitchObservable = database.observeVirtualSwitch().toFlowable(BackpressureStrategy.LATEST)

        return Flowable.combineLatest<Any, List<DeviceState>>(
            listOf(twrObservable, virtualSwitchObservable),
            { devices ->
                if (devices.size != 2) {
                    throw IllegalStateException("Expect list with values for every observable query")
                }
                val twr = devices[0]
                if (twr !is List<*>) {
                    throw IllegalArgumentException("Expected class: ${List::class.simpleName} but received ${twr::class.simpleName}")
                }
                @Suppress("UNCHECKED_CAST")
                val twrList = twr as List<Device<*>>
                val virtualSwitch = devices[1]
                if (virtualSwitch !is VirtualSwitchFakeDevice) {
                    throw IllegalArgumentException("Expected class: ${VirtualSwitchFakeDevice::class.simpleName} but received ${virtualSwitch::class.simpleName}")
                }
                val list = twrList + virtualSwitch
                return@combineLatest sortAndTransformToState(list)
            }
        ).distinctUntilChanged()
    }

    /**
     * Sorts ascending by position, with ties broken by createdAt. For example, (position,
     * createdAt) pairs (2,5), (1,9), (1,3) come out as (1,3), (1,9), (2,5). The when tests types
     * in order, so a device matching several types takes the first branch; any other type throws
     * and errors the stream.
     */
    private fun sortAndTransformToState(devices: List<Device<*>>): List<DeviceState> {
        return devices
            .sortedWith(compareBy({ it.position }, { it.createdAt }))
            .map { device ->
                return@map when (device) {
                    is WirelessDevice -> transformToState(device)
                    is ZWaveDevice -> transformToState(device)
                    is ZWaveSubDevice -> transformToState(device)
                    is Lights -> transformToState(device)
                    is VirtualSwitchFakeDevice -> transformToState(device)
                    else -> throw IllegalArgumentException("Try to parse invalid device type")
                }
            }
    }

    private fun transformToState(device: VirtualSwitchFakeDevice): VirtualSwitches {
        return VirtualSwitches(device.id, device.name, device.icon.icon)
    }

    /**
     * If the stored value code matches no MezzoLightValue, the light shows as OFF.
     */
    private fun transformToState(device: Lights): MezzoLight {
        return MezzoLight(
            device.id,
            device.name,
            device.icon.icon,
            MezzoLightValue.values().fromCode(device.value, MezzoLightValue.OFF)
        )
    }

    /**
     * DOOR_WINDOW_SENSOR and ZONE share one state class; isSealed true maps to SEALED, false to
     * UNSEALED. Every other wireless type becomes SimpleTwr, which carries no value.
     */
    private fun transformToState(device: WirelessDevice): TwrDeviceState {
        return when (device.wirelessType) {
            WirelessType.DOOR_WINDOW_SENSOR, WirelessType.ZONE -> DoorWindowTwrSensor(
                device.id,
                device.name,
                device.icon.icon,
                if (device.isSealed) TwrSensorValue.SEALED else TwrSensorValue.UNSEALED
            )
            WirelessType.MOTION_SENSOR -> MotionTwrSensor(
                device.id,
                device.name,
                device.icon.icon,
                if (device.isSealed) TwrSensorValue.SEALED else TwrSensorValue.UNSEALED
            )
            else -> SimpleTwr(device.id, device.name, device.icon.icon)
        }
    }

    /**
     * For binary switches, the pending flag is true exactly when nextValue is non-null.
     * Sub-devices that are not binary switches lose their value entirely.
     */
    private fun transformToState(device: ZWaveSubDevice): ZWaveSubDeviceState {
        if (device.isBinarySwitch) {
            return BinarySwitchZWaveSubDevice(
                device.id,
                device.name,
                device.icon.icon,
                BinarySwitchValue.getBy(device.value),
                device.nextValue?.let { BinarySwitchValue.getBy(it) },
                device.nextValue != null
            )
        }

        return SimpleZWaveSubDevice(device.id, device.name, device.icon.icon)
    }

    /**
     * The nullable var is set per branch; unmatched generic types, and sensors with no usable
     * notification, fall through to SimpleZWave below.
     */
    private fun transformToState(device: ZWaveDevice): ZWaveDeviceState {
        var deviceState: ZWaveDeviceState? = null
        when (device.genericType) {
            GenericType.SWITCH_BINARY -> {
                deviceState = BinarySwitchZWave(
                    device.id,
                    device.name,
                    device.icon.icon,
                    BinarySwitchValue.getBy(device.value),
                    device.isProgress,
                    device.nextValue?.let { BinarySwitchValue.getBy(it) },
                    device.isInterviewed,
                    device.isColorSwitch
                )
            }
            GenericType.SWITCH_MULTILEVEL -> {
                // Clamps the dimmer level. Values 0 to 98 pass unchanged, 99 becomes 100, and
                // anything outside 0..99, for example 150 or -1, becomes 0.
                var dimmerValue = device.value
                if (dimmerValue in 0..99) {
                    if (dimmerValue == 99) {
                        dimmerValue = 100
                    }
                } else {
                    dimmerValue = 0
                }

                // The in-progress flag comes from nextValue being non-null, and nextValue is
                // passed through raw, without the clamping applied to the current value.
                deviceState = Dimmer(
                    device.id, device.name, device.icon.icon,
                    dimmerValue,
                    device.nextValue != null,
                    device.nextValue, device.isInterviewed, device.isColorSwitch
                )
            }
            GenericType.ENTRY_CONTROL -> {
                // The current value falls back to UNKNOWN on an unmatched code, but nextValue is
                // mapped with fromCode without a default, so its result on no match is whatever
                // fromCode returns then.
                deviceState = DoorLock(
                    device.id, device.name, device.icon.icon,
                    DoorLockValue.values().fromCode(device.value, DoorLockValue.UNKNOWN),
                    device.nextValue != null,
                    device.nextValue?.let { DoorLockValue.values().fromCode(it) },
                    device.isInterviewed, device.isColorSwitch
                )
            }
            // A null result from transformNotification falls through to SimpleZWave.
            GenericType.SENSOR_BINARY, GenericType.SENSOR_MULTILEVEL, GenericType.SENSOR_NOTIFICATION -> {
                deviceState = transformNotification(device)
            }
            else -> {}
        }

        if (deviceState == null) {
            // get unknown. Transform to simple ZWave device
            deviceState = SimpleZWave(
                device.id, device.name, device.icon.icon,
                device.isInterviewed, device.isColorSwitch
            )
        }

        return deviceState
    }

    /**
     * Returns null for a device that is not a notification device, for null or empty events, when
     * no event is of a supported type, or when the latest supported event has no sensor value.
     */
    private fun transformNotification(device: ZWaveDevice): ZWaveDeviceState? {
        if (!device.isNotification) {
            return null
        }

        // When any open/close event exists, all other events are dropped. For example, events
        // [OPEN at t=10, TAMPER at t=20] keep only OPEN, so the device shows DOOR_WINDOW_OPENED
        // despite the newer tamper event.
        var notifications: List<ZWaveNotificationReceivedEvent>? = if (isContainsOpenCloseEvents(device)) {
            // in case if device contains door window open close state we should use only OPEN/CLOSE notifications
            device.notificationEvents?.filter { it.getEvent().type == ZWaveNotificationEventType.WINDOW_DOOR_IS_OPEN ||
                    it.getEvent().type == ZWaveNotificationEventType.WINDOW_DOOR_IS_CLOSED }
        } else {
            device.notificationEvents
        }

        // Filters to supported types, then takes the highest timestamp; on equal timestamps
        // maxByOrNull keeps the first one in list order. An empty list after filtering yields
        // null.
        return notifications
            ?.filter { isNotificationEventSupportedInUI(it.getEvent().type) }
            ?.maxByOrNull { it.timestamp }
            ?.let {
                val sensorValue = when (it.getEvent().type) {
                    ZWaveNotificationEventType.MOTION_DETECTION, ZWaveNotificationEventType.MOTION_DETECTION_LOCATION_PROVIDED -> ZWaveSensorValue.MOTION_DETECTED
                    ZWaveNotificationEventType.WINDOW_DOOR_IS_OPEN -> ZWaveSensorValue.DOOR_WINDOW_OPENED
                    ZWaveNotificationEventType.WINDOW_DOOR_IS_CLOSED -> ZWaveSensorValue.DOOR_WINDOW_CLOSED
                    ZWaveNotificationEventType.TAMPERING_INVALID_CODE, ZWaveNotificationEventType.TAMPERING_PRODUCT_COVER_REMOVED -> ZWaveSensorValue.TAMPER
                    else -> null
                }

                if (sensorValue == null) { // we don't have logic to handle this event in UI
                    // Because let is inline, this return exits transformNotification itself, not
                    // just the lambda.
                    return null
                }

                // The value passed after sensorValue is getDiff's result for the chosen event's
                // timestamp.
                SensorZWave(
                    device.id, device.name, device.icon.icon,
                    sensorValue,
                    getDiff(it.timestamp), device.isInterviewed,
                    device.isColorSwitch
                )
            }
    }

    /**
     * Method checks if device has open close notifications.
     * If so we should use only their notifications for state. We should ignore all other for this device.
     */
    private fun isContainsOpenCloseEvents(device: ZWaveDevice): Boolean {
        // If the list is null the apply block is skipped and the method returns false. The return
        // inside forEach exits the whole method at the first open or close event.
        device.notificationEvents?.apply {
            if (isEmpty()) {
                return false
            }

            forEach {
                if (it.getEvent().type == ZWaveNotificationEventType.WINDOW_DOOR_IS_OPEN ||
                    it.getEvent().type == ZWaveNotificationEventType.WINDOW_DOOR_IS_CLOSED
                ) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Must list the same types that the when in transformNotification maps; a type accepted here
     * but not mapped there passes the filter and then makes the result null.
     */
    private fun isNotificationEventSupportedInUI(eventType: ZWaveNotificationEventType): Boolean {
        return when (eventType) {
            ZWaveNotificationEventType.MOTION_DETECTION,
            ZWaveNotificationEventType.MOTION_DETECTION_LOCATION_PROVIDED,
            ZWaveNotificationEventType.WINDOW_DOOR_IS_OPEN,
            ZWaveNotificationEventType.WINDOW_DOOR_IS_CLOSED,
            ZWaveNotificationEventType.TAMPERING_INVALID_CODE,
            ZWaveNotificationEventType.TAMPERING_PRODUCT_COVER_REMOVED -> true
            else -> false
        }
    }
}
