// Stand-in for the hub maker's absent SDK (mezzo_core): a small working replacement that talks to the
// hub (or the hub stand-in in stubs/com/fenletor/standin/hub) over the socket protocol.
package com.fenletor.mezzo_core.endpoint

import com.fenletor.mezzo.sharedClient.message.request.FieldsCommand
import com.fenletor.mezzo.sharedClient.message.request.HubCommandType
import com.fenletor.mezzo_core.model.HubGroup
import com.fenletor.mezzo_core.model.HubRoom
import com.fenletor.mezzo_core.model.RoomGroupBase
import com.fenletor.mezzo_core.model.UserWirelessData

/** A user of the hub: its number, name, user code and role. */
data class HubUserData(val id: Long, val name: String, val pin: String, val role: String)

/** Wireless (radio) devices and the hub's users. A device on the wire: key, detector flag, type, option, name. */
class WirelessEndpoint : Endpoint() {
    private fun rows(vararg fields: Any) = call(HubCommandType.WIRELESS, *fields).map { FieldsCommand.decode(it) }

    val devices: List<UserWirelessData> get() = rows("list").map(::device)

    /** Learns the device [txid]; the answer is the device as the hub registered it. */
    fun addDevice(name: String, txid: String, type: Int, option: Int, roomId: Int, groupId: Int, sirenOption: Int?): UserWirelessData =
        device(call(HubCommandType.WIRELESS, "add", name, txid, type, option, roomId, groupId, sirenOption ?: -1))

    fun changeDevice(number: Int, name: String, roomId: Int, groupId: Int, type: Int, option: Int, sirenOption: Int?) {
        call(HubCommandType.WIRELESS, "change", number, name, roomId, groupId, type, option, sirenOption ?: -1)
    }

    fun deleteDevice(number: Int) {
        call(HubCommandType.WIRELESS, "delete", number)
    }

    fun getSignalLevel(number: Int): Int = call(HubCommandType.WIRELESS, "signal", number).first().toInt()

    val users: List<HubUserData> get() = rows("users").map(::user)

    val isAdminExist: Boolean get() = call(HubCommandType.WIRELESS, "adminExists").first() == "1"

    val admin: HubUserData get() = user(call(HubCommandType.WIRELESS, "getAdmin"))

    /** Names the hub's admin and gives it [code]; the answer is the admin. */
    fun setAdmin(name: String, code: String): HubUserData = user(call(HubCommandType.WIRELESS, "setAdmin", name, code))

    private fun device(f: List<String>) = UserWirelessData(f[0].toLong(), f[1] == "1", f[2].toInt(), f[3].toInt(), f[4])

    private fun user(f: List<String>) = HubUserData(f[0].toLong(), f[1], f[2], f[3])
}

/** Rooms (type 1) and groups (type 0) of devices. A set on the wire: number, name. */
class DeviceSetEndpoint : Endpoint() {
    fun getList(type: Int): List<RoomGroupBase> = call(HubCommandType.DEVICE_SETS, "list", type).map {
        FieldsCommand.decode(it).let { f -> toModel(type, f[0].toInt(), f[1]) }
    }

    /** The answer is the new set with the number the hub gave it. */
    fun create(type: Int, name: String): RoomGroupBase =
        toModel(type, call(HubCommandType.DEVICE_SETS, "create", type, name).first().toInt(), name)

    fun update(type: Int, number: Int, name: String): RoomGroupBase {
        call(HubCommandType.DEVICE_SETS, "update", type, number, name)
        return toModel(type, number, name)
    }

    fun delete(type: Int, number: Int) {
        call(HubCommandType.DEVICE_SETS, "delete", type, number)
    }

    private fun toModel(type: Int, number: Int, name: String): RoomGroupBase =
        if (type == ROOM) HubRoom(number, name) else HubGroup(number, name)

    companion object {
        const val ROOM = 1
    }
}

/** The hub's clock (milliseconds since the epoch, and its offset from UTC in hours) and location. */
class ClockEndpoint : Endpoint() {
    class DateTime(val epochMillis: Long, val offsetHours: Double)

    val dateTime: DateTime
        get() = call(HubCommandType.CLOCK, "get").let { DateTime(it[0].toLong(), it[1].toDouble()) }

    fun setDateTime(epochMillis: Long, offsetHours: Double) {
        call(HubCommandType.CLOCK, "set", epochMillis, offsetHours)
    }

    /** Location, time zone (hours), summer and winter time starts and the current time (milliseconds, -1 for none), GMT offset. */
    fun setGeolocation(lat: Double, lng: Double, timeZone: Double, summer: Long, winter: Long, current: Long, gmt: Long) {
        call(HubCommandType.CLOCK, "setLocation", lat, lng, timeZone, summer, winter, current, gmt)
    }
}

/** The hub's change counter: it changes whenever the hub's data changes. */
class SyncCountersEndpoint : Endpoint() {
    val counter: String get() = call(HubCommandType.SYNC_COUNTERS, "get").first()
}

/** The hub's geofences: number, name, centre (degrees) and radius (metres) each. */
class GeofenceEndpoint : Endpoint() {
    data class HubGeofence(val number: Long, val name: String, val lat: Double, val lng: Double, val radius: Int)

    val list: List<HubGeofence>
        get() = call(HubCommandType.GEOFENCES, "list").map {
            FieldsCommand.decode(it).let { f -> HubGeofence(f[0].toLong(), f[1], f[2].toDouble(), f[3].toDouble(), f[4].toInt()) }
        }

    /** The answer is the number the hub gave the new geofence. */
    fun add(name: String, lat: Double, lng: Double, radius: Int): Long =
        call(HubCommandType.GEOFENCES, "add", name, lat, lng, radius).first().toLong()

    fun update(number: Long, name: String, lat: Double, lng: Double, radius: Int) {
        call(HubCommandType.GEOFENCES, "update", number, name, lat, lng, radius)
    }

    fun remove(number: Long) {
        call(HubCommandType.GEOFENCES, "remove", number)
    }
}
