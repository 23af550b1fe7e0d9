/*
 * Models a Z-Wave node of a hub as a Cupboard row: fromCoreFormat fills it from the hub's
 * ZwaveData and toCoreFormat turns it back. Capability flags such as isMeter or isDoorLock are
 * worked out on each read from the commandClasses list, so all of them stay false until a hub
 * report has set that list. Endpoints are held in subDevices, which is not stored with the row.
 * fromCoreFormat builds them in memory, and loadSubDevices reads them from the sub-device table by
 * this row's id. The companion adds lookups limited to the current hub.
 */
package com.fenletor.android.mezzo.model.devices

import android.net.Uri
import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.devices.zw.CentralSceneInfo
import com.fenletor.android.mezzo.model.devices.zw.DeprecatedZWaveAlarmSystemData
import com.fenletor.android.mezzo.model.devices.zw.SecureMode
import com.fenletor.android.mezzo.model.devices.zw.TwrAlarmSystemDataType
import com.fenletor.android.mezzo.model.devices.zw.ZWaveAlarmSystemData
import com.fenletor.android.mezzo.model.devices.zw.ZwIdent
import com.fenletor.android.mezzo.model.devices.zw.binarysensor.BinarySensor
import com.fenletor.android.mezzo.model.devices.zw.multilevelsensor.ZwaveMultilevelSensor
import com.fenletor.android.mezzo.model.devices.zw.notification.ZWaveNotification
import com.fenletor.android.mezzo.model.devices.zw.notification.ZWaveNotificationReceivedEvent
import com.fenletor.android.mezzo.model.types.DeviceType
import com.fenletor.android.mezzo.model.types.WirelessOption
import com.fenletor.android.mezzo.model.types.WirelessType
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.mezzo_core.model.zw.ZwaveData
import com.fenletor.mezzo_core.model.zw.ZwColorCapabilities
import com.fenletor.mezzo_core.model.ColorSwitchComponentEnum
import com.fenletor.android.mezzo.api.model.ZWaveColors
import nl.qbusict.cupboard.annotation.Column
import nl.qbusict.cupboard.annotation.Ignore

/** A Z-Wave device (node) of a hub; deviceNumber is its node id. */
class ZWaveDevice : Device<ZWaveDevice>() {
    /** The device classes as the hub reports them. */
    data class ZwType(val basic: Int, val generic: Int, val specific: Int)

    /**
     * Holds the basic, generic and specific classes together. fromCoreFormat also writes the same
     * values to basicType, genericType and specificType, so both forms are set in one step.
     */
    @Column("zw_type") var zwType: ZwType? = null
    /**
     * UNKNOWN when the hub's generic code matches no GenericType entry.
     */
    @Column("generic_type") var genericType: GenericType? = null
    @Column("specific_type") var specificType: Int? = null
    @Column("basic_type") var basicType: Int? = null
    @Column("multilevel_sensors") var multilevelSensors: List<ZwaveMultilevelSensor>? = null
    @Column("binary_sensors") var binarySensors: List<BinarySensor>? = null
    /**
     * An older single-notification form of the alarm data, which fromCoreFormat never writes.
     */
    @Column("alarm_system_data_v1") var deprecatedAlarmSystemData: DeprecatedZWaveAlarmSystemData? = null
    /**
     * Until fromCoreFormat sets it, the default means not addable and not added, with no option
     * and no notification types.
     */
    @Column("alarm_system_data") var alarmSystemData: ZWaveAlarmSystemData = ZWaveAlarmSystemData(false, false, null, null)
    @Column("secure_mode") var secureMode: SecureMode? = null
    @Column("is_progress") var isProgress: Boolean = false
    @Column("next_value") var nextValue: Int? = null
    @Column("value") var value: Int = 0
    @Column("is_basic_set") var isBasicSet: Boolean = false
    @Column("basic_set_event_timestamp") var basicSetEventTimestamp: Long? = null
    @Column("is_interviewed") @JvmField var isInterviewed: Boolean = false
    @Column("is_interview_complete") @JvmField var isInterviewComplete: Boolean = false
    @Column("is_hidden") var isHidden: Boolean = false
    @Column("is_wake_up") @JvmField var isWakeUp: Boolean = false
    /**
     * fromCoreFormat sets this to whether the hub listed any endpoints.
     */
    @Column("is_multichannel") var isMultichannel: Boolean = false
    /**
     * fromCoreFormat sets this to true exactly when the hub reported colour capabilities.
     */
    @Column("is_color_switch") var isColorSwitch: Boolean = false
    @Column("command_classes") var commandClasses: List<Int>? = null
    @Column("zw_color_capabilities") var zwColorCapabilities: ZwColorCapabilities? = null
    /** The colour the switch shows, as last fetched or set. */
    @Column("zw_colors") var zwColors: ZWaveColors? = null
    @Column("notifications") var notifications: List<ZWaveNotification>? = null
    /** The notifications the device sent, the newest last. */
    @Column("notification_events") var notificationEvents: List<ZWaveNotificationReceivedEvent>? = null
    /** The battery level in percent, as last reported. */
    @Column("battery_level") var batteryLevel: Int? = null
    /** The last meter reading of each scale. */
    @Column("energy_data") var energyData: List<ZWaveEnergyData>? = null
    @Column("ident") var ident: ZwIdent = ZwIdent()
    @Column("central_scene_info") var centralSceneInfo: CentralSceneInfo? = null
    @Ignore var subDevices: List<ZWaveSubDevice>? = null
    @Ignore @JvmField var isFavorite: Boolean = false

