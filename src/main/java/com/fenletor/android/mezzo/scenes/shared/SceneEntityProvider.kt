/*
 * Loads the current mezzo's geofences, Z-Wave and wireless devices, rooms, groups, virtual
 * switches, users, timers, web actions and scenes from their storages, and converts each record
 * into the smaller model types that scene editing works with. Most loaders keep their first result
 * in a nullable field and return that field on later calls without reading storage again. Web
 * actions and scenes are read fresh on every call, and each web action looks up its users through
 * the cached user list. getSceneBundle starts ten loaders at once on the background dispatcher and
 * puts their results into one SceneBundle by list position.
 */
package com.fenletor.android.mezzo.scenes.shared

import com.fenletor.android.mezzo.api.model.SphereUser
import com.fenletor.android.mezzo.api.requester.scene.database.SceneDatabase
import com.fenletor.android.mezzo.devicesList.dao.IDeviceProvider
import com.fenletor.android.mezzo.feature.geofences.data.dataSource.local.GeofenceStorage
import com.fenletor.android.mezzo.feature.roomsGroups.GroupStorage
import com.fenletor.android.mezzo.feature.roomsGroups.RoomStorage
import com.fenletor.android.mezzo.feature.timers.storage.TimerStorage
import com.fenletor.android.mezzo.feature.virualSwitch.VirtualSwitchStorage
import com.fenletor.android.mezzo.model.Geofence
import com.fenletor.android.mezzo.model.Group
import com.fenletor.android.mezzo.model.Room
import com.fenletor.android.mezzo.model.Timer
import com.fenletor.android.mezzo.model.VirtualSwitch
import com.fenletor.android.mezzo.model.WebAction
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.model.types.WirelessType
import com.fenletor.android.mezzo.mvp.view.dialogFragment.duration.TimeBundle
import com.fenletor.android.mezzo.scenes.devices.Capability
import com.fenletor.android.mezzo.scenes.devices.EnvironmentalSensor
import com.fenletor.android.mezzo.scenes.devices.GeofenceSceneEntity
import com.fenletor.android.mezzo.scenes.devices.GlassBreakSensor
import com.fenletor.android.mezzo.scenes.devices.Keyfob
import com.fenletor.android.mezzo.scenes.devices.MotionSensor
import com.fenletor.android.mezzo.scenes.devices.ReedSwitch
import com.fenletor.android.mezzo.scenes.devices.SceneAlarmData
import com.fenletor.android.mezzo.scenes.devices.SceneGroup
import com.fenletor.android.mezzo.scenes.devices.SceneRoom
import com.fenletor.android.mezzo.scenes.devices.SharedSceneEntity
import com.fenletor.android.mezzo.scenes.devices.SmokeAlarmSensor
import com.fenletor.android.mezzo.scenes.devices.WirelessSceneDevice
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneSubDevice
import com.fenletor.android.mezzo.scenes.devices.timers.SceneTimer
import com.fenletor.android.mezzo.scenes.devices.timers.SceneTimerType
import com.fenletor.android.mezzo.scenes.model.CentralSceneAttribute
import com.fenletor.android.mezzo.scenes.model.CentralSceneButton
import com.fenletor.android.mezzo.scenes.model.DeviceTimeoutConditionModel
import com.fenletor.android.mezzo.scenes.model.NewScene
import com.fenletor.android.mezzo.scenes.model.SceneMultilevelSensor
import com.fenletor.android.mezzo.scenes.model.SceneNotification
import com.fenletor.android.mezzo.scenes.model.storage.SphereUserStorage
import com.fenletor.android.mezzo.scenes.model.storage.WebActionStorage
import com.fenletor.android.mezzo.scenes.transition.SceneWebAction
import com.fenletor.android.mezzo.utils.interfaces.fromCode
import com.fenletor.mezzo_core.model.timer.TimerType

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Every storage is queried through a fetch...ForCurrentMezzo call, so each result depends on
 * whichever mezzo is current at the moment of the first call. A cached list is then kept for the
 * life of the instance.
 */
