package com.fenletor.android.mezzo.model.devices

import android.net.Uri
import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.devices.zw.DeprecatedZWaveAlarmSystemData
import com.fenletor.android.mezzo.model.devices.zw.SecureMode
import com.fenletor.android.mezzo.model.devices.zw.ZWaveAlarmSystemData
import com.fenletor.android.mezzo.model.devices.zw.binarysensor.BinarySensor
import com.fenletor.android.mezzo.model.devices.zw.multilevelsensor.ZwaveMultilevelSensor
import com.fenletor.android.mezzo.model.devices.zw.notification.ZWaveNotification
import com.fenletor.android.mezzo.model.devices.zw.notification.ZWaveNotificationReceivedEvent
import com.fenletor.android.mezzo.model.types.DeviceType
import com.fenletor.android.mezzo.utils.HubManager
import nl.qbusict.cupboard.annotation.Column
import nl.qbusict.cupboard.annotation.Ignore

/** A Z-Wave device (node) of a hub; deviceNumber is its node id. */
class ZWaveDevice : Device<ZWaveDevice>() {
    /** The device classes as the hub reports them. */
    data class ZwType(val basic: Int, val generic: Int, val specific: Int)

    @Column("zw_type") var zwType: ZwType? = null
    @Column("generic_type") var genericType: GenericType? = null
    @Column("specific_type") var specificType: Int? = null
    @Column("basic_type") var basicType: Int? = null
    @Column("multilevel_sensors") var multilevelSensors: List<ZwaveMultilevelSensor>? = null
    @Column("binary_sensors") var binarySensors: List<BinarySensor>? = null
    @Column("alarm_system_data_v1") var deprecatedAlarmSystemData: DeprecatedZWaveAlarmSystemData? = null
    @Column("alarm_system_data") var alarmSystemData: ZWaveAlarmSystemData? = null
    @Column("secure_mode") var secureMode: SecureMode? = null
    @Column("is_progress") var isProgress: Boolean = false
    @Column("next_value") var nextValue: Int? = null
    @Column("value") var value: Int? = null
    @Column("is_basic_set") var isBasicSet: Boolean = false
    @Column("basic_set_event_timestamp") var basicSetEventTimestamp: Long? = null
    @Column("is_interviewed") var isInterviewed: Boolean = false
    @Column("is_interview_complete") var isInterviewComplete: Boolean = false
    @Column("is_hidden") var isHidden: Boolean = false
    @Column("is_wake_up") var isWakeUp: Boolean = false
    @Column("is_multichannel") var isMultichannel: Boolean = false
    @Column("is_color_switch") var isColorSwitch: Boolean = false
    @Column("command_classes") var commandClasses: List<Int>? = null
    @Column("zw_color_capabilities") var zwColorCapabilities: List<Int>? = null
    @Column("notifications") var notifications: List<ZWaveNotification>? = null
    /** The notifications the device sent, the newest last. */
    @Column("notification_events") var notificationEvents: List<ZWaveNotificationReceivedEvent>? = null
    @Ignore var subDevices: List<ZWaveSubDevice>? = null

    val isBatteryOperated: Boolean get() = supports(COMMAND_CLASS_BATTERY)
    val isMultiLevelSensor: Boolean get() = supports(COMMAND_CLASS_SENSOR_MULTILEVEL)
    val isMeter: Boolean get() = supports(COMMAND_CLASS_METER)
    val isBinarySensor: Boolean get() = supports(COMMAND_CLASS_SENSOR_BINARY)

    private fun supports(commandClass: Int) = commandClasses?.contains(commandClass) == true

    override fun getType(): DeviceType = DeviceType.ZWAVE

    override fun getEntityClass(): Class<ZWaveDevice> = ZWaveDevice::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_ZW_DEVICES

    companion object {
        private const val COMMAND_CLASS_SENSOR_BINARY = 0x30
        private const val COMMAND_CLASS_SENSOR_MULTILEVEL = 0x31
        private const val COMMAND_CLASS_METER = 0x32
        private const val COMMAND_CLASS_BATTERY = 0x80

        @JvmStatic
        fun getAllByCurrentMezzo(): List<ZWaveDevice> =
            getAllForCertainHub(MezzoContentProvider.CONTENT_URI_ZW_DEVICES, ZWaveDevice::class.java, HubManager.requireHub().id)

        @JvmStatic
        fun byNumberAndCurrentMezzo(number: Long): ZWaveDevice? =
            cupboard.query(MezzoContentProvider.CONTENT_URI_ZW_DEVICES, ZWaveDevice::class.java)
                .withSelection("device_number = ? AND mezzo_id = ?", number.toString(), HubManager.requireHub().id.toString())
                .get()
    }
}
