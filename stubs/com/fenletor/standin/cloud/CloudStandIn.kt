// Stands in for the maker's cloud (the "sphere" REST API, its web socket channels and its relay of
// hub commands) on 127.0.0.1, so the app runs and is tested without it. A plain server keeping its
// state in memory: accounts, tokens, hubs with their wizards, join requests and phones. It rebuilds
// nothing of the real cloud beyond answering what the app asks.
package com.fenletor.standin.cloud

import com.fenletor.mezzo.sharedClient.message.request.FieldsCommand
import com.fenletor.mezzo.sharedClient.message.request.HubCommandType
import com.fenletor.mezzo.sharedClient.message.response.HubPacketReader
import com.fenletor.standin.hub.HubStandIn
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.InetAddress
import java.net.Socket
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import kotlin.concurrent.thread
import okhttp3.Credentials
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.ByteString
import okio.ByteString.Companion.toByteString

class CloudStandIn(private val requestedPort: Int = 0) {

    class User(val id: Long, var email: String, var password: String, val fields: MutableMap<String, Any?> = mutableMapOf())

    class Session(val userId: Long?, val scope: String, var expired: Boolean = false, val serial: String? = null)

    class Hub(
        val serial: String,
        var ssid: String,
        var name: String?,
        var firmwareVersion: String?,
        /** 0 for a hub provisioned at the factory whose admin no user has claimed yet. */
        var ownerId: Long,
        var activation: String = "not_activated",
        var wizardStatus: String = "unit_device_created",
        val token: String = UUID.randomUUID().toString(),
        val fields: MutableMap<String, Any?> = mutableMapOf(),
        /** Unit users by sphere user id: their number, name, role and code on the hub. */
        val unitUsers: MutableMap<Long, MutableMap<String, Any?>> = mutableMapOf(),
        /** What the app keeps on the cloud for this hub: scenes, web actions, orders, settings. */
        val data: MutableMap<String, Any?> = ConcurrentHashMap(),
    )

    class JoinRequest(val id: Long, val userId: Long, val serial: String, var status: String = "sent")

    private val server = MockWebServer()
    private val gson = Gson()
    private val gsonWithNulls = GsonBuilder().serializeNulls().create()
    private val ids = AtomicLong(1)

    val clientId = "mezzo-android"
    val clientSecret = "stand-in-secret"
    val endpointsPassword = "ENDPOINTS_PASSWORD_PLACEHOLDER"

    /** How many times the endpoint list was read. */
    @Volatile var endpointListReads = 0

    /** Raised to make the app load the endpoints again. */
    @Volatile var endpointsVersion = "1"

    val users = ConcurrentHashMap<Long, User>()
    val sessions = ConcurrentHashMap<String, Session>()
    private val refreshTokens = ConcurrentHashMap<String, Session>()
    val hubs = ConcurrentHashMap<String, Hub>()
    val joinRequests = ConcurrentHashMap<Long, JoinRequest>()
    val mobileDevices = ConcurrentHashMap<String, String>()
    private val resets = ConcurrentHashMap<String, Pair<String, String>>()
    private val channelSockets = CopyOnWriteArrayList<Pair<WebSocket, MutableSet<String>>>()

    /** The devices database: wireless devices by txid, Z-Wave default configurations by "generic:specific" type. */
    val twrModels = ConcurrentHashMap<String, Map<String, Any?>>()
    val zwaveDefaultConfigs = ConcurrentHashMap<String, List<Map<String, Any>>>()
    /** The Z-Wave products by "generic:specific" type: description, product name and the like, and "config_params". */
    val zwaveProducts = ConcurrentHashMap<String, Map<String, Any?>>()

    /** The app configs by app kind: which screens, menu entries and buttons each role sees. */
    val appConfigs = CopyOnWriteArrayList(listOf(appConfig(1, "mezzo", "Mezzo"), appConfig(2, "ness_central", "Ness Central"),
        appConfig(3, "ness_central_gen2", "Ness Central")))

    /** The program-option collections that the native editors describe their options by: definitions by collection name. */
    val programCollections = ConcurrentHashMap<String, List<Map<String, Any?>>>()

    /** Turns an Android feature flag of every app config on or off. */
    @Suppress("UNCHECKED_CAST")
    fun setAndroidFeature(name: String, on: Boolean) = appConfigs.forEach {
        ((it["feature_flags"] as Map<String, Any?>)["android"] as MutableMap<String, Any?>)[name] = on
    }

    /** The firmware releases published: release_id, version, customer_type and attachments. */
    val firmwareReleases = CopyOnWriteArrayList<Map<String, Any?>>()
    /** The firmware files the releases' attachments point at, by name (served at /firmware/<name>). */
    val firmwareFiles = ConcurrentHashMap<String, ByteArray>()

    /** Publishes a firmware release of [version] whose one attachment is [file]. */
    fun publishFirmware(version: String, file: ByteArray) {
        val name = "mezzo-$version.bin"
        firmwareFiles[name] = file
        firmwareReleases += mapOf("release_id" to "fw-$version", "version" to version,
            "attachments" to listOf(mapOf("url" to url.trimEnd('/') + "/firmware/$name", "file_name" to name, "version_code" to version, "display_title" to "Firmware $version")))
    }

    /** The camera apps offered: id, name, package_name, icon_url, is_selected. */
    val cameraApps = CopyOnWriteArrayList<Map<String, Any?>>()

    /** The places the geocoding service knows: address, latitude, longitude. */
    val places = CopyOnWriteArrayList<Triple<String, Double, Double>>()

    /** Where the hub commands relayed for a hub go: its LAN address (the hub stand-in). */
    val hubAddresses = ConcurrentHashMap<String, Pair<String, Int>>()

    val url: String get() = server.url("/").toString()

