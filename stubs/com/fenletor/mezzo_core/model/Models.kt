// Stand-in for the hub maker's absent SDK (mezzo_core): a small working replacement that talks to the
// hub (or the hub stand-in in stubs/com/fenletor/standin/hub) over the socket protocol.
package com.fenletor.mezzo_core.model

/** A hub found on the network, or where to reach it. */
data class HubDevice(val ip: String?, val port: Int, val ssid: String?, val serial: String? = null)

/** A room or group as the hub keeps it: its number and name. */
abstract class RoomGroupBase(val id: Long, val name: String)
class HubRoom(roomId: Int, roomName: String) : RoomGroupBase(roomId.toLong(), roomName)
class HubGroup(groupId: Int, groupName: String) : RoomGroupBase(groupId.toLong(), groupName)

/** A virtual switch: its number and value, 1 on, 0 off. */
data class MezzoVirtualSwitch(val number: Int, val value: Int)

/** A wireless device registered on the hub (its key encodes the number). */
data class UserWirelessData(val key: Long, val isDetector: Boolean, val type: Int, val option: Int, val name: String)

/** The hub's own clock value that comes with an event, in seconds. */
data class D8D16Timestamp(val seconds: Long)

/**
 * A hub event: its id (the device, user or scene it concerns), the event code, a data byte, the
 * raw packet and, when the cloud resolved it, its text.
 */
open class EventData(eid: Int, key: Int, val data: Int, rawPacket: String, label: String? = null) {
    val id: Int = eid
    var event: Int = key
    val rawData: String = rawPacket
    val resolvedEvent: String? = label

    /** An event relayed by the cloud, whose data comes as bytes: the first is the data byte. */
    constructor(eid: Int, key: Int, data: ByteArray?, rawPacket: String, label: String? = null) :
        this(eid, key, (data?.firstOrNull()?.toInt() ?: 0) and 0xFF, rawPacket, label)

    override fun toString() = "EventData(id=$id, event=$event, data=$data, raw=$rawData)"

    companion object {
        /** Wire fields: id, event, data, raw. */
        fun fromFields(fields: List<String>) =
            EventData(fields[0].toInt(), fields[1].toInt(), fields[2].toInt(), fields.getOrElse(3) { "" })
    }
}

/** Z-Wave color components; the ordinal is the component id sent to the hub. */
enum class ColorSwitchComponentEnum {
    MZ_ZWAVE_COLOR_WHITE_WARM, MZ_ZWAVE_COLOR_WHITE_COLD, MZ_ZWAVE_COLOR_RED, MZ_ZWAVE_COLOR_GREEN, MZ_ZWAVE_COLOR_BLUE
}
