package com.fenletor.android.mezzo.api.request

import com.fenletor.android.mezzo.model.devices.WirelessDevice
import java.io.File
import java.util.Date

/** The name, room and group of a wireless device, as the cloud records them. */
class WirelessDeviceRequest(val number: Int, val name: String, val roomId: Int, val groupId: Int) {
    constructor(device: WirelessDevice) : this(device.number, device.name, device.roomId, device.groupId)
}

/** A wireless device to learn on the hub, found in the devices database by its [txid]. */
data class AddWirelessDeviceRequest(
    val name: String,
    val txid: String,
    val type: Int,
    val option: Int,
    val roomId: Int,
    val groupId: Int,
    val radioSirenOption: Int?,
)

/** The hub's clock: [dateTime] in the zone [offset] hours from UTC. */
data class SetDateTimeRequest(val dateTime: Date, val offset: Double)

/**
 * The hub's router mode ([mode]); in a client mode also the home network's [ssid], [pass] and
 * protection ([dcp]).
 */
class ChangeRouterModeRequest(val ssid: String?, val pass: String?, dcp: Int?, mode: Int) {
    val protection: Int? = dcp
    val routerMode: Int = mode
}

/** The archive at [backupPath] to keep on the cloud. */
class UploadBackupRequest(val backupPath: String) {
    val name: String get() = File(backupPath).name
    val bytes: ByteArray get() = File(backupPath).readBytes()
}