    /**
     * Each flag is true only when commandClasses is non-null and contains that class code, so a
     * null list makes every flag false.
     */
    val isBatteryOperated: Boolean get() = supports(COMMAND_CLASS_BATTERY)
    val isMultiLevelSensor: Boolean get() = supports(COMMAND_CLASS_SENSOR_MULTILEVEL)
    val isMeter: Boolean get() = supports(COMMAND_CLASS_METER)
    val isBinarySensor: Boolean get() = supports(COMMAND_CLASS_SENSOR_BINARY)
    val isBinarySwitch: Boolean get() = supports(COMMAND_CLASS_SWITCH_BINARY)
    val isMultiLevelSwitch: Boolean get() = supports(COMMAND_CLASS_SWITCH_MULTILEVEL)
    val isDoorLock: Boolean get() = supports(COMMAND_CLASS_DOOR_LOCK)
    val isNotification: Boolean get() = supports(COMMAND_CLASS_NOTIFICATION)
    val isSupportCentralScene: Boolean get() = supports(COMMAND_CLASS_CENTRAL_SCENE)
    val isConfiguration: Boolean get() = supports(COMMAND_CLASS_CONFIGURATION)
    val isMultichannelAssociation: Boolean get() = supports(COMMAND_CLASS_MULTI_CHANNEL_ASSOCIATION)
    val isZWavePlus: Boolean get() = supports(COMMAND_CLASS_ZWAVEPLUS_INFO)

    /** The level of each colour channel of [zwColors]. */
    val colorComponents: Map<ColorSwitchComponentEnum, Int>?
        get() = zwColors?.let {
            // Builds a new map on every read. The result is null when no colours are known, so
            // callers can tell an unknown colour from one with every channel at zero.
            mapOf(
                ColorSwitchComponentEnum.MZ_ZWAVE_COLOR_WHITE_WARM to it.warmWhite,
                ColorSwitchComponentEnum.MZ_ZWAVE_COLOR_WHITE_COLD to it.coldWhite,
                ColorSwitchComponentEnum.MZ_ZWAVE_COLOR_RED to it.red,
                ColorSwitchComponentEnum.MZ_ZWAVE_COLOR_GREEN to it.green,
                ColorSwitchComponentEnum.MZ_ZWAVE_COLOR_BLUE to it.blue,
            )
        }

    /**
     * Comparing with true makes a null commandClasses list count as unsupported instead of
     * throwing.
     */
    private fun supports(commandClass: Int) = commandClasses?.contains(commandClass) == true

