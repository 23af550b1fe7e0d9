// Hub stand-in: a plain TCP server on 127.0.0.1 that plays the home-automation hub for runs and
// tests. It answers the socket protocol of com.fenletor.mezzo_core from its own state (program
// options, arm state, Z-Wave nodes, timers, virtual switches, firmware, scenes, wireless devices and
// users, rooms and groups, clock and location, its change counter) and answers the hub search
// on UDP at the same port. It rebuilds nothing of a real hub beyond that.
package com.fenletor.standin.hub

import com.fenletor.mezzo.sharedClient.connection.IHubConnection
import com.fenletor.mezzo.sharedClient.message.request.Command
import com.fenletor.mezzo.sharedClient.message.request.FieldsCommand
import com.fenletor.mezzo.sharedClient.message.request.HubCommandType
import com.fenletor.mezzo.sharedClient.message.response.HubPacketReader
import com.fenletor.mezzo.sharedClient.message.response.hubmessage.HubMessage
import com.fenletor.mezzo.sharedClient.message.response.hubmessage.HubPacket
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.io.OutputStream
import java.nio.ByteBuffer
import java.util.zip.CRC32
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/** A refusal the hub answers with its (negative) code. */
class HubError(val code: Int) : Exception("hub error $code")

/** [token]: the hub's own token, which it gives in group 8304 and the cloud knows it by. */
class HubStandIn(requestedPort: Int = 0, val ssid: String = "Mezzo_0001", val serial: String = "1000000000000001", val token: String = UUID.randomUUID().toString()) {
    private val server = ServerSocket().apply { reuseAddress = true; bind(InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort)) }
    val port: Int = server.localPort
    private val search = DatagramSocket(InetSocketAddress(InetAddress.getLoopbackAddress(), port))
    private val clients = CopyOnWriteArrayList<Socket>()

    /** While true the hub reads commands but answers none. */
    @Volatile
    var silent = false

    // ---- state -----------------------------------------------------------------------------
    /** Each program option alone; the group options in GROUPS are composed from them when read. */
    val options = defaultOptions()

    private fun defaultOptions(): MutableMap<Int, String> = mutableMapOf(
        DEVICE_INFO to "$serial;$ssid;127.0.0.1",
        // Hardware error codes, two characters each; the firmware update mode; the cellular type.
        1242 to "",
        1378 to "0",
        // The number of zones, two digits.
        1375 to "08",
        1374 to "",
    ).apply {
        // The members of each group as the hub starts: delays, voices, volumes and the hub's Wi-Fi
        // (8301); home Wi-Fi and cloud (8302); revisions (8303); token and firmware (8304); default
        // Wi-Fi, cloud connection method and home router (8305); SIM and secondary servers (8306).
        mapOf(
            8301 to "30;30;0;0;1;1;1;1;30;30;0;0;5;0;5;0;$ssid;00000000",
            8302 to ";;0;127.0.0.1;0;;;0",
            8303 to ";1;1.0;1.0;1.0;1.0;1.0;$serial;0;0;0",
            8304 to "$token;0;1.0.0;;0;;",
            8305 to "$ssid;00000000;0;;127.0.0.1;0;0",
            8306 to ";;;0;0;0;;;0",
        ).forEach { (group, value) -> putAll(GROUPS.getValue(group).zip(value.split(';'))) }
    }

    /** User codes by user address; arm and disarm need one of them. */
    val userCodes = mutableMapOf(1 to "1234")
    var armStatus = "DISARMED"
    /** Set by a medical alarm until the hub is disarmed (group option 8702). */
    var medicalAlarm = false
    val nodes = sortedMapOf<Int, Node>()
    /** The node that the next inclusion finds; a plain switch when null. */
    var nextInclusion: Node? = null
    val timers = sortedMapOf<Int, Timer>()
    val virtualSwitches = (1..8).associateWith { 0 }.toSortedMap()
    var homeId = "C0FFEE01"
    var firmware = "1.0.0"
    /** The upgrade's step (0 none, 1 receiving, 2 installed and restarting), that step's and the whole upgrade's percent. */
    var upgrade = listOf(0, 0, 0)
    /** In boot mode the hub answers who it is with -203, and waits for a firmware. */
    var bootMode = false
    /** The firmware image being received. */
    private var incoming: ByteArray? = null
    val scenes = sortedMapOf<Int, Scene>()
    /** The numbers of the scenes run, in order. */
    val sceneRuns = CopyOnWriteArrayList<Int>()
    val wireless = sortedMapOf<Int, Wireless>()
    /** Users by number; user 0 is the hub's own cloud user. */
    val users = defaultUsers()

    private fun defaultUsers() = sortedMapOf(0 to User("Sphere", "", "no_access"), 1 to User("Admin", "1234", "admin"))
    val rooms = sortedMapOf<Int, String>()
    val groups = sortedMapOf<Int, String>()
    /** Geofences by number: name, latitude, longitude, radius. */
    val geofences = sortedMapOf<Int, List<String>>()
    /** The hub's clock runs this far from this machine's, in milliseconds; its offset from UTC in hours. */
    var clockSkewMillis = 0L
    var utcOffsetHours = 0.0
    /** Latitude, longitude and the time settings last set with the location. */
    var location: List<String> = emptyList()

    /** A Z-Wave node: its name, generic type, room, icon and sub-device count as the app sets them, then what the interview found. */
    class Node(var name: String, var type: Int = 0x10, var room: Int = 0, var icon: Int = 0, var subDevices: Int = 0) {
        var basicType = 4
        var specificType = 1
        var interviewed = true
        var interviewComplete = true
        var wakeUp = false
        var commandClasses = listOf(0x25)
        /** The colour components of a colour switch (0 warm white, 1 cold white, 2 red, 3 green, 4 blue); empty for other nodes. */
        var colorComponents = listOf<Int>()
        /** The endpoints of a multichannel node, numbered from 1. */
        var endpoints = listOf<Endpoint>()
        /** The notifications the alarm system can take the node for. */
        var alarmNotifications = listOf<AlarmNotification>()
        var state = 0
        var battery = 100
        var failed = false
        var inAlarmSystem = -1
        var meter = 0.0
        val config = mutableMapOf<Int, Int>()
        /** Whether the node's neighbours and routes were updated. */
        var routesUpdated = false
        /** The configuration parameters the device has, by number. */
        val parameters = mutableMapOf<Int, Parameter>()
        val colors = mutableMapOf<Int, Int>()
        val subStates = mutableMapOf<Int, Int>()
    }

    /** A configuration parameter: its size in bytes and the value it has until one is set. */
    class Parameter(val size: Int, val default: Int)

    class Endpoint(var name: String, val generic: Int, val specific: Int, val commandClasses: List<Int>, val commandClass: Int, var icon: Int = 0)

    /** A notification (type, command class, events) of a node that the alarm system sees as a wireless device of twrType. */
    class AlarmNotification(val twrType: Int, val notificationType: Int, val commandClass: Int, val eventTypes: List<Int>)

    class Timer(var type: String, var time: List<Int>, var running: Boolean = false)

    class Scene(var info: String, var conditions: String, var actions: String, var active: Boolean)

    class Wireless(var name: String, val txid: String, var type: Int, var option: Int, val isDetector: Boolean, var room: Int, var group: Int) {
        /** The siren option the device was learnt or changed with; -1 for none. */
        var sirenOption = -1
        var sealed = true
        var batteryLow = false
        var signal = 10
    }

    class User(var name: String, var pin: String, var role: String)

    /** A detector opens (unsealed) or closes; the hub pushes the zone event (code 0 or 1). */
    fun setSealed(number: Int, sealed: Boolean) {
        synchronized(this) { (wireless[number] ?: throw HubError(ERROR_PARAMETERS)).sealed = sealed }
        pushEvent(number, if (sealed) 0x01 else 0x00, 0)
    }

    fun start(): HubStandIn {
        thread(isDaemon = true, name = "hub-standin-accept") {
            while (!server.isClosed) {
                val socket = try { server.accept() } catch (e: Exception) { break }
                if (System.currentTimeMillis() < restartingUntil) { runCatching { socket.close() }; continue }
                clients += socket
                thread(isDaemon = true, name = "hub-standin-client") { serve(socket) }
            }
        }
        thread(isDaemon = true, name = "hub-standin-search") { answerSearches() }
        return this
    }

    /** Until this time (ms) the hub restarts: it takes no connections. */
    @Volatile
    private var restartingUntil = 0L

    /** Restarts (program option 2003): drops every client and takes none for [pauseMillis]. */
    fun restart(pauseMillis: Long = RESTART_MILLIS) {
        restartingUntil = System.currentTimeMillis() + pauseMillis
        dropClients()
    }

    /**
     * Program option 2000: back to the factory state, all of it (0) or one part: the general
     * options (1), the users but the admin (2), the detectors (3), the Z-Wave nodes (4), the scenes (5).
     */
    private fun factoryDefault(type: Int) {
        val all = type == 0
        if (all || type == 1) { options.clear(); options.putAll(defaultOptions()) }
        if (all) { users.clear(); users.putAll(defaultUsers()); userCodes.clear(); userCodes[1] = "1234" }
        if (type == 2) users.keys.retainAll { it == 0 || users[it]?.role == "admin" }
        userCodes.keys.retainAll(users.keys)
        if (all || type == 3) wireless.clear()
        if (all || type == 4) nodes.clear()
        if (all || type == 5) scenes.clear()
        if (all) { timers.clear(); rooms.clear(); groups.clear(); geofences.clear(); virtualSwitches.replaceAll { _, _ -> 0 } }
    }

    /** Closes every open client socket, as a hub that restarts would. */
    fun dropClients() {
        clients.forEach { runCatching { it.close() } }
        clients.clear()
    }

    fun stop() {
        dropClients()
        runCatching { server.close() }
        runCatching { search.close() }
    }

    // ---- binary backup: two images of the state (general, zwave), each its JSON then its CRC32 (4
    // bytes), read and written as hex chunks ----
    private class GeneralImage(
        val options: Map<Int, String>, val userCodes: Map<Int, String>, val users: Map<Int, User>,
        val rooms: Map<Int, String>, val groups: Map<Int, String>, val scenes: Map<Int, Scene>,
        val wireless: Map<Int, Wireless>, val timers: Map<Int, Timer>, val geofences: Map<Int, List<String>>,
        val virtualSwitches: Map<Int, Int>,
    )

    private class ZWaveImage(val homeId: String, val nodes: Map<Int, Node>)

    private val gson = Gson()
    /** The images written since "restore", by section; null outside restore mode. */
    private var restoring: MutableMap<String, ByteArray>? = null

    private fun image(section: String): String = when (section) {
        "general" -> gson.toJson(GeneralImage(options, userCodes, users, rooms, groups, scenes, wireless, timers, geofences, virtualSwitches))
        "zwave" -> gson.toJson(ZWaveImage(homeId, nodes))
        else -> throw HubError(ERROR_PARAMETERS)
    }.toByteArray().let { it + ByteBuffer.allocate(4).putInt(CRC32().apply { update(it) }.value.toInt()).array() }
        .joinToString("") { "%02X".format(it) }

    private fun binaryBackup(f: List<String>): List<String> = when (f[0]) {
        // read|section|offset -> size in bytes|hex of up to BACKUP_CHUNK bytes from offset
        "read" -> image(f[1]).let { hex ->
            val from = f[2].toInt() * 2
            listOf((hex.length / 2).toString(), hex.substring(minOf(from, hex.length), minOf(from + BACKUP_CHUNK * 2, hex.length)))
        }
        // -> the largest image the hub takes
        "restore" -> { restoring = mutableMapOf(); listOf(MAX_IMAGE.toString()) }
        // write|section|offset|hex -> the address and length stored
        "write" -> {
            val images = restoring ?: throw HubError(ERROR_PARAMETERS)
            val offset = f[2].toInt()
            val chunk = f[3].chunked(2).map { it.toInt(16).toByte() }.toByteArray()
            if (offset < 0 || offset + chunk.size > MAX_IMAGE) throw HubError(ERROR_PARAMETERS)
            val image = images[f[1]] ?: ByteArray(0)
            images[f[1]] = image.copyOf(maxOf(image.size, offset + chunk.size)).also { chunk.copyInto(it, offset) }
            listOf(offset.toString(), chunk.size.toString())
        }
        // -> the restore's status: 0 done, 1 an image fails its CRC. Each image says what it is,
        // whichever slot it was written to.
        "finish" -> {
            val images = restoring ?: throw HubError(ERROR_PARAMETERS)
            restoring = null
            val bodies = images.values.map { it.copyOf(it.size - 4) to ByteBuffer.wrap(it, it.size - 4, 4).int }
            if (bodies.any { (body, crc) -> CRC32().apply { update(body) }.value.toInt() != crc }) listOf("1")
            else {
                bodies.map { String(it.first) }.forEach { json ->
                    if (JsonParser.parseString(json).asJsonObject.has("nodes")) {
                        val z = gson.fromJson(json, ZWaveImage::class.java)
                        homeId = z.homeId; nodes.clear(); nodes.putAll(z.nodes)
                    } else {
                        val g = gson.fromJson(json, GeneralImage::class.java)
                        options.clear(); options.putAll(g.options); userCodes.clear(); userCodes.putAll(g.userCodes)
                        users.clear(); users.putAll(g.users); rooms.clear(); rooms.putAll(g.rooms); groups.clear(); groups.putAll(g.groups)
                        scenes.clear(); scenes.putAll(g.scenes); wireless.clear(); wireless.putAll(g.wireless)
                        timers.clear(); timers.putAll(g.timers); geofences.clear(); geofences.putAll(g.geofences)
                        virtualSwitches.putAll(g.virtualSwitches)
                    }
                }
                listOf("0")
            }
        }
        else -> throw HubError(ERROR_PARAMETERS)
    }

    /** Pushes a hub event (id, event code, data byte) to every connected client. */
    fun pushEvent(id: Int, event: Int, data: Int) = broadcast(HubCommandType.EVENT, listOf(id, event, data, "%02X%02X%02X".format(id, event, data)))

    private fun broadcast(type: HubCommandType, fields: List<Any>) {
        clients.forEach { client -> runCatching { send(client.getOutputStream(), type, fields.map { it.toString() }) } }
    }

    private fun serve(socket: Socket) {
        val reader = HubPacketReader()
        val buffer = ByteArray(4096)
        val input = socket.getInputStream()
        val output = socket.getOutputStream()
        try {
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                for (packet in reader.add(buffer, read)) {
                    if (silent) continue
                    val answer = try {
                        HubCommandType.RESPONSE to synchronized(this) { answer(packet) }
                    } catch (e: HubError) {
                        HubCommandType.ERROR to listOf(e.code.toString())
                    } catch (e: RuntimeException) {
                        HubCommandType.ERROR to listOf(ERROR_PARAMETERS.toString())
                    }
                    send(output, answer.first, answer.second)
                }
            }
        } catch (e: Exception) {
            // the client went away
        } finally {
            clients.remove(socket)
            runCatching { socket.close() }
        }
    }

    private fun send(output: OutputStream, type: HubCommandType, fields: List<String>) = synchronized(output) {
        output.write(framer.buildPacket(object : Command(0, type, FieldsCommand.encode(fields)) {}))
        output.flush()
    }

    private fun answerSearches() {
        val buffer = ByteArray(512)
        while (!search.isClosed) {
            try {
                val request = DatagramPacket(buffer, buffer.size)
                search.receive(request)
                val fields = FieldsCommand.decode(String(request.data, 0, request.length))
                if (fields.firstOrNull() != "SEARCH" || (fields.size > 1 && fields[1] != ssid)) continue
                val answer = FieldsCommand.encode(listOf("HUB", ssid, serial, port.toString())).toByteArray()
                search.send(DatagramPacket(answer, answer.size, request.socketAddress))
            } catch (e: Exception) {
                if (search.isClosed) break
            }
        }
    }

    // ---- commands --------------------------------------------------------------------------
    private fun answer(packet: HubPacket): List<String> {
        val f = if (packet.type == HubCommandType.PROGRAM_OPTION_GET) emptyList() else packet.fields
        return when (packet.type) {
            HubCommandType.PROGRAM_OPTION_GET -> {
                val number = Regex("P(\\d{4})E").matchEntire(packet.data)?.groupValues?.get(1)?.toInt() ?: throw HubError(ERROR_PARAMETERS)
                listOf(option(number))
            }
            HubCommandType.PROGRAM_OPTION_SET -> {
                when (val number = f[0].toInt()) {
                    RESTART -> thread(isDaemon = true) { Thread.sleep(100); restart() }
                    FACTORY_DEFAULT -> factoryDefault(f[1].toInt())
                    else -> options[number] = f[1]
                }
                emptyList()
            }
            HubCommandType.GROUP_PROGRAM_OPTION_GET -> listOf(option(f[0].toInt()))
            HubCommandType.ARM -> arm(packet.userAddress, f[0], f[1])
            HubCommandType.ARM_STATUS -> listOf(armStatus)
            HubCommandType.ZWAVE -> zwave(f)
            HubCommandType.TIMERS -> timer(f)
            HubCommandType.VIRTUAL_SWITCHES -> when (f[0]) {
                "list" -> virtualSwitches.map { (n, v) -> FieldsCommand.encode(listOf(n.toString(), v.toString())) }
                else -> { virtualSwitches[f[1].toInt()] ?: throw HubError(ERROR_PARAMETERS); virtualSwitches[f[1].toInt()] = f[2].toInt(); emptyList() }
            }
            HubCommandType.FIRMWARE -> firmwareCommand(f)
            HubCommandType.SCENES -> scene(f)
            HubCommandType.WIRELESS -> wirelessCommand(f)
            HubCommandType.DEVICE_SETS -> deviceSet(f)
            HubCommandType.GEOFENCES -> geofence(f)
            HubCommandType.CLOCK -> when (f[0]) {
                "get" -> listOf((System.currentTimeMillis() + clockSkewMillis).toString(), utcOffsetHours.toString())
                "set" -> { clockSkewMillis = f[1].toLong() - System.currentTimeMillis(); utcOffsetHours = f[2].toDouble(); emptyList() }
                "setLocation" -> { location = f.drop(1); emptyList() }
                else -> throw HubError(ERROR_PARAMETERS)
            }
            HubCommandType.SYNC_COUNTERS -> listOf(changeCounter())
            HubCommandType.BINARY_BACKUP -> binaryBackup(f)
            else -> throw HubError(ERROR_PARAMETERS)
        }
    }

    private fun detectors() = wireless.values.filter { it.isDetector }

    /**
     * A firmware upgrade: begin|size, data|offset|hex for each chunk, then end|crc, which checks the
     * image (its first line "MEZZO-FW <version>") and installs it: the hub restarts with that version.
     */
    private fun firmwareCommand(f: List<String>): List<String> = when (f[0]) {
        "check" -> listOf(firmware, firmware)
        "status" -> upgrade.map { it.toString() }
        "begin" -> { incoming = ByteArray(f[1].toInt()); upgrade = listOf(1, 0, 0); emptyList() }
        "data" -> {
            val image = incoming ?: throw HubError(ERROR_PARAMETERS)
            val offset = f[1].toInt()
            val chunk = f[2].chunked(2).map { it.toInt(16).toByte() }.toByteArray()
            chunk.copyInto(image, offset)
            val percent = (offset + chunk.size) * 100 / image.size
            upgrade = listOf(1, percent, percent * 9 / 10)
            emptyList()
        }
        "end" -> {
            val image = incoming ?: throw HubError(ERROR_PARAMETERS)
            incoming = null
            val version = Regex("^MEZZO-FW ([0-9.]+)\n").find(String(image))?.groupValues?.get(1)
            when {
                CRC32().apply { update(image) }.value != f[1].toLong() -> listOf(FW_CRC_ERROR.toString())
                version == null -> listOf(FW_INVALID_FILE.toString())
                else -> {
                    firmware = version
                    options[FW_VERSION] = version
                    bootMode = false
                    upgrade = listOf(2, 0, 95)
                    thread(isDaemon = true) { Thread.sleep(1000); restart() }
                    listOf("0")
                }
            }
        }
        else -> throw HubError(ERROR_PARAMETERS)
    }

    /** One option's value; a group's is its members' values, separated by ';'. */
    private fun option(number: Int): String = when (number) {
        ARM_STATE -> armState()
        DEVICE_INFO -> if (bootMode) throw HubError(ERROR_BOOT_MODE) else options.getValue(DEVICE_INFO)
        DETECTOR_STATE -> detectors().joinToString("") { if (it.sealed) "0" else "1" }
        in GROUPS -> GROUPS.getValue(number).joinToString(";") { options[it].orEmpty() }
        else -> options[number] ?: throw HubError(ERROR_UNKNOWN_OPTION)
    }

    /** Changes whenever the hub's data changes: a digest of all of it. */
    private fun changeCounter(): String = listOf(
        options, armStatus, nodes.map { (n, node) -> describe(n, node) + node.state + node.subStates }, timers.map { (n, t) -> listOf(n, t.type, t.time) },
        virtualSwitches, scenes.map { (n, sc) -> listOf(n, sc.info, sc.conditions, sc.actions, sc.active) },
        wireless.map { (n, w) -> listOf(n, w.name, w.room, w.group, w.type, w.option, w.sirenOption) }, users.map { (n, u) -> listOf(n, u.name, u.pin, u.role) }, rooms, groups, geofences
    ).toString().hashCode().toUInt().toString(16)

    private fun scene(f: List<String>): List<String> {
        fun existing(number: String) = scenes[number.toInt()] ?: throw HubError(ERROR_NO_SCENE)
        fun numbered(info: String, number: Int) = JsonParser.parseString(info).asJsonObject.apply { addProperty("number", number) }.toString()
        return when (f[0]) {
            "create" -> {
                if (scenes.size >= MAX_SCENES) throw HubError(ERROR_MAX_SCENES)
                val n = (1..MAX_SCENES).first { it !in scenes }
                scenes[n] = Scene(numbered(f[1], n), f[2], f[3], JsonParser.parseString(f[1]).asJsonObject.get("active")?.asBoolean ?: true)
                listOf(n.toString())
            }
            "update" -> {
                val n = JsonParser.parseString(f[1]).asJsonObject.get("number").asInt
                existing(n.toString()).apply { info = f[1]; conditions = f[2]; actions = f[3] }
                emptyList()
            }
            "list" -> scenes.values.map { sc ->
                val info = JsonParser.parseString(sc.info).asJsonObject.apply { addProperty("active", sc.active) }
                """{"info":$info,"conditions":${sc.conditions},"actions":${sc.actions}}"""
            }
            "delete" -> { existing(f[1]); scenes.remove(f[1].toInt()); emptyList() }
            "trigger", "force" -> { existing(f[1]); sceneRuns += f[1].toInt(); pushEvent(f[1].toInt(), SCENE_ACTIVATED, 0); emptyList() }
            "activate" -> {
                existing(f[1]).active = f[2] == "1"
                pushEvent(f[1].toInt(), if (f[2] == "1") SCENE_ENABLED else SCENE_DISABLED, 0)
                emptyList()
            }
            "status" -> f.drop(1).mapNotNull { n -> scenes[n.toInt()]?.let { FieldsCommand.encode(listOf(n, if (it.active) "1" else "0")) } }
            else -> throw HubError(ERROR_PARAMETERS)
        }
    }

    private fun wirelessCommand(f: List<String>): List<String> {
        fun device(n: Int, w: Wireless) = listOf(n, if (w.isDetector) 1 else 0, w.type, w.option, w.name).map { it.toString() }
        fun user(n: Int, u: User) = listOf(n.toString(), u.name, u.pin, u.role)
        fun existing(number: String) = wireless[number.toInt()] ?: throw HubError(ERROR_NO_DEVICE)
        fun admin() = users.entries.firstOrNull { it.value.role == "admin" }
        return when (f[0]) {
            "list" -> wireless.map { (n, w) -> FieldsCommand.encode(device(n, w)) }
            "add" -> {
                if (wireless.values.any { it.txid == f[2] }) throw HubError(ERROR_ALREADY_PROGRAMMED)
                val n = (1..MAX_WIRELESS).firstOrNull { it !in wireless } ?: throw HubError(ERROR_PARAMETERS)
                // Zones and sensors (types 1-7) are detectors; other devices (keyfobs, sirens) are not.
                val w = Wireless(f[1], f[2], f[3].toInt(), f[4].toInt(), f[3].toInt() in 1..7, f[5].toInt(), f[6].toInt()).apply { sirenOption = f[7].toInt() }
                wireless[n] = w
                device(n, w)
            }
            "change" -> {
                existing(f[1]).apply { name = f[2]; room = f[3].toInt(); group = f[4].toInt(); type = f[5].toInt(); option = f[6].toInt(); sirenOption = f[7].toInt() }
                emptyList()
            }
            "delete" -> { existing(f[1]); wireless.remove(f[1].toInt()); emptyList() }
            "signal" -> listOf(existing(f[1]).signal.toString())
            "users" -> users.map { (n, u) -> FieldsCommand.encode(user(n, u)) }
            "adminExists" -> listOf(if (admin() != null) "1" else "0")
            "getAdmin" -> admin()?.let { user(it.key, it.value) } ?: throw HubError(ERROR_NO_USER)
            "setPin" -> { (users[f[1].toInt()] ?: throw HubError(ERROR_NO_USER)).pin = f[2]; userCodes[f[1].toInt()] = f[2]; emptyList() }
            "setAdmin" -> {
                val n = admin()?.key ?: (1..MAX_USERS).first { it !in users }
                users[n] = User(f[1], f[2], "admin")
                userCodes[n] = f[2]
                user(n, users.getValue(n))
            }
            else -> throw HubError(ERROR_PARAMETERS)
        }
    }

    private fun geofence(f: List<String>): List<String> {
        fun existing(number: String) = number.toInt().also { if (it !in geofences) throw HubError(ERROR_NO_GEOFENCE) }
        return when (f[0]) {
            "list" -> geofences.map { (n, g) -> FieldsCommand.encode(listOf(n.toString()) + g) }
            "add" -> { val n = (1..MAX_GEOFENCES).firstOrNull { it !in geofences } ?: throw HubError(ERROR_GEOFENCE_OVERLOAD); geofences[n] = f.drop(1); listOf(n.toString()) }
            "update" -> { geofences[existing(f[1])] = f.drop(2); emptyList() }
            "remove" -> { geofences.remove(existing(f[1])); emptyList() }
            else -> throw HubError(ERROR_PARAMETERS)
        }
    }

    private fun deviceSet(f: List<String>): List<String> {
        val sets = if (f[1] == "1") rooms else groups
        fun existing(number: String) = sets[number.toInt()] ?: throw HubError(ERROR_PARAMETERS)
        return when (f[0]) {
            "list" -> sets.map { (n, name) -> FieldsCommand.encode(listOf(n.toString(), name)) }
            "create" -> { val n = (1..MAX_SETS).firstOrNull { it !in sets } ?: throw HubError(ERROR_PARAMETERS); sets[n] = f[2]; listOf(n.toString()) }
            "update" -> { existing(f[2]); sets[f[2].toInt()] = f[3]; emptyList() }
            "delete" -> { existing(f[2]); sets.remove(f[2].toInt()); emptyList() }
            else -> throw HubError(ERROR_PARAMETERS)
        }
    }

    private fun arm(address: Int, type: String, code: String): List<String> {
        if (code !in userCodes.values) throw HubError(ERROR_PERMISSION)
        val before = armFlags()
        armStatus = when (type) {
            "ARM" -> "ARMED"
            "HOME" -> "ARMED_HOME"
            "DISARM" -> "DISARMED"
            else -> "ALARM"
        }
        if (type == "MEDICAL") medicalAlarm = true else if (type == "DISARM") medicalAlarm = false
        // A disarm (0x2F), then an arm (0x24) or arm home (0x25), for each area whose 8702 flag changed; home is area 1's.
        val after = armFlags()
        fun area(flag: Int) = if (flag == 1) 2 else 1
        (0..2).filter { before[it] && !after[it] }.map(::area).distinct().forEach { pushEvent(address, 0x2F, it) }
        (0..2).filter { !before[it] && after[it] }.forEach { pushEvent(address, if (it == 2) 0x25 else 0x24, area(it)) }
        if (armStatus == "ALARM") pushEvent(address, 0x02, 1)
        return emptyList()
    }

    /** The area one, area two and home armed flags of group option 8702. */
    private fun armFlags() = listOf(armStatus == "ARMED", armStatus == "ARMED", armStatus == "ARMED_HOME")

    /**
     * Group option 8702, fields separated by ';': area one, area two and home armed flags, the
     * medical alarm flag, detector low-battery flags (in number order), aux flags.
     */
    private fun armState(): String {
        fun flag(on: Boolean) = if (on) "1" else "0"
        val arming = armFlags().joinToString("") { flag(it) }
        return listOf(arming, flag(medicalAlarm), detectors().joinToString("") { flag(it.batteryLow) }, virtualSwitches.values.joinToString("") { flag(it != 0) }).joinToString(";")
    }

    private fun node(number: String) = nodes[number.toInt()] ?: throw HubError(ERROR_NO_NODE)

    private fun zwave(f: List<String>): List<String> {
        fun one(value: Any) = listOf(value.toString())
        return when (f[0]) {
            "devices" -> nodes.map { (n, node) -> FieldsCommand.encode(describe(n, node)) }
            "states" -> nodes.flatMap { (n, node) ->
                listOf(FieldsCommand.encode(listOf("0", n.toString(), node.state.toString()))) +
                    node.subStates.map { (s, v) -> FieldsCommand.encode(listOf(n.toString(), (s - 1).toString(), v.toString())) }
            }
            "homeId" -> one(homeId)
            "add" -> {
                if (armStatus != "DISARMED") throw HubError(ERROR_ARMED)
                val n = (nodes.keys.maxOrNull() ?: 1) + 1
                nodes[n] = nextInclusion ?: Node("Node $n")
                nextInclusion = null
                one(n)
            }
            "exclude" -> { if (armStatus != "DISARMED") throw HubError(ERROR_ARMED); val n = nodes.lastKey(); nodes.remove(n); one(n) }
            "remove" -> { node(f[1]); nodes.remove(f[1].toInt()); one(f[1]) }
            "cancel", "networkUpdate" -> one(0)
            "neighborUpdate" -> { (if (f[1] == ALL_NODES) nodes.values else listOf(node(f[1]))).forEach { it.routesUpdated = true }; one(0) }
            "interview" -> { node(f[1]).apply { interviewed = true; interviewComplete = true }; one(0) }
            "battery" -> one(node(f[1]).battery)
            "describe" -> describe(f[1].toInt(), node(f[1]))
            "update" -> { node(f[1]).apply { name = f[2]; type = f[3].toInt(); room = f[4].toInt(); icon = f[5].toInt(); subDevices = f[6].toInt() }; emptyList() }
            "editSub" -> { node(f[1]).endpoints[f[2].toInt() - 1].apply { name = f[3]; icon = f[4].toInt() }; emptyList() }
            "setConfig", "defaultConfig", "getConfig" -> configParameter(node(f[1]), f)
            "setState" -> { val node = node(f[1]); node.state = f[2].toInt(); pushZwave("status", STATUS_REPORT, f[1], node.state); one(node.state) }
            "setSubState" -> { val node = node(f[1]); node.subStates[f[2].toInt()] = f[4].toInt(); one(f[4]) }
            "getState" -> one(node(f[1]).state)
            "registerMas" -> { node(f[1]).inAlarmSystem = f[2].toInt(); emptyList() }
            "deleteMas" -> { node(f[1]).inAlarmSystem = -1; emptyList() }
            "resetMeter" -> { node(f[1]).meter = 0.0; one(0) }
            "meter" -> node(f[1]).let { listOf(f[1], "0", it.room.toString(), "0", f[2], it.meter.toString()) }
            "getRgb" -> node(f[1]).colors.let { c -> listOf(2, 3, 4).map { (c[it] ?: 0).toString() } }
            "setRgb" -> { node(f[1]).colors.putAll(mapOf(2 to f[2].toInt(), 3 to f[3].toInt(), 4 to f[4].toInt())); emptyList() }
            "getColor" -> one(node(f[1]).colors[f[2].toInt()] ?: 0)
            "setColor" -> { node(f[1]).colors[f[2].toInt()] = f[3].toInt(); emptyList() }
            "isFailed" -> one(if (node(f[1]).failed) 2 else 1)
            "removeFailed", "replaceFailed" -> {
                if (!node(f[1]).failed) throw HubError(ERROR_NO_FAILED_NODE)
                // A replaced node's number goes to the device that joins next, as it described itself.
                if (f[0] == "removeFailed") nodes.remove(f[1].toInt()) else { nodes[f[1].toInt()] = nextInclusion ?: Node(node(f[1]).name); nextInclusion = null }
                emptyList()
            }
            else -> throw HubError(ERROR_PARAMETERS)
        }
    }

    /** The node's settings, then what the interview found and its alarm-system option, as JSON. */
    /** Sets, resets or reads a parameter; one the device lacks, or a value past its size, is refused. */
    private fun configParameter(node: Node, f: List<String>): List<String> {
        val number = f[2].toInt()
        val parameter = node.parameters[number] ?: throw HubError(ERROR_PARAMETERS)
        when (f[0]) {
            "setConfig" -> node.config[number] = f[4].toLong().takeIf { it in 0 until (1L shl 8 * parameter.size) }?.toInt() ?: throw HubError(ERROR_PARAMETERS)
            "defaultConfig" -> node.config.remove(number)
        }
        return listOf((node.config[number] ?: parameter.default).toString())
    }

    private fun describe(n: Int, node: Node) =
        listOf(n, node.name, node.type, node.room, node.icon, node.subDevices).map { it.toString() } + gson.toJson(
            mapOf("node" to node, "alarmOption" to node.inAlarmSystem)
        )

    private fun pushZwave(kind: String, code: Int, node: String, vararg values: Any) =
        broadcast(HubCommandType.ZWAVE_EVENT, listOf(kind, code, node, *values))

    private fun timer(f: List<String>): List<String> {
        fun existing() = timers[f[1].toInt()] ?: throw HubError(ERROR_NO_TIMER)
        return when (f[0]) {
            "set" -> { timers[f[1].toInt()] = Timer(f[2], f.subList(3, 7).map { it.toInt() }); emptyList() }
            "list" -> timers.map { (n, t) -> FieldsCommand.encode(listOf(n, t.type, *t.time.toTypedArray(), if (t.running) 1 else 0).map { it.toString() }) }
            // A reset timer is no longer set.
            "resetAll" -> { timers.clear(); emptyList() }
            "reset" -> { existing(); timers.remove(f[1].toInt()); emptyList() }
            "stop" -> { existing().running = false; emptyList() }
            "start" -> { existing().running = true; emptyList() }
            else -> throw HubError(ERROR_PARAMETERS)
        }
    }

    companion object {
        const val DEVICE_INFO = 8309
        const val FACTORY_DEFAULT = 2000
        const val RESTART = 2003
        const val RESTART_MILLIS = 2000L
        /** The options each group option is made of, in field order. */
        val GROUPS = mapOf(
            8301 to (1300..1317).toList(),
            8302 to (1318..1325).toList(),
            8303 to (1326..1336).toList(),
            8304 to listOf(1337) + (1339..1344),
            8305 to (1345..1351).toList(),
            8306 to (1352..1360).toList(),
        )
        const val ARM_STATE = 8702
        const val DETECTOR_STATE = 8701
        const val SCENE_ACTIVATED = 0xF0
        const val SCENE_ENABLED = 0xF1
        const val SCENE_DISABLED = 0xF2
        const val MAX_SCENES = 64
        const val MAX_WIRELESS = 32
        const val MAX_USERS = 32
        const val MAX_SETS = 32
        const val MAX_GEOFENCES = 16
        const val ERROR_GEOFENCE_OVERLOAD = -161
        const val ERROR_NO_GEOFENCE = -164
        const val ERROR_MAX_SCENES = -3004
        const val ERROR_NO_SCENE = -3001
        const val ERROR_ALREADY_PROGRAMMED = -1009
        const val ERROR_NO_DEVICE = -1002
        const val ERROR_NO_USER = -1003
        const val FW_VERSION = 1340
        const val STATUS_REPORT = 0x46
        const val ERROR_PARAMETERS = -1002
        const val BACKUP_CHUNK = 512
        const val ERROR_BOOT_MODE = -203
        const val FW_INVALID_FILE = -2
        const val FW_CRC_ERROR = -10
        const val MAX_IMAGE = 1 shl 20
        const val ERROR_UNKNOWN_OPTION = -1001
        const val ERROR_PERMISSION = -3018
        const val ERROR_ARMED = -2029
        const val ERROR_NO_NODE = -2004
        /** The node number that names every node (neighbour routing of the whole network). */
        const val ALL_NODES = "255"
        const val ERROR_NO_FAILED_NODE = -2319
        const val ERROR_NO_TIMER = -3011

        /** Frames packets the way the app does (IHubConnection.buildPacket); the cloud stand-in commands the hub with it too. */
        internal val framer = object : IHubConnection {
            override fun sendPacket(packet: ByteArray) = Unit
            override fun receiveMessage(): HubMessage? = null
            override fun reconnect() = Unit
            override fun close() = Unit
            override val userAddress = 0
            override var readTimeout = 0
        }

        /** Starts the stand-in on 127.0.0.1: args[0] is the port (default 9469). */
        @JvmStatic
        fun main(args: Array<String>) {
            val hub = HubStandIn(args.firstOrNull()?.toInt() ?: 9469).start()
            println("Hub stand-in ${hub.ssid} listening on 127.0.0.1:${hub.port}")
            Thread.currentThread().join()
        }
    }
}
