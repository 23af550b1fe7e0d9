// Stand-in for the hub maker's absent SDK (mezzo_core): a small working replacement that talks to the
// hub (or the hub stand-in in stubs/com/fenletor/standin/hub) over the socket protocol.
package com.fenletor.mezzo_core.endpoint.zwave

import com.fenletor.mezzo.sharedClient.message.request.FieldsCommand
import com.fenletor.mezzo.sharedClient.message.request.HubCommandType
import com.fenletor.mezzo_core.callback.ZwDeviceAddCallback
import com.fenletor.mezzo_core.endpoint.Endpoint
import com.fenletor.mezzo_core.model.zw.ChangeZwaveSubDeviceRequest
import com.fenletor.mezzo_core.model.zw.ZwColorCapabilities
import com.fenletor.mezzo_core.model.zw.ZwaveAlarmNotification
import com.fenletor.mezzo_core.model.zw.ZwaveData
import com.fenletor.mezzo_core.model.zw.ZwaveSubDeviceData
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * The hub's Z-Wave network. Each call is one ZWAVE command whose first field names it (the
 * method's name) and whose answer fields are its result.
 */
open class ZwaveEndpoint internal constructor() : Endpoint() {

    class SetConfigParamRequest(val deviceNumber: Number, val number: Number, val size: Number, val value: Number)
    class Node(val zwId: Int)
    class State(val state: Int)
    class NodeState(val parentNumber: Int, val number: Int, val state: Int)
    class ConfigParam(val value: Int)
    class FailedStatus(val code: Int)
    class HomeId(val homeId: String)
    class Rgb(val red: Int, val green: Int, val blue: Int)
    class MeterValue(val deviceId: Int, val subdeviceId: Int, val roomId: Int, val groupId: Int, val scale: Char, val value: Double)

    private fun zw(name: String, vararg args: Any, timeoutSeconds: Int = DEFAULT_TIMEOUT_SECONDS): List<String> =
        call(HubCommandType.ZWAVE, name, *args, timeoutSeconds = timeoutSeconds)

    private fun int(name: String, vararg args: Any): Int = zw(name, *args).first().toInt()

    val devices: Array<ZwaveData>
        get() = zw("devices").map { toData(FieldsCommand.decode(it)) }.toTypedArray()

    val states: Array<NodeState>
        get() = zw("states").map { FieldsCommand.decode(it).let { f -> NodeState(f[0].toInt(), f[1].toInt(), f[2].toInt()) } }.toTypedArray()

    val zWaveHomeId: HomeId get() = HomeId(zw("homeId").first())

    fun getBatteryLevel(number: Int): Int = int("battery", number)

    /** Inclusion: the hub waits up to a minute for a node; the callback runs once it came. */
    fun addDevice(callback: ZwDeviceAddCallback): Node =
        Node(zw("add", timeoutSeconds = INCLUSION_TIMEOUT_SECONDS).first().toInt()).also { callback.onDeviceFound() }

    fun removeDevice(): Node = Node(zw("exclude", timeoutSeconds = INCLUSION_TIMEOUT_SECONDS).first().toInt())
    fun removeDeviceById(number: Int): Node = Node(int("remove", number))
    fun cancelIncludeExcludeMode() { zw("cancel") }
    fun runInterview(number: Int): Int = int("interview", number)
    fun getZwaveDescription(number: Int): ZwaveData = toData(zw("describe", number))

    fun updateDevice(data: ZwaveData) {
        with(data) { zw("update", number, name, type, roomNumber, iconCode, subDeviceCount) }
    }

    fun editZWaveSubDevice(request: ChangeZwaveSubDeviceRequest) {
        with(request) { zw("editSub", deviceNumber, subDeviceNumber, name, iconCode) }
    }

    fun setConfigParam(request: SetConfigParamRequest) {
        with(request) { zw("setConfig", deviceNumber, number, size, value) }
    }