    /**
     * Takes the node as the hub describes it: number, name, types, room and icon, what its interview
     * found (command classes, colours, endpoints as subDevices, wake-up) and its alarm-system data.
     */
    @JvmOverloads
    fun fromCoreFormat(data: ZwaveData, hubId: Long? = mezzoId) {
        // deviceNumber takes the node number. hubId defaults to the current mezzoId, so a call
        // without it, including the Java overload that @JvmOverloads generates, keeps the row's
        // hub.
        deviceNumber = data.number.toLong()
        name = data.name
        // A generic code that matches no entry, for example 0x99, maps to UNKNOWN instead of null.
        genericType = GenericType.values().firstOrNull { it.code == data.type } ?: GenericType.UNKNOWN
        roomId = data.roomNumber
        iconCode = data.iconCode
        mezzoId = hubId
        basicType = data.basicType
        specificType = data.specificType
        // zwType stores data.type as its generic code, the same value genericType was matched
        // against.
        zwType = ZwType(data.basicType, data.type, data.specificType)
        isInterviewed = data.isInterviewed
        isInterviewComplete = data.isInterviewComplete
        isWakeUp = data.isWakeUp
        commandClasses = data.commandClasses
        isColorSwitch = data.colorCapabilities != null
        zwColorCapabilities = data.colorCapabilities
        isMultichannel = data.subDevices.isNotEmpty()
        // Each endpoint becomes a new ZWaveSubDevice, and no row id or parentDeviceId is set here.
        // Both subDeviceNumber and deviceNumber take the endpoint number, and the basic class is
        // fixed at 0.
        subDevices = data.subDevices.map { sub ->
            ZWaveSubDevice().apply {
                subDeviceNumber = sub.number.toLong()
                deviceNumber = sub.number.toLong()
                name = sub.name
                iconCode = sub.iconCode
                zwType = ZwType(0, sub.generic, sub.specific)
                commandClasses = sub.commandClasses
                commandClass = sub.commandClass
                mezzoId = hubId
            }
        }
        // canBeAdded depends only on whether any alarm notifications were reported. A negative
        // alarmOption gives isAdded false and a null option; an option of 2 sets isAdded and looks
        // up code 2 for ZW_TWR. Each notification's twrType is an index into WirelessType.entries,
        // and an index out of range gives a null wireless type.
        alarmSystemData = ZWaveAlarmSystemData(
            data.alarmNotifications.isNotEmpty(),
            data.alarmOption >= 0,
            if (data.alarmOption >= 0) WirelessOption.getByCode(WirelessType.ZW_TWR, data.alarmOption) else null,
            data.alarmNotifications.map { TwrAlarmSystemDataType(WirelessType.entries.getOrNull(it.twrType), it.notificationType, it.commandClass, it.eventTypes) }
        )
    }

    /** The node as the hub takes it back: number, name, generic type, room, icon and sub-device count. */
    fun toCoreFormat(): ZwaveData = ZwaveData(
        deviceNumber.toInt(), name, (genericType ?: GenericType.UNKNOWN).code, roomId, iconCode, subDevices?.size ?: 0
    )

    /** Reads this device's sub-devices (endpoints) from the database into subDevices. */
    fun loadSubDevices() {
        // Matches parent_device_id against this row's id, so only sub-devices stored under that
        // parent come back. The result replaces any list fromCoreFormat built.
        subDevices = cupboard.query(MezzoContentProvider.CONTENT_URI_ZW_SUB_DEVICES, ZWaveSubDevice::class.java)
            .withSelection("parent_device_id = ?", id.toString())
            .list()
    }

    override fun getType(): DeviceType = DeviceType.Z_WAVE

    override fun getEntityClass(): Class<ZWaveDevice> = ZWaveDevice::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_ZW_DEVICES

    /**
     * Both lookups call HubManager.requireHub on every use. byNumberAndCurrentMezzo filters by
     * device number and hub id and returns a single row or null.
     */
    companion object {
        /**
         * These two codes are public because ZWaveSubDevice.isBinarySwitch compares its
         * commandClass with the binary-switch code.
         */
        const val COMMAND_CLASS_SWITCH_BINARY = 0x25
        const val COMMAND_CLASS_SWITCH_MULTILEVEL = 0x26
        /**
         * Command class codes that the capability flags look for in commandClasses.
         */
        private const val COMMAND_CLASS_CENTRAL_SCENE = 0x5B
        private const val COMMAND_CLASS_DOOR_LOCK = 0x62
        private const val COMMAND_CLASS_NOTIFICATION = 0x71
        private const val COMMAND_CLASS_SENSOR_BINARY = 0x30
        private const val COMMAND_CLASS_SENSOR_MULTILEVEL = 0x31
        private const val COMMAND_CLASS_METER = 0x32
        private const val COMMAND_CLASS_BATTERY = 0x80
        private const val COMMAND_CLASS_CONFIGURATION = 0x70
        private const val COMMAND_CLASS_MULTI_CHANNEL_ASSOCIATION = 0x8E
        private const val COMMAND_CLASS_ZWAVEPLUS_INFO = 0x5E

        /** The devices of the table at [uri] that belong to the current hub. */
        @JvmStatic
        fun <D : Device<D>> getAllByCurrentMezzo(uri: Uri, clazz: Class<D>): List<D> =
            getAllForCertainHub(uri, clazz, HubManager.requireHub().id)

        /** The current hub's device of the table at [uri] with this number, or null. */
        @JvmStatic
        fun <D : Device<D>> byNumberAndCurrentMezzo(number: Long, uri: Uri, clazz: Class<D>): D? =
            cupboard.query(uri, clazz)
                .withSelection("device_number = ? AND mezzo_id = ?", number.toString(), HubManager.requireHub().id.toString())
                .get()
    }
}
