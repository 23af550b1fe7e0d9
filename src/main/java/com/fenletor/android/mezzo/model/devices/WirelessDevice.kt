package com.fenletor.android.mezzo.model.devices

import android.net.Uri
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.devices.wireless.SirenOptionValue
import com.fenletor.android.mezzo.model.devices.wireless.WirelessBatteryLevel
import com.fenletor.android.mezzo.model.types.DeviceType
import com.fenletor.android.mezzo.model.types.WirelessOption
import com.fenletor.android.mezzo.model.types.WirelessType
import com.fenletor.mezzo_core.model.UserWirelessData
import nl.qbusict.cupboard.annotation.Column
import java.time.LocalDateTime

/** A wireless device (zone, sensor, siren) learnt by a hub; number is its zone number. */
class WirelessDevice : Device<WirelessDevice>() {
    @Column("number") var number: Int = 0
    /** The transmitter id; its first character tells the kind of device. */
    @Column("txid") var txid: String = ""
    @Column("wireless_type") var wirelessType: WirelessType? = null
    @Column("wireless_option") var wirelessOption: WirelessOption? = null
    @Column("is_detector") var isDetector: Boolean = false
    @Column("is_siren") var isSiren: Boolean = false
    @Column("siren_option") var sirenOption: SirenOptionValue? = null
    @Column("battery_level") var batteryLevel: WirelessBatteryLevel? = null
    @Column("is_sealed") var isSealed: Boolean = true
    /** When the hub last reported a change of its sealed state (UTC). */
    @Column("last_state_event_timestamp") var lastStateEventTimestamp: LocalDateTime? = null
    /** The signal level of the last diagnosis, and when it ran (UTC). */
    @Column("signal_level") var signalLevel: Int? = null
    @Column("diagnostic_timestamp") var diagnosticTimestamp: LocalDateTime? = null

    /** A detector learnt by the hub itself (take on board) rather than by its transmitter id. */
    val isTakeOnBoard: Boolean get() = isDetector

    override fun getType(): DeviceType = DeviceType.WIRELESS

    override fun getEntityClass(): Class<WirelessDevice> = WirelessDevice::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_WIRELESS_DEVICES

    /** Takes the hub's data of this device: its name, whether it is a detector, its kind and option. */
    fun patch(data: UserWirelessData): WirelessDevice = apply {
        name = data.name
        isDetector = data.isDetector
        val type = WirelessType.entries.getOrNull(data.type) ?: WirelessType.UNKNOWN
        wirelessType = type
        wirelessOption = WirelessOption.getByCode(type, data.option)
    }

    companion object {
        /** The hub numbers its detectors and its other wireless devices (keyfobs, sirens) apart. */
        private const val NOT_DETECTOR_OFFSET = 1000L

        /**
         * The device number of the hub's wireless [key]: a detector's is its key, the other
         * devices' come after the detectors'.
         */
        @JvmStatic
        fun keyDecoding(key: Long, isDetector: Boolean): Long = if (isDetector) key else key + NOT_DETECTOR_OFFSET

        @JvmStatic
        fun keyDecoding(key: Int, isDetector: Boolean): Long = keyDecoding(key.toLong(), isDetector)

        /** The hub's key of the device [number] (a decoded key): the other devices' numbers come after the detectors'. */
        @JvmStatic
        fun keyEncoding(number: Int): Int = if (number > NOT_DETECTOR_OFFSET) number - NOT_DETECTOR_OFFSET.toInt() else number

        /** A new device from the hub's data; [number] and deviceNumber are its decoded key. */
        fun fromCoreData(data: UserWirelessData): WirelessDevice = WirelessDevice().apply {
            val decoded = keyDecoding(data.key, data.isDetector)
            number = decoded.toInt()
            deviceNumber = decoded
            patch(data)
        }
    }
}