    fun start(): CloudStandIn {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = try {
                route(request)
            } catch (e: ApiError) {
                json(e.status, e.body)
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), requestedPort)
        return this
    }

    fun stop() = server.shutdown()

    /** Ends every access token given so far, as time passing would. */
    fun expireAccessTokens() = sessions.values.forEach { it.expired = true }

    /** The code "emailed" to [email] by the last password reset. */
    fun resetCodeOf(email: String): String? = resets.values.firstOrNull { it.first == email }?.second

    /** The relay passes the commands of hub [serial] to the hub listening at [host]:[port]. */
    fun connectHub(serial: String, host: String, port: Int) {
        hubAddresses[serial] = host to port
        hubs[serial]?.takeIf { it.activation == "waiting_online" }?.let { setActivation(it, "activated") }
    }

    private class ApiError(val status: Int, val body: Any) : Exception()

    private fun error(status: Int, message: String): Nothing =
        throw ApiError(status, mapOf("error" to mapOf("code" to status, "message" to message)))

    /** [nulls]: null fields are sent as null rather than left out, for the app's decoders that require them. */
    private fun json(status: Int, body: Any?, nulls: Boolean = false) = MockResponse().setResponseCode(status)
        .setHeader("Content-Type", "application/json")
        .setBody((if (nulls) gsonWithNulls else gson).toJson(body ?: emptyMap<String, Any>()))

    private fun route(r: RecordedRequest): MockResponse {
        val path = r.requestUrl!!.encodedPath.trimEnd('/')
        val parts = path.split('/').filter { it.isNotEmpty() }
        val body = r.body.readUtf8().takeIf { it.isNotBlank() }?.let { runCatching { JsonParser.parseString(it).asJsonObject }.getOrNull() } ?: JsonObject()
        val m = r.method.orEmpty()
        sphereUsers(r, m, parts, body)?.let { return it }
        return when {
            path == "/endpoints/version" -> json(200, mapOf("version" to endpointsVersion))
            path == "/endpoints" -> {
                if (r.getHeader("Authorization") != Credentials.basic("root", endpointsPassword)) error(401, "Unauthorized")
                endpointListReads++
                json(200, listOf(endpoint()))
            }
            path == "/oauth/token" && m == "POST" -> token(r, body)
            // RFC 7009 has the server check a confidential client's credentials before it revokes
            // a token. This stub reads no client_id or client_secret here, so any caller can
            // revoke any token.
            path == "/oauth/revoke" && m == "POST" -> {
                // RFC 7009: the token is forgotten; an unknown token is answered the same way.
                param(r, body, "token")?.let { sessions.remove(it); refreshTokens.remove(it) }
                json(200, emptyMap<String, Any>())
            }
            path == "/cable" -> MockResponse().withWebSocketUpgrade(channels())
            path == "/unit" -> relay(r)
            path == "/web/reminders" && m == "POST" -> {
                // A pill reminder answered: its event id and the answer (2 snooze, 3 take, 4 skip).
                val reminder = r.requestUrl!!.queryParameter("eid") ?: error(422, "Eid can't be blank")
                sessionHub(r).slot("reminder_answers") { CopyOnWriteArrayList<Pair<String, Int>>() } +=
                    reminder to (r.requestUrl!!.queryParameter("action")?.toIntOrNull() ?: error(422, "Action can't be blank"))
                json(200, null)
            }
            path == "/maps/api/geocode/json" -> geocode(r)
            // Google's Time Zone API needs a key and a timestamp, and it answers the location's
            // named zone with its daylight-saving offset. This stub reads only the longitude after
            // the comma in location and rounds it to whole hours. It always answers dstOffset 0
            // and timeZoneName "GMT". For longitude 151.2: 151.2 / 15 = 10.08, which rounds to 10,
            // so rawOffset is 36000 and timeZoneId is "Etc/GMT-10". The sign is flipped because
            // that is how the Etc zones are named; for -74 the result is "Etc/GMT+5".
            path == "/maps/api/timezone/json" -> {
                val lng = r.requestUrl!!.queryParameter("location")?.substringAfter(',')?.toDoubleOrNull() ?: error(400, "Location can't be blank")
                val offset = offsetOf(lng)
                json(200, mapOf("dstOffset" to 0, "rawOffset" to offset, "status" to "OK", "timeZoneId" to "Etc/GMT${if (offset > 0) "-" else "+"}${Math.abs(offset / 3600)}", "timeZoneName" to "GMT"))
            }
            parts.size == 2 && parts[0] == "collections" -> programCollection(r, parts[1])
            path == "/api/v4/daylight_time_savings" -> { session(r); daylightTimeSavings(r) }
            path == "/api/accounts" -> { session(r); json(200, mapOf("accounts" to appConfigs.map { mapOf("app_config" to it) })) }
            path == "/api/v4/users" && m == "POST" -> signUp(r, body)
            path == "/api/v4/users/me" && m == "DELETE" -> { users.remove(currentUser(r).id); json(200, null) }
            path == "/api/v4/users/me" -> json(200, mapOf("user" to userJson(currentUser(r))))
            path == "/api/v4/users/me/confirmation" -> { currentUser(r); json(200, null) }
            path == "/api/v4/sphere_users" && m == "GET" -> sessionHub(r).let { hub ->
                json(200, mapOf("sphere_users" to (hub.unitUsers.keys + hub.ownerId).mapNotNull { users[it] }.map { sphereUserJson(it, hub) }), nulls = true)
            }
            path == "/api/v4/sphere_users/who_am_i" -> json(200, mapOf("sphere_user" to sphereUserJson(currentUser(r), sessionHub(r))), nulls = true)
            parts.take(3) == listOf("api", "v4", "password_resets") -> passwordReset(parts.getOrNull(3), body)
            parts.take(3) == listOf("api", "v4", "unit_devices") -> unitDevices(r, m, parts.drop(3), body)
            parts.take(3) == listOf("api", "v4", "user_requests") -> userRequests(r, m, parts.getOrNull(3), body)
            parts.take(3) == listOf("api", "v4", "mobile_devices") -> mobileDevice(r, m, parts.getOrNull(3), body)
            parts.size >= 3 && parts.take(2) == listOf("api", "v4") && parts[2] in HUB_RESOURCES -> hubResource(r, m, parts.drop(2), body)
            parts.size >= 3 && parts.take(2) == listOf("api", "v4") && parts[2] in PERSONAL_RESOURCES -> personal(r, m, parts.drop(2), body)
            path.isEmpty() || path == "/maps/api/staticmap" || parts.firstOrNull() == "web" -> outsidePage(r, path, parts)
            parts.size == 2 && parts[0] == "firmware" -> MockResponse().setHeader("Content-Type", "application/octet-stream")
                .setBody(okio.Buffer().write(firmwareFiles[parts[1]] ?: error(404, "No firmware ${parts[1]}")))
            parts == listOf("api", "rooms") || parts == listOf("api", "groups") -> deviceSets(r, m, parts[1])
            parts == listOf("api", "v4", "zwave", "devices", "multilevel_sensors") -> {
                // The last reading of each sensor of a node (scale, value, type, timestamp in s), as the hub reported them.
                val readings = sessionHub(r).slot("multilevel_sensors") { ConcurrentHashMap<Int, List<Map<String, Number>>>() }
                json(200, readings[r.requestUrl!!.queryParameter("number")?.toIntOrNull() ?: error(400, "Number can't be blank")].orEmpty())
            }
            else -> error(404, "No route for $m $path")
        }
    }

    /**
     * What the app fetches from outside, served here: the page of the wizard's internet check (/),
     * a plain map image (/maps/api/staticmap, of the size asked), and the web pages (/web/<page>)
     * that its web views show, each to a signed-in user only.
     */
    private fun outsidePage(r: RecordedRequest, path: String, parts: List<String>): MockResponse = when {
        path.isEmpty() -> MockResponse().setHeader("Content-Type", "text/html").setBody("<html><body>Stand-in</body></html>")
        parts.firstOrNull() == "web" -> {
            val page = parts.getOrNull(1)?.takeIf { it in WEB_PAGES && parts.size == 2 } ?: error(404, "No page $path")
            currentUser(r)
            val title = page.split('_').joinToString(" ") { it.replaceFirstChar(Char::uppercase) }
            MockResponse().setHeader("Content-Type", "text/html").setBody("<html><head><title>$title</title></head><body><h1>$title</h1></body></html>")
        }
        else -> {
            // Google's Static Maps API draws the map around its center and zoom, with markers.
            // This stub reads only size, which defaults to 640x400, and answers a PNG of one flat
            // colour. For example, size=300x200 gives a 300 by 200 image whatever the other
            // parameters say.
            val (w, h) = (r.requestUrl!!.queryParameter("size") ?: "640x400").split('x').map { it.toInt() }
            val image = java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB)
            image.createGraphics().apply { color = java.awt.Color(0xCFE3C6); fillRect(0, 0, w, h); dispose() }
            val png = java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }
            MockResponse().setHeader("Content-Type", "image/png").setBody(okio.Buffer().write(png.toByteArray()))
        }
    }

    private fun endpoint(): Map<String, Any> {
        val base = url.trimEnd('/')
        val ws = base.replaceFirst("http", "ws")
        return mapOf(
            "name" to "stand-in", "api_url" to "$base/", "admin_url" to "$base/admin", "web_url" to base,
            "unit_url" to base, "unit_tcp_ip" to "127.0.0.1", "unit_tcp_port" to server.port,
            "unit_udp_ip" to "127.0.0.1", "unit_udp_port" to server.port, "unit_tcp_domain" to "localhost",
            "unit_udp_domain" to "localhost", "unit_web_socket" to "$ws/unit", "cloud_web_socket" to "$ws/cable",
            "client_id" to clientId, "secret" to clientSecret,
        )
    }

    /** A parameter from the query, the form or the JSON body, snake_case or camelCase. */
    private fun param(r: RecordedRequest, body: JsonObject, name: String): String? =
        r.requestUrl!!.queryParameter(name) ?: field(body, name)

    private fun field(obj: JsonObject?, name: String): String? {
        val camel = name.split('_').mapIndexed { i, s -> if (i == 0) s else s.replaceFirstChar(Char::uppercase) }.joinToString("")
        val e = obj?.get(name) ?: obj?.get(camel)
        return if (e == null || e.isJsonNull) null else if (e.isJsonPrimitive) e.asString else e.toString()
    }

    private fun obj(obj: JsonObject?, name: String): JsonObject? =
        (obj?.get(name) ?: obj?.get(name.replace("_d", "D")))?.takeIf { it.isJsonObject }?.asJsonObject

    private fun token(r: RecordedRequest, body: JsonObject): MockResponse {
        if (param(r, body, "client_id") != clientId || param(r, body, "client_secret") != clientSecret) {
            throw ApiError(401, mapOf("error" to "invalid_client", "error_description" to "Client authentication failed"))
        }
        val invalidGrant = ApiError(400, mapOf("error" to "invalid_grant", "error_description" to
            "The provided authorization grant is invalid, expired, revoked, does not match the redirection URI used in the authorization request, or was issued to another client"))
        val session = when (param(r, body, "grant_type")) {
            "password" -> {
                val user = users.values.firstOrNull { it.email.equals(param(r, body, "username"), true) && it.password == param(r, body, "password") }
                    ?: throw invalidGrant
                Session(user.id, param(r, body, "scope") ?: "user")
            }
            "client_credentials" -> Session(null, param(r, body, "scope") ?: "wizard")
            "refresh_token" -> refreshTokens.remove(param(r, body, "refresh_token"))?.let { Session(it.userId, it.scope, serial = it.serial) }
                ?: throw invalidGrant
            else -> throw ApiError(400, mapOf("error" to "unsupported_grant_type", "error_description" to "Unknown grant type"))
        }
        return json(200, issue(session))
    }

    private fun issue(session: Session): Map<String, Any> {
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        sessions[access] = session
        refreshTokens[refresh] = session
        // expires_in says 7200 seconds, but in this stub an access token never lapses with time.
        // It stops working only when expireAccessTokens marks its session expired or /oauth/revoke
        // removes it.
        return mapOf(
            "access_token" to access, "token_type" to "Bearer", "expires_in" to 7200, "refresh_token" to refresh,
            "scope" to session.scope, "created_at" to System.currentTimeMillis() / 1000,
        )
    }

    private fun session(r: RecordedRequest): Session {
        val token = r.getHeader("Access-Token") ?: r.getHeader("Authorization")?.removePrefix("Bearer ")
        val session = token?.let { sessions[it] }
        if (session == null || session.expired) {
            throw ApiError(401, mapOf("error" to "invalid_token", "error_description" to "The access token is invalid or expired"))
        }
        return session
    }

    private fun currentUser(r: RecordedRequest): User =
        session(r).userId?.let { users[it] } ?: error(403, "A user token is required")

    private fun userJson(user: User) = user.fields + mapOf("id" to user.id, "email" to user.email)

    /** A user as the hub's user list shows them: their role and number on that hub. */
    private fun sphereUserJson(user: User, hub: Hub): Map<String, Any?> {
        val unitUser = hub.unitUsers[user.id]
        return listOf("preferred_name", "phone_number", "first_name", "last_name", "avatar").associateWith { user.fields[it] ?: "" } + mapOf(
            "id" to user.id, "email" to user.email, "middle_name" to user.fields["middle_name"],
            "user_type" to (unitUser?.get("role") ?: "no_access"), "unit_user_identifier" to unitUser?.get("number"),
        )
    }

    private fun signUp(r: RecordedRequest, body: JsonObject): MockResponse {
        session(r)
        val data = obj(body, "user") ?: body
        val email = field(data, "email") ?: error(400, "Email can't be blank")
        val password = field(data, "password") ?: error(400, "Password can't be blank")
        if (users.values.any { it.email.equals(email, true) }) error(400, "Email has already been taken")
        if (field(data, "password_confirmation")?.let { it != password } == true) error(400, "Password confirmation doesn't match")
        val user = User(ids.getAndIncrement(), email, password)
        listOf("preferred_name", "first_name", "last_name", "phone_number").forEach { user.fields[it] = field(data, it) }
        users[user.id] = user
        return json(201, mapOf("user" to userJson(user)))
    }

    private fun passwordReset(step: String?, body: JsonObject): MockResponse {
        return when (step) {
            null -> {
                val email = field(body, "email")
                if (users.values.none { it.email.equals(email, true) }) error(400, "Sphere User has not found")
                val id = UUID.randomUUID().toString()
                resets[id] = email!! to (1000 + (Math.random() * 9000).toInt()).toString()
                json(201, mapOf("id" to id))
            }
            "check", "password" -> {
                val reset = resets[field(body, "id")] ?: error(400, "Unknown reset request")
                if (reset.second != field(body, "code")) error(400, "Invalid Reset Code")
                if (step == "password") {
                    users.values.first { it.email.equals(reset.first, true) }.password = field(body, "password") ?: error(400, "Password can't be blank")
                    resets.remove(field(body, "id"))
                }
                json(200, null)
            }
            else -> error(404, "No such step")
        }
    }

    private fun hubJson(hub: Hub, userId: Long?) = mapOf("home_wifi_ssids" to emptyList<String>()) + hub.fields + mapOf(
        "serial_number" to hub.serial, "ssid" to hub.ssid, "name" to hub.name, "token" to hub.token,
        "firmware_version" to hub.firmwareVersion, "activation" to hub.activation, "wizard_status" to hub.wizardStatus,
        "unit_user" to userId?.let { hub.unitUsers[it] },
    )

    private fun visibleHubs(userId: Long) = hubs.values.filter { it.ownerId == userId || userId in it.unitUsers }

    private fun unitDevices(r: RecordedRequest, m: String, rest: List<String>, body: JsonObject): MockResponse {
        val user = currentUser(r)
        if (rest.isEmpty() && m == "GET") {
            val withUser = r.requestUrl!!.queryParameter("with_unit_user")
            val list = visibleHubs(user.id).filter { withUser != "false" || user.id !in it.unitUsers }
            return json(200, mapOf("unit_devices" to list.map { hubJson(it, user.id) }))
        }
        if (rest.isEmpty() && m == "POST") {
            val serial = field(body, "id") ?: error(400, "Serial number can't be blank")
            if (hubs.containsKey(serial)) error(400, "The hub is already registered")
            val hub = Hub(serial, field(body, "name") ?: serial, field(body, "name"), field(body, "firmware_version"), user.id)
            hubs[serial] = hub
            return json(201, mapOf("unit_device" to hubJson(hub, user.id)))
        }
        if (rest == listOf("overview")) {
            val mine = visibleHubs(user.id)
            return json(200, mapOf(
                "premium" to mapOf("owned_grant" to null),
                "linked_devices" to mine.map { hubJson(it, user.id) },
                "creator_devices" to mine.filter { it.ownerId == user.id }.map { hubJson(it, user.id) },
                "user_requests" to joinRequests.values.filter { it.userId == user.id }.map(::requestJson),
            ))
        }
        newHubAnswer(user, m, rest, body)?.let { return it }
        val hub = hubs[rest[0]] ?: error(404, "Unit device not found")
        val access = hub.ownerId == user.id || user.id in hub.unitUsers
        return when (rest.getOrNull(1)) {
            null -> {
                if (!access) error(403, "Not your hub")
                val unit = obj(body, "unit") ?: JsonObject()
                field(unit, "name")?.let { hub.name = it }
                field(unit, "firmware_version")?.let { hub.firmwareVersion = it }
                field(unit, "hub_status")?.let { setActivation(hub, it) }
                unit.getAsJsonArray("home_wifi_ssids")?.let { list -> hub.fields["home_wifi_ssids"] = list.map { it.asString } }
                obj(body, "location")?.let {
                    hub.fields["latitude"] = field(it, "latitude")?.toDouble()
                    hub.fields["longitude"] = field(it, "longitude")?.toDouble()
                    hub.wizardStatus = "location_set"
                }
                json(200, mapOf("unit_device" to hubJson(hub, user.id)))
            }
            "wizard" -> {
                if (hub.ownerId != user.id) error(403, "Not your hub")
                if (hub.unitUsers.isEmpty()) hubs.remove(hub.serial)
                json(200, null)
            }
            "health" -> json(200, mapOf("status" to "ok"))
            "full_sync_required" -> {
                if (!access) error(403, "Not your hub")
                hub.fields["full_sync_required"] = true
                json(200, null)
            }
            "unit_admin" -> {
                if (hub.ownerId != user.id) error(403, "Not your hub")
                val u = obj(body, "user") ?: error(400, "User can't be blank")
                val admin = mutableMapOf<String, Any?>("number" to field(u, "id")?.toLong(), "name" to field(u, "name"), "role" to "admin", "code" to field(u, "email"))
                hub.unitUsers[user.id] = admin
                hub.wizardStatus = "unit_admin_created"
                json(201, admin)
            }
            "use" -> {
                if (!access) error(403, "Not your hub")
                json(200, issue(Session(user.id, "user", serial = hub.serial)))
            }
            else -> error(404, "No such resource")
        }
    }

    /**
     * What a wizard asks of a hub that may not be registered yet, or of which the user is no member
     * (a join request): its admin, its provision state, its connection data; and the claim of a hub
     * provisioned at the factory with its admin's code. Null for the other resources.
     */
    private fun newHubAnswer(user: User, m: String, rest: List<String>, body: JsonObject): MockResponse? {
        val hub = hubs[rest[0]]
        return when (rest.getOrNull(1)) {
            "admin" -> json(200, mapOf("is_exist" to (hub?.unitUsers?.isNotEmpty() == true), "wizard_status" to hub?.wizardStatus))
            "provision" -> if (m == "POST") {
                if (hub == null || hub.ownerId != 0L) error(404, "No provisioned admin")
                val admin = hub.unitUsers.remove(0L) ?: error(404, "No provisioned admin")
                if (admin["code"] != field(body, "code")) { hub.unitUsers[0L] = admin; error(403, "Wrong code") }
                hub.unitUsers[user.id] = admin
                hub.ownerId = user.id
                hub.wizardStatus = "unit_admin_created"
                json(200, mapOf("unit_device" to hubJson(hub, user.id)))
            } else {
                json(200, mapOf("result" to when {
                    hub == null -> "no_unit_device"
                    hub.ownerId == 0L -> "provision_admin"
                    hub.unitUsers.isNotEmpty() -> "sphere_user_exist"
                    else -> "empty"
                }))
            }
            "connect" -> {
                val address = hubAddresses[rest[0]]
                val member = hub != null && (hub.ownerId == user.id || user.id in hub.unitUsers)
                json(200, mapOf("unit_device_connect" to mapOf(
                    "ip" to address?.first, "port" to address?.second, "serial_number" to rest[0], "ssid" to hub?.ssid,
                    "unit_token" to hub?.token?.takeIf { member }, "online" to (address != null),
                )))
            }
            else -> null
        }
    }

    /** The hub the session was opened for ("use"), whose data the hub resources read and change. */
    /** GET /collections/{name}?panelId={serial}: the collection's definitions, for a signed-in user of that hub. */
    private fun programCollection(r: RecordedRequest, name: String): MockResponse {
        val session = r.getHeader("Authorization")?.removePrefix("Token ")?.let { sessions[it] }
        if (session == null || session.expired) error(401, "Unauthorized")
        val panel = r.requestUrl!!.queryParameter("panelId")
        if (panel != null && hubs[panel]?.let { session.userId == it.ownerId || session.userId in it.unitUsers } != true) error(403, "Not a user of this hub")
        return json(200, mapOf("options" to (programCollections[name] ?: error(404, "No collection $name"))))
    }

    private fun sessionHub(r: RecordedRequest): Hub =
        session(r).serial?.let { hubs[it] } ?: error(403, "No hub selected")

    @Suppress("UNCHECKED_CAST")
    private fun <T> Hub.slot(key: String, init: () -> T): T = data.getOrPut(key) { init() } as T

    private fun hubResource(r: RecordedRequest, m: String, rest: List<String>, body: JsonObject): MockResponse {
        val hub = sessionHub(r)
        val query = r.requestUrl!!
        val webActions = hub.slot("web_actions") { ConcurrentHashMap<Int, JsonObject>() }
        val scenes = hub.slot("scenes") { ConcurrentHashMap<Int, JsonObject>() }
        return when (rest[0]) {
            "sphere_sort" -> if (m == "PUT") {
                hub.data["order_" + (field(body, "model") ?: error(400, "Model can't be blank"))] = body.getAsJsonArray("entities")
                json(200, null)
            } else {
                json(200, mapOf("entities" to (hub.data["order_" + query.queryParameter("model")] ?: emptyList<Any>())))
            }
            "web_actions" -> when (m) {
                "POST" -> {
                    val created = body.getAsJsonArray("web_actions").map {
                        it.asJsonObject.deepCopy().apply { addProperty("number", (webActions.keys.maxOrNull() ?: 0) + 1) }
                            .also { action -> webActions[action.get("number").asInt] = action }
                    }
                    json(201, mapOf("web_actions" to created))
                }
                "DELETE" -> {
                    query.queryParameter("numbers").orEmpty().split(' ').mapNotNull { it.toIntOrNull() }.forEach { webActions.remove(it) }
                    json(200, null)
                }
                else -> json(200, mapOf("web_actions" to webActions.values.map { action ->
                    // A web action belongs to the scene whose actions name its number.
                    val number = action.get("number").asInt
                    val scene = scenes.values.firstOrNull { scene ->
                        scene.getAsJsonArray("actions")?.any { """"number":$number[,}]""".toRegex().containsMatchIn(it.asString) } == true
                    }
                    action.deepCopy().apply { scene?.let { add("scene_number", it.get("number")) } }
                }))
            }
            "scenes" -> {
                val number = rest.getOrNull(1)?.toIntOrNull() ?: error(400, "Scene number can't be blank")
                when (m) {
                    "PUT" -> { scenes[number] = body; json(200, null) }
                    "DELETE" -> { scenes.remove(number) ?: error(404, "Scene not found"); json(200, null) }
                    else -> {
                        val scene = scenes[number] ?: error(404, "Scene not found")
                        body.entrySet().forEach { (k, v) -> scene.add(k, v) }
                        json(200, mapOf("scene" to scene))
                    }
                }
            }
            "reset" -> {
                val keys = when (rest.getOrNull(1)) {
                    "all" -> hub.data.keys.toList()
                    "scenes" -> listOf("scenes", "web_actions", "order_scenes")
                    "users" -> listOf("user_contacts")
                    "zwave_devices" -> listOf("zwave_notifications", "icons", "order_devices")
                    "twr_devices" -> listOf("icons", "order_devices")
                    "energy" -> listOf("energy")
                    else -> error(404, "Nothing to reset")
                }
                keys.forEach { hub.data.remove(it) }
                json(200, null)
            }
            "time" -> {
                val offset = java.time.ZoneOffset.ofTotalSeconds(offsetOf(hub.fields["longitude"] as Double?))
                json(200, mapOf(
                    "device_time" to java.time.OffsetDateTime.now(offset).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")),
                    "automatic_time" to (hub.data["automatic_time"] ?: true),
                ))
            }
            "notification_settings" -> {
                val settings = hub.slot("notification_settings") {
                    JsonObject().apply { NOTIFICATION_KINDS.forEach { addProperty(it, true) } }
                }
                if (m == "PUT") body.entrySet().forEach { (k, v) -> settings.add(k, v) }
                json(200, settings)
            }
            "icons" -> json(200, hub.slot("icons") { mapOf("zwave_icons" to CopyOnWriteArrayList<Any>(), "twr_icons" to CopyOnWriteArrayList<Any>()) })
            "zwave_notifications" -> json(200, mapOf("zwave_devices" to hub.slot("zwave_notifications") { CopyOnWriteArrayList<Any>() }))
            "zwave_devices" -> zwaveDevices(hub, m, rest.drop(1), body)
            "twr_devices" -> {
                val devices = hub.slot("twr_devices") { ConcurrentHashMap<Int, JsonObject>() }
                val number = rest.getOrNull(1)?.toIntOrNull() ?: error(400, "Number can't be blank")
                if (m == "DELETE") { devices.remove(number) ?: error(404, "Device not found"); json(200, null) } else {
                    val device = devices.getOrPut(number) { JsonObject().apply { addProperty("id", ids.getAndIncrement()); addProperty("txid", "") } }
                    body.entrySet().forEach { (k, v) -> device.add(k, v) }
                    json(200, mapOf("twr_device" to device))
                }
            }
            "devices_database" -> if (rest.getOrNull(1) == "twr_devices") {
                json(200, mapOf("device" to (twrModels[rest.getOrNull(2)] ?: error(404, "Device not found"))))
            } else {
                val type = "${query.queryParameter("generic_type")}:${query.queryParameter("specific_type")}"
                json(200, mapOf("device" to zwaveProducts[type].orEmpty() + ("default_config" to mapOf("items" to zwaveDefaultConfigs[type].orEmpty()))))
            }
            "event_config" -> json(200, hub.slot("event_config") { mapOf("version" to 0, "config" to JsonObject()) })
            "firmware_releases" -> if (rest.getOrNull(1) == "latest") {
                val latest = firmwareReleases.maxByOrNull { it["version"].toString() }
                val code = when {
                    latest == null -> 404
                    latest["version"].toString() <= query.queryParameter("version").orEmpty() -> 101
                    else -> 0
                }
                json(200, mapOf("code" to code, "release_id" to (latest?.get("release_id") ?: ""), "messages" to emptyList<String>(),
                    "customer_type" to (latest?.get("customer_type") ?: mapOf("title" to "", "code" to "", "voice_type_code" to ""))))
            } else {
                val release = firmwareReleases.firstOrNull { it["release_id"] == rest.getOrNull(1) } ?: error(404, "Release not found")
                json(200, mapOf("attachments" to (release["attachments"] ?: emptyList<Any>())))
            }
            "camera_apps" -> json(200, mapOf("apps" to cameraApps))
            "binary_backups" -> {
                val backups = hub.slot("binary_backups") { ConcurrentHashMap<Int, Map<String, Any?>>() }
                when {
                    m == "POST" -> {
                        val id = ids.getAndIncrement().toInt()
                        val backup = mapOf("id" to id, "name" to field(body, "name"), "created_at" to System.currentTimeMillis(),
                            "backup_archive" to (field(body, "backup_archive") ?: error(400, "Archive can't be blank")))
                        backups[id] = backup
                        json(201, mapOf("binary_backup" to backup - "backup_archive"))
                    }
                    rest.size > 1 -> json(200, backups[rest[1].toIntOrNull()] ?: error(404, "Backup not found"))
                    else -> json(200, mapOf("binary_backups" to backups.values.map { it - "backup_archive" }))
                }
            }
            else -> error(404, "No such resource")
        }
    }

    /** The hub's rooms or groups ([kind]) by number: PUT names one, DELETE forgets it. */
    private fun deviceSets(r: RecordedRequest, m: String, kind: String): MockResponse {
        val sets = sessionHub(r).slot(kind) { ConcurrentHashMap<Int, String>() }
        val query = r.requestUrl!!
        val number = query.queryParameter("number")?.toIntOrNull() ?: error(400, "Number can't be blank")
        when (m) {
            "PUT" -> sets[number] = query.queryParameter("name")?.takeIf { it.isNotBlank() } ?: error(400, "Name can't be blank")
            "DELETE" -> sets.remove(number) ?: error(404, "Not found")
            else -> error(405, "Method not allowed")
        }
        return json(200, null)
    }

    /** The Z-Wave devices the app recorded for [hub], each with its info, capabilities, alarm role, icon and colours. */
    private fun zwaveDevices(hub: Hub, m: String, rest: List<String>, body: JsonObject): MockResponse {
        val devices = hub.slot("zwave_devices") { ConcurrentHashMap<Int, JsonObject>() }
        if (rest.isEmpty()) {
            val number = field(body, "number")?.toIntOrNull() ?: error(400, "Number can't be blank")
            devices[number] = body
            return json(201, null)
        }
        val number = rest[0].toIntOrNull() ?: error(400, "Number can't be blank")
        val device = devices[number] ?: error(404, "Z-Wave device not found")
        when {
            m == "DELETE" -> devices.remove(number)
            rest.size == 1 -> body.entrySet().forEach { (k, v) -> device.add(k, v) }
            m == "PUT" -> device.add(rest[1], if (rest[1] == "colors" || rest[1] == "icon") body.get(rest[1]) else body)
            else -> return json(200, mapOf(rest[1] to (device.get(rest[1]) ?: error(404, "No ${rest[1]} recorded"))))
        }
        return json(200, null)
    }

    /**
     * The user's contacts for the alert texts, the geofences, and their triggers: an entered or
     * exited geofence runs the hub's scenes (as the app saved them here) that wait for it and this user.
     */
    private fun personal(r: RecordedRequest, m: String, rest: List<String>, body: JsonObject): MockResponse {
        val hub = sessionHub(r)
        return when (rest[0]) {
            "user_contacts" -> {
                val contacts = hub.slot("user_contacts") { CopyOnWriteArrayList<MutableMap<String, Any?>>() }
                val id = rest.getOrNull(1)?.toLongOrNull()
                val fields = obj(body, "user_contact")
                fun contact() = contacts.firstOrNull { it["id"] == id } ?: error(404, "Contact not found")
                fun write(contact: MutableMap<String, Any?>) = contact.apply {
                    this["preferred_name"] = field(fields, "preferred_name") ?: this["preferred_name"]
                    this["phone_number"] = field(fields, "phone_number")?.takeIf { it.isNotBlank() } ?: error(422, "Phone number can't be blank")
                }
                when (m) {
                    "POST" -> json(201, mapOf("user_contact" to write(mutableMapOf("id" to ids.getAndIncrement())).also { contacts += it }))
                    "PATCH", "PUT" -> json(200, mapOf("user_contact" to write(contact())))
                    "DELETE" -> { contacts.remove(contact()); json(200, null) }
                    else -> json(200, mapOf("user_contacts" to contacts))
                }
            }
            "geofences" -> {
                val geofences = hub.slot("geofences") { ConcurrentHashMap<Long, JsonObject>() }
                when (m) {
                    "PUT" -> {
                        val number = field(body, "number")?.toLongOrNull() ?: error(422, "Number can't be blank")
                        geofences[number] = body
                        json(200, mapOf("number" to number, "name" to field(body, "name")))
                    }
                    "DELETE" -> { geofences.remove(rest.getOrNull(1)?.toLongOrNull()) ?: error(404, "Geofence not found"); json(200, null) }
                    else -> json(200, mapOf("geofences" to geofences.values))
                }
            }
            "trigger_geofence" -> {
                val number = r.requestUrl!!.queryParameter("number")?.toIntOrNull() ?: error(422, "Number can't be blank")
                val entered = when (rest.getOrNull(1)) { "entered" -> true; "exited" -> false; else -> error(404, "No such trigger") }
                if (hub.slot("geofences") { ConcurrentHashMap<Long, JsonObject>() }[number.toLong()] == null) error(404, "Geofence not found")
                val user = (hub.unitUsers[currentUser(r).id]?.get("number") as Number?)?.toInt()
                hub.slot("scenes") { ConcurrentHashMap<Int, JsonObject>() }.filterValues { scene ->
                    scene.getAsJsonArray("conditions")?.any {
                        val condition = JsonParser.parseString(it.asString).asJsonObject
                        val data = condition.getAsJsonObject("data")
                        condition.get("type")?.asInt == GEOFENCE_CONDITION && data?.get("geofenceId")?.asInt == number &&
                            data.get("isEnter")?.asBoolean == entered && data.getAsJsonArray("users").let { users -> users == null || users.isEmpty || users.any { u -> u.asInt == user } }
                    } == true
                }.keys.forEach { commandHub(hub.serial, HubCommandType.SCENES, "trigger", it) }
                json(200, null)
            }
            else -> error(404, "No such resource")
        }
    }

    /**
     * Google's Geocoding API resolves any address. This stub needs no key and knows only the
     * entries in places. A latlng query matches the places within 0.01 degrees of both
     * coordinates; otherwise the address parameter is matched as a case-insensitive substring, so
     * a missing address matches every place. Each result carries only formatted_address and
     * geometry.location, and an empty match gives status ZERO_RESULTS.
     */
    private fun geocode(r: RecordedRequest): MockResponse {
        val url = r.requestUrl!!
        val found = url.queryParameter("latlng")?.split(',')?.map { it.toDouble() }?.let { (lat, lng) ->
            places.filter { Math.abs(it.second - lat) < 0.01 && Math.abs(it.third - lng) < 0.01 }
        } ?: places.filter { it.first.contains(url.queryParameter("address").orEmpty(), ignoreCase = true) }
        return json(200, mapOf("status" to if (found.isEmpty()) "ZERO_RESULTS" else "OK", "results" to found.map {
            mapOf("formatted_address" to it.first, "geometry" to mapOf("location" to mapOf("lat" to it.second, "lng" to it.third)))
        }))
    }

    /** A plain stand-in for any signed-in caller: the zone from the longitude, no daylight saving; the offset in minutes. */
    private fun daylightTimeSavings(r: RecordedRequest): MockResponse {
        val offset = java.time.ZoneOffset.ofTotalSeconds(offsetOf(r.requestUrl!!.queryParameter("longitude")?.toDouble()))
        return json(200, mapOf("time_zone" to "GMT${if (offset.totalSeconds == 0) "+00:00" else offset.id}", "date_start" to null, "date_end" to null,
            "current_time" to java.time.OffsetDateTime.now(offset).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")),
            "offset" to offset.totalSeconds / 60))
    }

    private fun offsetOf(longitude: Double?) = Math.round((longitude ?: 0.0) / 15).toInt() * 3600

    private fun setActivation(hub: Hub, status: String) {
        // A hub waiting to come online is activated when it connects (connectHub).
        hub.activation = status
        broadcast(mapOf("channel" to "WizardCompletionChannel"), mapOf("activation" to hub.activation, "serial_number" to hub.serial))
    }

    private fun requestJson(req: JoinRequest) = mapOf(
        "id" to req.id, "status" to req.status, "unit_device" to hubs[req.serial]?.let { hubJson(it, req.userId) },
    )

    private fun userRequests(r: RecordedRequest, m: String, id: String?, body: JsonObject): MockResponse {
        val user = currentUser(r)
        if (id == null && m == "GET") {
            return json(200, mapOf("user_requests" to joinRequests.values.filter { it.userId == user.id }.map(::requestJson)))
        }
        if (id == null && m == "POST") {
            val hub = hubs[field(body, "serial_number")] ?: error(404, "Unit device not found")
            val req = JoinRequest(ids.getAndIncrement(), user.id, hub.serial)
            joinRequests[req.id] = req
            return json(201, mapOf("user_request" to requestJson(req)))
        }
        val req = joinRequests[id!!.toLong()] ?: error(404, "User request not found")
        val isAdmin = hubs[req.serial]?.ownerId == user.id
        if (req.userId != user.id && !isAdmin) error(403, "Not your request")
        if (m == "DELETE") {
            joinRequests.remove(req.id)
            req.status = "deleted"
        } else {
            req.status = field(body, "status") ?: error(400, "Status can't be blank")
            if (req.status == "approved") {
                val hub = hubs.getValue(req.serial)
                hub.unitUsers[req.userId] = mutableMapOf("number" to (hub.unitUsers.size + 1).toLong(),
                    "name" to users[req.userId]?.email, "role" to "guest", "code" to users[req.userId]?.email)
            }
        }
        broadcast(mapOf("channel" to "Unit::UserRequestChannel", "user_request_id" to req.id.toString()), mapOf("id" to req.id, "status" to req.status))
        return json(200, null)
    }

    /**
     * The hub's users as its admins manage them: incoming join requests and their answers, the
     * signed-in user's details, avatar and password, another user's role and removal, and a user's
     * PIN, which is passed on to the hub's user. Null for any other path.
     */
    private fun sphereUsers(r: RecordedRequest, m: String, parts: List<String>, body: JsonObject): MockResponse? {
        if (parts.size < 3 || parts[1] != "v4") return null
        val query = r.requestUrl!!
        fun unitUser(hub: Hub, userId: Long) = hub.unitUsers[userId] ?: error(404, "Unit user not found")
        fun requireManager(hub: Hub, userId: Long) {
            if (hub.ownerId != userId && hub.unitUsers[userId]?.get("role") !in listOf("admin", "sub_admin")) error(403, "Only an admin manages users")
        }
        val rest = parts.drop(2)
        return when {
            rest == listOf("user_requests", "incoming") -> {
                val hub = sessionHub(r).also { requireManager(it, currentUser(r).id) }
                json(200, mapOf("user_requests" to joinRequests.values.filter { it.serial == hub.serial && it.status == "sent" }.map { req ->
                    val user = users[req.userId]
                    listOf("avatar", "phone_number", "first_name", "last_name", "preferred_name").associateWith { user?.fields?.get(it) ?: "" } +
                        mapOf("id" to req.id, "status" to req.status, "email" to user?.email, "middle_name" to user?.fields?.get("middle_name"))
                }), nulls = true)
            }
            rest.size == 3 && rest[0] == "user_requests" && m == "POST" -> {
                val hub = sessionHub(r).also { requireManager(it, currentUser(r).id) }
                val req = joinRequests[rest[1].toLong()]?.takeIf { it.serial == hub.serial } ?: error(404, "User request not found")
                when (rest[2]) {
                    "approve" -> {
                        val number = (hub.unitUsers.values.maxOfOrNull { (it["number"] as Number).toLong() } ?: 0) + 1
                        hub.unitUsers[req.userId] = mutableMapOf("number" to number, "name" to users[req.userId]?.email,
                            "role" to (query.queryParameter("role") ?: error(400, "Role can't be blank")), "code" to "")
                        req.status = "approved"
                    }
                    "reject" -> req.status = "rejected"
                    else -> error(404, "No such answer")
                }
                joinRequests.remove(req.id)
                broadcast(mapOf("channel" to "Unit::UserRequestChannel", "user_request_id" to req.id.toString()), mapOf("id" to req.id, "status" to req.status))
                json(200, null)
            }
            rest == listOf("sphere_users") && m == "PATCH" -> {
                val user = currentUser(r)
                query.queryParameter("email")?.let { user.email = it }
                listOf("phone_number", "first_name", "last_name", "middle_name", "preferred_name").forEach { f -> query.queryParameter(f)?.let { user.fields[f] = it } }
                json(200, mapOf("sphere_user" to sphereUserJson(user, sessionHub(r))), nulls = true)
            }
            rest == listOf("sphere_users", "avatar_file") -> {
                val user = currentUser(r)
                user.fields["avatar"] = "${url}avatars/${user.id}/${UUID.randomUUID()}.png"
                json(200, mapOf("avatar_url" to user.fields["avatar"]))
            }
            rest.size == 2 && rest[0] == "unit_links" && m == "DELETE" -> {
                val hub = sessionHub(r).also { requireManager(it, currentUser(r).id) }
                val userId = query.queryParameter("sphere_user_id")?.toLong() ?: error(400, "Sphere user can't be blank")
                if ((unitUser(hub, userId)["number"] as Number).toString() != rest[1]) error(404, "Unit link not found")
                hub.unitUsers.remove(userId)
                json(200, null)
            }
            rest.size == 3 && rest[0] == "sphere_users" && rest[2] == "unit_user" && m == "PATCH" -> {
                val hub = sessionHub(r)
                val actor = currentUser(r).id.also { requireManager(hub, it) }
                if (rest[1] != actor.toString()) error(403, "Not your account")
                val target = hub.unitUsers.values.firstOrNull { (it["number"] as Number).toString() == query.queryParameter("number") } ?: error(404, "Unit user not found")
                target["role"] = query.queryParameter("role") ?: error(400, "Role can't be blank")
                json(200, mapOf("unit_user" to target))
            }
            rest.size == 3 && rest[0] == "sphere_user" -> {
                val user = currentUser(r)
                if (rest[1] != user.id.toString()) error(403, "Not your account")
                when (rest[2] to m) {
                    "change_password" to "PATCH" -> {
                        if (field(body, "old_password") != user.password) error(400, "The old password you entered is incorrect")
                        user.password = field(body, "new_password")?.takeIf { it.isNotEmpty() } ?: error(400, "Password can't be blank")
                        json(200, null)
                    }
                    "pin" to "GET" -> json(200, mapOf("pin" to unitUser(sessionHub(r), user.id)["code"].toString()))
                    "pin" to "PATCH" -> {
                        val hub = sessionHub(r)
                        val pin = query.queryParameter("new_pin")?.takeIf { it.isNotEmpty() } ?: error(400, "Pin can't be blank")
                        val unitUser = unitUser(hub, user.id)
                        commandHub(hub.serial, HubCommandType.WIRELESS, "setPin", (unitUser["number"] as Number).toInt(), pin)
                        unitUser["code"] = pin
                        json(200, null)
                    }
                    else -> error(404, "No route for $m ${rest[2]}")
                }
            }
            else -> null
        }
    }

    /** Sends one command to hub [serial] at its LAN address, as the cloud commands a hub; the fields of its answer. */
    private fun commandHub(serial: String, type: HubCommandType, vararg fields: Any): List<String> {
        val (host, port) = hubAddresses[serial] ?: error(503, "The hub is offline")
        Socket(host, port).use { socket ->
            socket.soTimeout = 10_000
            socket.getOutputStream().apply { write(HubStandIn.framer.buildPacket(FieldsCommand(0, type, *fields))); flush() }
            val reader = HubPacketReader()
            val buffer = ByteArray(4096)
            while (true) {
                val n = socket.getInputStream().read(buffer)
                if (n < 0) error(503, "The hub closed the connection")
                val answer = reader.add(buffer, n).firstOrNull { it.type != HubCommandType.EVENT } ?: continue
                if (answer.type == HubCommandType.ERROR) error(400, "The hub refused the command: ${answer.fields.firstOrNull()}")
                return answer.fields
            }
        }
    }

    private fun mobileDevice(r: RecordedRequest, m: String, id: String?, body: JsonObject): MockResponse {
        currentUser(r)
        return if (m == "DELETE") {
            mobileDevices.remove(id) ?: error(404, "Mobile device not found")
            json(200, null)
        } else {
            val newId = UUID.randomUUID().toString()
            mobileDevices[newId] = field(body, "push_token") ?: error(400, "Push token can't be blank")
            json(201, mapOf("mobile_device" to mapOf("id" to newId)))
        }
    }

    /** The channels socket: subscriptions by identifier, and the messages sent on each. */
    private fun channels() = object : WebSocketListener() {
        private val subscribed = ConcurrentHashMap.newKeySet<String>()
        private var ping: java.util.concurrent.ScheduledFuture<*>? = null

        override fun onOpen(webSocket: WebSocket, response: Response) {
            channelSockets += webSocket to subscribed
            webSocket.send(gson.toJson(mapOf("type" to "welcome")))
            // A ping every 3 s while the socket is open, as ActionCable servers send.
            ping = pings.scheduleAtFixedRate({ webSocket.send(gson.toJson(mapOf("type" to "ping"))) }, 3, 3, java.util.concurrent.TimeUnit.SECONDS)
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val command = JsonParser.parseString(text).asJsonObject
            val identifier = field(command, "identifier") ?: return
            val key = canonical(identifier)
            // ActionCable would run the channel's subscription check and answer
            // reject_subscription for an unknown or refused channel, and it would pass a message
            // command on to the channel's action. Here every subscribe is confirmed whatever
            // channel it names, and any command other than subscribe or unsubscribe is dropped
            // without an answer.
            when (field(command, "command")) {
                "subscribe" -> {
                    subscribed += key
                    webSocket.send(gson.toJson(mapOf("identifier" to identifier, "type" to "confirm_subscription")))
                }
                "unsubscribe" -> subscribed -= key
            }
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            channelSockets.removeIf { it.first == webSocket }
            ping?.cancel(false)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            channelSockets.removeIf { it.first == webSocket }
            ping?.cancel(false)
        }
    }

    private val pings = java.util.concurrent.Executors.newSingleThreadScheduledExecutor { Thread(it, "cable-pings").apply { isDaemon = true } }

    /**
     * Real ActionCable keys a subscription by the identifier string exactly as sent, so the same
     * keys in another order make a different subscription. Here the keys are sorted and the values
     * read as strings. Either key order of {"user_request_id":"5","channel":"X"} becomes
     * "channel=X, user_request_id=5", and a number 5 matches the string "5".
     */
    private fun canonical(identifier: String) =
        JsonParser.parseString(identifier).asJsonObject.entrySet().sortedBy { it.key }.joinToString { "${it.key}=${it.value.asString}" }

    /**
     * Real ActionCable delivers broadcasts by the stream names a channel chose with stream_from.
     * Here a message goes to every socket with a subscription whose identifier, after canonical,
     * equals the given map. The identifier is sent back as this map's JSON, not as the client
     * wrote it.
     */
    private fun broadcast(identifier: Map<String, String>, message: Map<String, Any?>) {
        val text = gson.toJson(identifier)
        channelSockets.filter { canonical(text) in it.second }
            .forEach { it.first.send(gson.toJson(mapOf("identifier" to text, "message" to message))) }
    }

    /**
     * The relay of hub commands: a socket signed in with a hub's unit token is joined to that
     * hub's LAN socket, and bytes pass both ways unchanged.
     */
    private fun relay(r: RecordedRequest): MockResponse {
        val token = r.getHeader("Authorization")?.removePrefix("Bearer ")
        val hub = hubs.values.firstOrNull { it.token == token } ?: return json(401, mapOf("error" to "Unknown unit token"))
        val (host, port) = hubAddresses[hub.serial] ?: return json(503, mapOf("error" to "The hub is offline"))
        return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            private var socket: Socket? = null

            override fun onOpen(webSocket: WebSocket, response: Response) {
                val lan = Socket(host, port).also { socket = it }
                thread(isDaemon = true, name = "relay-${hub.serial}") {
                    val buffer = ByteArray(4096)
                    try {
                        while (true) {
                            val n = lan.getInputStream().read(buffer)
                            if (n < 0) break
                            webSocket.send(buffer.toByteString(0, n))
                        }
                    } catch (_: Exception) {
                    }
                    webSocket.close(1000, "hub closed")
                }
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                if (bytes.size > 0) socket?.getOutputStream()?.apply { write(bytes.toByteArray()); flush() }
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                socket?.close()
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                socket?.close()
            }
        })
    }

    companion object {
        /** The web pages the app's web views open under /web/ (its UrlTypes). */
        val WEB_PAGES = setOf("events", "energy", "reminders", "security_rules", "take_on_board_settings", "armor_ip")
        private val HUB_RESOURCES = setOf(
            "sphere_sort", "web_actions", "scenes", "reset", "time", "notification_settings",
            "icons", "zwave_notifications", "zwave_devices", "twr_devices", "devices_database",
            "event_config", "firmware_releases", "camera_apps", "binary_backups",
        )

        /** The code of a scene condition waiting for a geofence (the app's ConditionType.GEOFENCE). */
        private const val GEOFENCE_CONDITION = 12

        private val PERSONAL_RESOURCES = setOf("user_contacts", "geofences", "trigger_geofence")

        private val NOTIFICATION_KINDS = listOf(
            "pills_reminders", "system_outputs", "scene", "pir_event", "zone_sealed", "zone_alarms", "other_zone",
            "zone_tamper", "power_failure", "battery_failure", "report_failure", "other_system", "arming_events",
        )

        /**
         * Starts the stand-in on 127.0.0.1: args[0] is the port (default 8480, the app's default
         * "mezzo.cloud.url"); args[1], optional, is "serial=port" of a hub stand-in to relay to.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val cloud = CloudStandIn(args.getOrNull(0)?.toInt() ?: 8480).start()
            args.getOrNull(1)?.split('=')?.let { (serial, port) -> cloud.connectHub(serial, "127.0.0.1", port.toInt()) }
            println("Cloud stand-in listening on ${cloud.url}")
        }
    }
}

private val visible = mapOf(
    "activated" to mapOf("admin" to "visible", "guest" to "visible", "family" to "visible", "sub_admin" to "visible"),
    "not_activated" to mapOf("admin" to "visible", "other" to "visible"),
    "without_device" to "visible",
)

private fun items(vararg codes: String) = codes.map { mapOf("code" to it, "title" to it.replaceFirstChar(Char::uppercase).replace('_', ' '), "state" to visible) }
private fun simpleItems(vararg codes: String) = codes.map { mapOf("code" to it, "state" to visible) }
private fun section(vararg codes: String) = mapOf("items" to items(*codes))
private val simpleState = mapOf("state" to visible)

/** An app config with every item visible to every role. */
private fun appConfig(id: Int, code: String, title: String): Map<String, Any?> = mapOf(
    "id" to id, "created_at" to "2026-01-01T00:00:00Z", "updated_at" to "2026-01-01T00:00:00Z", "app_kind_code" to code, "title" to title,
    "my_security" to mapOf("isKeypadVisible" to true, "items" to items("arm_disarm_panel", "events", "home_mode_button", "panic_button")),
    "cameras" to mapOf("enabled" to true), "energy" to mapOf("enabled" to true), "health" to mapOf("enabled" to true),
    "devices" to mapOf("fab" to simpleState, "mezzo_lights" to items("mezzo_lights").first(), "twr" to mapOf("delete" to simpleState,
        "update" to simpleState, "wireless_types" to simpleState, "additional_modes" to simpleState, "dialog_info" to simpleState)),
    "home" to section("cameras", "devices", "scenes", "energy", "health", "security", "arm_disarm_panel", "events_panel"),
    "menu" to mapOf("items" to emptyList<Any>(), "groups" to emptyList<Any>(), "new_items" to items("home", "security", "automation",
        "device_list", "application", "help", "about", "zwave", "hardware", "users", "about_app", "log_out")),
    "scenes" to mapOf("zwave" to mapOf("enabled" to true)), "wizard" to mapOf("wifi" to mapOf("enabled" to true)),
    "security" to mapOf("zones_number_panel" to simpleState,
        "items" to items("alarm_report_settings", "security_rules", "take_on_board_settings", "zones_panel")),
    "about" to mapOf("program_options" to emptyList<Any>(),
        "items" to items("errors", "firmware_update_mode", "fw_update_button", "voice_file_version", "zwave_version")),
    "application" to section("alert_contacts", "camera_app_settings", "data_cleansing", "notification_settings", "reminders", "sync_all", "trusted_ssids"),
    "automation" to section("geofences", "groups", "rooms", "timers"),
    "hardware" to section("cloud_activity", "cloud_backups", "connectivity", "device_lights", "device_time", "factory_default",
        "hardware_errors", "low_power_modes", "reboot_device", "sounds", "twr_devices_health"),
    "reboot" to section("reboot_device", "reboot_network", "reboot_twr", "reboot_zwave"),
    "factory_default" to section("energy", "general_options", "reset_all", "scenes", "users_keys", "wireless_devices", "zwave_devices"),
    "connectivity" to section("cellular_antenna_mode", "cellular_operation_mode", "cloud_connection_method", "device_wifi_status", "network_settings"),
    "time_recommendations" to mapOf("items" to simpleItems("third_tip", "fourth_tip")),
    "rooms" to mapOf("items" to simpleItems("add", "add_device", "delete", "delete_device", "edit")),
    "groups" to mapOf("items" to simpleItems("add", "add_device", "delete", "delete_device", "edit")),
    "feature_flags" to mapOf("android" to mutableMapOf("isIpAndPortOnFactoryAvailable" to true, "isNewSyncEnabled" to true, "isNativeProgramOptionsEnabled" to false),
        "ios" to mapOf("isIpAndPortOnFactoryAvailable" to true, "isNewSyncEnabled" to true, "isNativeScenesEnabled" to true)),
)