    fun setConfigParamToDefault(number: Int, parameter: Number) { zw("defaultConfig", number, parameter) }
    fun getConfigParams(number: Number, parameter: Number): ConfigParam = ConfigParam(int("getConfig", number, parameter))
    fun setState(number: Int, value: Int): State = State(int("setState", number, value))
    fun setSubDeviceState(number: Int, subNumber: Int, commandClass: Int, value: Int): State =
        State(int("setSubState", number, subNumber, commandClass, value))
    fun getState(number: Int): State = State(int("getState", number))
    fun registerInMAS(number: Int, option: Int) { zw("registerMas", number, option) }
    fun deleteFromMAS(number: Int) { zw("deleteMas", number) }
    fun resetMeterValue(number: Int): Int = int("resetMeter", number)
    fun getZwaveMeterValue(number: Int, scale: Char): MeterValue = zw("meter", number, scale).let {
        MeterValue(it[0].toInt(), it[1].toInt(), it[2].toInt(), it[3].toInt(), it[4].first(), it[5].toDouble())
    }
    fun getColorSwitchRgb(number: Long): Rgb = zw("getRgb", number).let { Rgb(it[0].toInt(), it[1].toInt(), it[2].toInt()) }
    fun getColorSwitchComponent(number: Int, component: Int): Int = int("getColor", number, component)
    fun addColorSwitchComponent(number: Int, component: Int, value: Int) { zw("setColor", number, component, value) }
    fun isDeviceFailed(number: Int): FailedStatus = FailedStatus(int("isFailed", number))
    fun removeFailedDevice(number: Int) { zw("removeFailed", number) }

    /** The node is replaced by the next one included; interviewStarted runs once it came. */
    fun replaceFailedDevice(number: Int, replaceStarted: () -> Unit, interviewStarted: () -> Unit) {
        replaceStarted()
        zw("replaceFailed", number, timeoutSeconds = INCLUSION_TIMEOUT_SECONDS)
        interviewStarted()
    }

    fun nodeNeighborUpdate(number: Int): Int = int("neighborUpdate", number)
    fun networkUpdate(): Int = int("networkUpdate")

    /** The hub's node fields, then its interview details as JSON ({"node": …, "alarmOption": …}). */
    private fun toData(f: List<String>): ZwaveData {
        val details = JsonParser.parseString(f[6]).asJsonObject
        val node = details.getAsJsonObject("node")
        fun ints(from: JsonObject, name: String) = from.getAsJsonArray(name).map { it.asInt }
        val colors = ints(node, "colorComponents")
        return ZwaveData(
            f[0].toInt(), f[1], f[2].toInt(), f[3].toInt(), f[4].toInt(), f[5].toInt(),
            basicType = node["basicType"].asInt,
            specificType = node["specificType"].asInt,
            isInterviewed = node["interviewed"].asBoolean,
            isInterviewComplete = node["interviewComplete"].asBoolean,
            isWakeUp = node["wakeUp"].asBoolean,
            commandClasses = ints(node, "commandClasses"),
            colorCapabilities = if (colors.isEmpty()) null else ZwColorCapabilities(0 in colors, 1 in colors, 2 in colors, 3 in colors, 4 in colors),
            subDevices = node.getAsJsonArray("endpoints").mapIndexed { i, e ->
                e.asJsonObject.let { ZwaveSubDeviceData(i + 1, it["name"].asString, it["generic"].asInt, it["specific"].asInt, ints(it, "commandClasses"), it["commandClass"].asInt, it["icon"].asInt) }
            },
            alarmNotifications = node.getAsJsonArray("alarmNotifications").map { a ->
                a.asJsonObject.let { ZwaveAlarmNotification(it["twrType"].asInt, it["notificationType"].asInt, it["commandClass"].asInt, ints(it, "eventTypes")) }
            },
            alarmOption = details["alarmOption"].asInt,
        )
    }

    companion object {
        const val INCLUSION_TIMEOUT_SECONDS = 60
    }
}

/** Answers Z-Wave commands in place of the hub: the command's fields in, the answer's fields out. */
fun interface ZwaveMockSystem {
    fun answer(fields: List<String>): List<String>
}

internal class ZwaveProxyEndpoint(private val system: ZwaveMockSystem) : ZwaveEndpoint() {
    override fun exchange(type: HubCommandType, fields: List<String>, timeoutSeconds: Int): List<String> = system.answer(fields)
}