class SceneEntityProvider(
    private val geofencesStorage: GeofenceStorage,
    private val deviceProvider: IDeviceProvider,
    private val roomStorage: RoomStorage,
    private val groupStorage: GroupStorage,
    private val virtualSwitchStorage: VirtualSwitchStorage,
    private val webActionStorage: WebActionStorage,
    private val sphereUserStorage: SphereUserStorage,
    private val scenesStorage: SceneDatabase,
    private val timerStorage: TimerStorage,
    private val backgroundDispatcher: CoroutineDispatcher
) {

    /**
     * For each cache field, null means not loaded yet. An empty list counts as a loaded result, so
     * an empty storage is not queried again.
     */
    private var geofencesEntity: List<GeofenceSceneEntity>? = null
    private var zWavesEntity: List<ZWaveSceneDevice>? = null
    private var wirelessDeviceEntity: List<WirelessSceneDevice>? = null
    private var groupEntity: List<SceneGroup>? = null
    private var roomEntity: List<SceneRoom>? = null
    /**
     * Only the numbers of virtual switches are kept. No name or other data is cached.
     */
    private var virtualSwitchEntity: List<Int>? = null
    private var sphereUsersEntity: List<SharedSceneEntity>? = null
    private var timersEntity: List<SceneTimer>? = null

    suspend fun geofences(): List<GeofenceSceneEntity> {
        if (geofencesEntity != null) {
            return geofencesEntity!!
        }
        geofencesEntity = geofencesStorage.fetchAllForCurrentMezzo().map { toSceneModel(it) }
        return geofencesEntity!!
    }

    suspend fun zWaveDevices(): List<ZWaveSceneDevice> {
        if (zWavesEntity != null) {
            return zWavesEntity!!
        }
        zWavesEntity = deviceProvider.fetchZWaveForCurrentMezzo().map { toSceneModel(it) }
        return zWavesEntity!!
    }

    suspend fun wirelessDevices(): List<WirelessSceneDevice> {
        if (wirelessDeviceEntity != null) {
            return wirelessDeviceEntity!!
        }
        // mapNotNull drops every wireless device whose transmitter id prefix and wireless type
        // give no scene kind.
        wirelessDeviceEntity = deviceProvider.fetchTWRForCurrentMezzo().mapNotNull { toSceneModel(it) }
        return wirelessDeviceEntity!!
    }

    suspend fun groups(): List<SceneGroup> {
        if (groupEntity != null) {
            return groupEntity!!
        }
        groupEntity = groupStorage.fetchAllForCurrentMezzo().map { toSceneModel(it) }
        return groupEntity!!
    }

    suspend fun rooms(): List<SceneRoom> {
        if (roomEntity != null) {
            return roomEntity!!
        }
        roomEntity = roomStorage.fetchAllForCurrentMezzo().map { toSceneModel(it) }
        return roomEntity!!
    }

    /**
     * Produces only the switch numbers, for example [1, 4] for two switches numbered 1 and 4.
     */
    internal suspend fun virtualSwitches(): List<Int> {
        if (virtualSwitchEntity != null) {
            return virtualSwitchEntity!!
        }
        virtualSwitchEntity = virtualSwitchStorage.fetchAllForCurrentMezzo().map { toSceneModel(it) }
        return virtualSwitchEntity!!
    }

    suspend fun sphereUsers(): List<SharedSceneEntity> {
        if (sphereUsersEntity != null) {
            return sphereUsersEntity!!
        }
        // Users without a unitUserId become null in toSceneModel and are left out here.
        sphereUsersEntity = sphereUserStorage.fetchAllForCurrentMezzo().mapNotNull { toSceneModel(it) }
        return sphereUsersEntity!!
    }

    suspend fun timers(): List<SceneTimer> {
        if (timersEntity != null) {
            return timersEntity!!
        }
        // Timers of type INVALID map to null and are filtered out, so only usable timers reach the
        // cache.
        timersEntity = timerStorage.fetchAllForCurrentMezzo().mapNotNull { toSceneModel(it) }
        return timersEntity!!
    }

    /**
     * Not cached, so each call reads storage again. The user lookup inside toSceneModel goes
     * through sphereUsers(), so users are loaded at most once.
     */
    suspend fun webActions(): List<SceneWebAction> {
        return webActionStorage.fetchAllForCurrentMezzo().map { toSceneModel(it) }
    }

    /**
     * Not cached. Each scene is reduced to its name and number.
     */
    suspend fun scenes(): List<SharedSceneEntity> {
        return scenesStorage.fetchAllScenesForCurrentMezzo().map { toSceneModel(it) }
    }

    /**
     * For each scene, collects the timer numbers of its device-timeout conditions. Scenes without
     * such conditions yield null and are skipped, then the lists are flattened. Duplicates stay:
     * if two scenes both use timer 3, the result is [3, 3].
     */
    internal suspend fun usedRetriggeringTimerNumbers(): List<Int> {
        return scenesStorage.fetchAllScenesForCurrentMezzo().mapNotNull { scene ->
            scene.conditions.filterIsInstance<DeviceTimeoutConditionModel>().takeIf { it.isNotEmpty() }
                ?.map { it.data.timerNumber }
        }.flatten()
    }

    /**
     * coroutineScope ties the parallel loads together. If one loader throws, the sibling jobs are
     * cancelled and the exception is rethrown from awaitAll.
     */
    suspend fun getSceneBundle(): SceneBundle {
        return coroutineScope {
            // The whole batch, including any storage reads and mapping, runs on
            // backgroundDispatcher rather than the caller's dispatcher.
            withContext(backgroundDispatcher) {
                // All sources are loaded in parallel; the result order matches the indices below
                val deferredList = listOf(
                    async { geofences() },
                    async { zWaveDevices() },
                    async { wirelessDevices() },
                    async { groups() },
                    async { rooms() },
                    async { virtualSwitches() },
                    async { sphereUsers() },
                    async { scenes() },
                    async { usedRetriggeringTimerNumbers() },
                    async { timers() }
                )
                // awaitAll returns the results in the same order as deferredList, typed only by
                // their common supertype. The casts below therefore rely on that order.
                val result = deferredList.awaitAll()
                // Each index must match the position of its loader in deferredList. For example,
                // result[1] is zWaveDevices() and result[8] is usedRetriggeringTimerNumbers().
                // Reordering the list without updating these indices causes wrong or failing
                // casts.
                SceneBundle(
                    zWaves = result[1] as List<ZWaveSceneDevice>,
                    rooms = result[4] as List<SceneRoom>,
                    groups = result[3] as List<SceneGroup>,
                    deviceScenes = result[7] as List<SharedSceneEntity>,
                    geofences = result[0] as List<GeofenceSceneEntity>,
                    users = result[6] as List<SharedSceneEntity>,
                    timers = result[9] as List<SceneTimer>,
                    retriggeringTimers = result[8] as List<Int>,
                    twrDevices = result[2] as List<WirelessSceneDevice>,
                    virtualSwitches = result[5] as List<Int>,
                )
            }
        }
    }

    private fun toSceneModel(timer: Timer): SceneTimer? {
        // The names do not line up one to one: RETRIGGERABLE becomes REPEATING and DEVICE_TIME_OUT
        // becomes RETRIGGERING. INVALID has no scene type.
        val type = when (timer.type) {
            TimerType.INVALID -> null
            TimerType.ONE_SHOT -> SceneTimerType.ONE_SHOT
            TimerType.RETRIGGERABLE -> SceneTimerType.REPEATING
            TimerType.DEVICE_TIME_OUT -> SceneTimerType.RETRIGGERING
        }
        // The duration is built even for an INVALID timer, but it is discarded when type is null.
        val bundle = TimeBundle(
            days = timer.day, hours = timer.hour,
            minutes = timer.minute, seconds = timer.second
        )
        // A null type makes the whole result null, which timers() then filters out.
        return type?.let { SceneTimer(type, timer.number, bundle) }
    }

    private suspend fun toSceneModel(action: WebAction): SceneWebAction {
        // User numbers with no matching user are dropped rather than failing. For example,
        // userNumbers [2, 9] with only user 2 known gives a single user. Each number scans the
        // whole user list.
        val users = action.userNumbers.mapNotNull { number ->
            sphereUsers().find { it.number == number }
        }
        return SceneWebAction(action.number, action.type, users, action.text)
    }

    private fun toSceneModel(scene: NewScene): SharedSceneEntity {
        return SharedSceneEntity(scene.name, scene.number)
    }

    private fun toSceneModel(virtualSwitch: VirtualSwitch): Int {
        return virtualSwitch.number
    }

    private fun toSceneModel(room: Room): SceneRoom {
        return SceneRoom(room.name, room.number.toInt())
    }

    private fun toSceneModel(group: Group): SceneGroup {
        return SceneGroup(group.name, group.number.toInt())
    }

    /**
     * unitUserId decides whether the user is usable. The preferred name is passed through as is.
     */
    private fun toSceneModel(user: SphereUser): SharedSceneEntity? {
        val preferredName = user.preferredName
        val number = user.unitUserId
        return if (number != null) SharedSceneEntity(preferredName, number) else null
    }

    // The transmitter id prefix decides the device kind first; taken-on-board devices fall back to their wireless type
    private fun toSceneModel(device: WirelessDevice): WirelessSceneDevice? {
        // The prefix checks run in order, and they win over the take-on-board type. A
        // take-on-board device whose txid starts with '4' becomes a MotionSensor even if its
        // wireless type is SMOKE_ALARM. 'A' and 'F' match in either case, while '4' has no case.
        val txid = device.txid
        return if (txid.startsWith('A', ignoreCase = true)) {
            return ReedSwitch(
                device.number,
                device.name,
                device.roomId,
                device.groupId,
                device.icon.icon
            )
        } else if (txid.startsWith('4')) {
            return MotionSensor(
                device.number,
                device.name,
                device.roomId,
                device.groupId,
                device.icon.icon
            )
        } else if (txid.startsWith('F', ignoreCase = true)) {
            return Keyfob(
                device.number,
                device.name,
                device.roomId,
                device.groupId,
                device.icon.icon
            )
        } else if (device.isTakeOnBoard) {
            // Only five wireless types map to a sensor kind. ZONE and DOOR_WINDOW_SENSOR both map
            // to ReedSwitch, and every other type gives null.
            when (device.wirelessType) {
                WirelessType.ZONE, WirelessType.DOOR_WINDOW_SENSOR -> ReedSwitch(
                    device.number,
                    device.name,
                    device.roomId,
                    device.groupId,
                    device.icon.icon
                )
                WirelessType.MOTION_SENSOR -> MotionSensor(
                    device.number,
                    device.name,
                    device.roomId,
                    device.groupId,
                    device.icon.icon
                )
                WirelessType.GLASS_VIBRATION_SENSOR -> GlassBreakSensor(
                    device.number,
                    device.name,
                    device.roomId,
                    device.groupId,
                    device.icon.icon
                )
                WirelessType.ENVIRONMENTAL_SENSOR -> EnvironmentalSensor(
                    device.number,
                    device.name,
                    device.roomId,
                    device.groupId,
                    device.icon.icon
                )
                WirelessType.SMOKE_ALARM -> SmokeAlarmSensor(
                    device.number,
                    device.name,
                    device.roomId,
                    device.groupId,
                    device.icon.icon
                )
                else -> null
            }
        } else {
            // A device that is neither take-on-board nor has a known prefix has no scene kind.
            null
        }
    }

    private fun toSceneModel(geofence: Geofence): GeofenceSceneEntity {
        // Copies the location, size and address so the scene can show the geofence.
        return GeofenceSceneEntity(geofence.name, geofence.number.toInt(), geofence.lat, geofence.lng, geofence.size, geofence.address)
    }

    private fun toSceneModel(device: ZWaveDevice): ZWaveSceneDevice {
        // Alarm data is reported only for devices added to the alarm system.
        val alarmData = device.alarmSystemData
        val twrDataTypes = alarmData.twrDataTypes
        // If the device is not added or has no data types, alarmData is null rather than an empty
        // list.
        val alarms = if (alarmData.isAdded && twrDataTypes != null) {
            // The destructuring takes the first, second and fourth components, and ignores the
            // third.
            twrDataTypes.map { (code, zone, _, values) ->
                SceneAlarmData(code, zone, values)
            }
        } else {
            null
        }
        return ZWaveSceneDevice(
            device.deviceNumber.toInt(),
            device.name,
            device.icon.icon,
            device.roomId,
            device.groupId,
            capabilities = getCapabilities(device),
            subDevices = getSubDevices(device),
            alarmData = alarms
        )
    }

    /**
     * A device with null subDevices gives an empty list.
     */
    private fun getSubDevices(device: ZWaveDevice): List<ZWaveSceneSubDevice> {
        return device.subDevices?.map { subDevice ->
            val number = subDevice.subDeviceNumber.toInt()
            val isBinarySwitch = subDevice.isBinarySwitch
            // A sub-device's attributes come from the central-scene node whose sceneId equals the
            // sub-device number. Without a match, or without central-scene info, the attributes
            // are empty.
            val attributes = device.centralSceneInfo?.nodesInfo?.find { it.sceneId == number }?.attributes.orEmpty()
            ZWaveSceneSubDevice(
                subDevice.name,
                subDeviceNumber = number,
                isBinarySwitch,
                attributes
            )
        }.orEmpty()
    }

    /**
     * Capabilities are appended in the fixed order checked below, and each one at most once.
     */
    private fun getCapabilities(device: ZWaveDevice): List<Capability> {
        val list = mutableListOf<Capability>()
        // A multilevel sensor is added only when the flag is set and at least one sensor exists. A
        // flag with no sensors adds nothing.
        device.multilevelSensors.takeIf { device.isMultiLevelSensor && !it.isNullOrEmpty() }?.map { sensor ->
            SceneMultilevelSensor(sensor.type, sensor.scales.map {
                SceneMultilevelSensor.Scale(it.code, it.scale)
            })
        }?.let {
            list.add(Capability.MultilevelSensor(it))
        }

        if (device.isBinarySensor) {
            // Unlike the multilevel case, the capability is added whenever the flag is set. A null
            // or empty sensor list is passed on as null.
            val binarySensors = device.binarySensors?.takeIf { !it.isNullOrEmpty() }?.map { sensor ->
                sensor.type
            }
            list.add(Capability.BinarySensor(binarySensors))
        }

        if (device.isBinarySwitch) {
            list.add(Capability.BinarySwitch)
        }

        if (device.isMultichannel) {
            list.add(Capability.Multichannel)
        }

        if (device.isMultiLevelSwitch) {
            list.add(Capability.MultilevelSwitch)
        }

        if (device.isColorSwitch) {
            list.add(Capability.ColorSwitch)
        }

        if (device.isDoorLock) {
            list.add(Capability.DoorLock)
        }

        val centralSceneInfo = device.centralSceneInfo
        // Central scene needs both the support flag and non-null info.
        if (device.isSupportCentralScene && centralSceneInfo != null) {
            // Each node becomes a button. Attribute codes that fromCode returns null for are
            // dropped.
            val scenes = centralSceneInfo.nodesInfo.map { nodeInfo ->
                CentralSceneButton(
                    sceneNumberId = nodeInfo.sceneId,
                    nodeInfo.attributes.mapNotNull { attribute ->
                            fromCode(CentralSceneAttribute.values(), attribute)
                    }
                )
            }
            list.add(Capability.CentralScene(scenes))
        }

        // Notifications have no capability flag here. They are added whenever the list is non-null
        // and non-empty.
        device.notifications?.takeIf { it.isNotEmpty() }?.map { notification ->
            SceneNotification(notification.type, notification.events.map { event ->
                SceneNotification.Event(event.code, event.type)
            })
        }?.let {
            list.add(Capability.NotificationSensor(it))
        }

        return list
    }
}
