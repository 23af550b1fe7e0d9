/*
 * Turns raw hub events into stored HubEvent records and notifications. handle hands the data,
 * wrapped in EventBytes, to handleInternal. When processing is required, handleInternal runs
 * process, which updates storage or sends commands according to the event code, and then
 * EventParser builds the record. The record is put into the events content URI, and a notification
 * is shown if the hub's notification settings allow that event type. The public lookups
 * getWireless, getUser and getSceneName are passed to EventParser as function references, so the
 * parser resolves names through this class's injected storages.
 */
package com.fenletor.android.mezzo.protocol.events.parser

import android.util.Log

import androidx.work.WorkManager

import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.api.exception.CommandFailedException
import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.api.requester.scene.database.SceneDatabase
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.devicesInfo.twrInfo.dao.ITwrProvider
import com.fenletor.android.mezzo.devicesList.useCase.IsDeviceSyncRequiredUseCase
import com.fenletor.android.mezzo.feature.events.storage.EventConfigStorage
import com.fenletor.android.mezzo.feature.notifications.INotificationSettingsStorage
import com.fenletor.android.mezzo.model.IModelName
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.model.devices.HubUser
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.protocol.events.HubEvent
import com.fenletor.android.mezzo.protocol.events.HubEventIcon
import com.fenletor.android.mezzo.protocol.events.HubEventSource
import com.fenletor.android.mezzo.protocol.events.notify.HubEventNotifier
import com.fenletor.android.mezzo.protocol.events.processing.mezzo.processAlarmEvent
import com.fenletor.android.mezzo.protocol.events.processing.mezzo.processArmEvent
import com.fenletor.android.mezzo.protocol.events.processing.mezzo.processScene
import com.fenletor.android.mezzo.protocol.events.processing.mezzo.processSceneActivatedEvent
import com.fenletor.android.mezzo.protocol.events.processing.mezzo.processResultEvent
import com.fenletor.android.mezzo.protocol.events.processing.mezzo.processWirelessDeviceBatteryEvent
import com.fenletor.android.mezzo.protocol.events.processing.mezzo.processWirelessDeviceSealedUnsealedEvent
import com.fenletor.android.mezzo.sync.useCases.EventsSyncUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.DisposableManager
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.default_
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import com.fenletor.mezzo_core.model.EventData

import java.util.Date
import java.util.Locale

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Single shared instance reached through getInstance; its Koin-injected dependencies are resolved
 * lazily through inject delegates.
 */
class HubEventCatcher private constructor() : KoinComponent, ILoggable, DisposableManager by default_() {

    /**
     * Holds the singleton reference and the event codes that process matches against
     * EventData.event.
     */
    companion object {
        private const val TAG = "HubEventCatcher"

        private var instance: HubEventCatcher? = null

        /**
         * Creates the instance on the first call and returns that same object on every later call.
         */
        @JvmStatic
        fun getInstance(): HubEventCatcher {
            if (instance == null) {
                instance = HubEventCatcher()
            }
            return instance!!
        }

        //DISARMING
        const val DISARM_EVENT = 0x2F

        //ARMING
        const val ARM_EVENT = 0x24
        const val ARM_HOME_EVENT = 0x25

        //BATTERY
        const val BATTERY_LOW_EVENT = 0x12
        const val BATTERY_NORMAL_EVENT = 0x13

        //ALARMS
        const val ALARM_EVENT = 0x02
        const val ALARM_RESTORE_EVENT = 0x03

        //SEAL/UNSEAL
        const val UNSEALED_EVENT = 0x00
        const val SEALED_EVENT = 0x01

        //SCENE
        const val SCENE_ACTIVATED = 0xF0
        const val SCENE_ENABLED_EVENT = 0xF1
        const val SCENE_DISABLED_EVENT = 0xF2

        /**
         * Both result codes go to processResultEvent in process.
         */
        const val RESULT_ON_EVENT = 0x31
        const val RESULT_OFF_EVENT = 0x32
    }

    /**
     * Declared before eventParser because that initializer reads this delegate and the next one
     * while the object is being built. Moving them below it would hit an uninitialised delegate.
     */
    private val eventConfigStorage: EventConfigStorage by inject()
    private val refreshEventsConfigUseCase: EventsSyncUseCase by inject()

    /**
     * The string lambda reads stringProvider only when the parser calls it, so stringProvider can
     * be declared further down. The two storages passed by name are resolved right away.
     */
    private val eventParser = EventParser(
            ::getWireless,
            ::getUser,
            ::getSceneName, { stringProvider.getString(it) },
            eventConfigStorage = eventConfigStorage,
            refreshEventsConfigUseCase = refreshEventsConfigUseCase
    )

    private val hubEventNotifier = HubEventNotifier()

    private val wirelessStorage: ITwrProvider by inject()
    private val scenesStorage: SceneDatabase by inject()
    private val notificationSettingsStorage: INotificationSettingsStorage by inject()
    private val stringProvider: StringProvider by inject()
    private val workManager: WorkManager by inject()
    private val poSocketRequester: IPoSocketRequester by inject()
    private val zwSocketRequester: IZwaveSocketRequester by inject()
    private val isDevicesSyncRequiredUseCase: IsDeviceSyncRequiredUseCase by inject()


    /**
     * isProcessingRequired defaults to true. The outer catch covers only failures before or
     * outside handleInternal's own handlers, such as building EventBytes; it prints the stack
     * trace instead of logging.
     */
    fun handle(hub: Mezzo, data: EventData, date: Date, source: HubEventSource, isProcessingRequired: Boolean = true) {
        Log.d(TAG, "handle: $data $date for Hub: ${hub.ssid}")
        try {
            handleInternal(hub, EventBytes(data), date, source, isProcessingRequired)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Catch order matters: parse failures and hub command failures are logged with their own
     * messages before the generic Exception branch. Any failure skips all later steps, so nothing
     * is stored or notified.
     */
    private fun handleInternal(hub: Mezzo, data: EventData, date: Date, source: HubEventSource, isProcessingRequired: Boolean) {
        try {
            //обрабатываем данные
            val hubEvent = if (isProcessingRequired) {
                // process runs before parsing, so its side effects stay in place even when the
                // parser then throws and no event is saved.
                process(data, hub)

                //парсим данные
                val parsed = eventParser.parse(hub, data, Locale.getDefault())

                // The icon falls back to UNIVERSAL when the parser gives no iconId or when getById
                // finds nothing for that id.
                HubEvent(
                        parsed,
                        parsed.iconId?.let { HubEventIcon.getById(it) }
                                ?: HubEventIcon.UNIVERSAL,
                        date,
                        data.rawData,
                        source,
                        hub.id
                )
            } else {
                // Without processing, the record is copied from the EventData fields as they are,
                // skipping both process and the parser.
                HubEvent(data.event, data.id, data.data, data.resolvedEvent, date, data.rawData, source, hub.id)
            }

            //сохраняем событие в базу и показываем уведомление
            cupboard.put(MezzoContentProvider.CONTENT_URI_EVENTS, hubEvent)
            // This runs only after the put succeeds; if storing throws, the generic catch logs it
            // and no notification appears.
            showNotification(hub, hubEvent)

        } catch (e: EventParseFailException) {
            //обработка ошибки парсинга
            log("Parse event data error", e)

        } catch (e: CommandFailedException) {
            //ошибка отправки команды на хаб
            log("Send command to Hub error", e)

        } catch (e: Exception) {
            //неожиданные исключения
            log("Event handling unexpected error", e)
        }
    }

    /**
     * A hub with a null id throws here, and the exception is logged by handleInternal's generic
     * catch.
     */
    private fun showNotification(hub: Mezzo, event: HubEvent) {
        if (isNotificationAllowed(hub.id!!, event.event))
            hubEventNotifier.notify(hub.name, event)
    }

    /**
     * Returns false when no settings are stored for the hub. Otherwise the code is mapped to an
     * EventType, and true is returned only if that type's own flag is on. For example, an
     * AREA_EVENT is allowed only when armingEvents is true, and a type with no clause below always
     * gives false.
     */
    private fun isNotificationAllowed(hubModelId: Long, code: Int): Boolean {

        val notificationSettings = notificationSettingsStorage.getNotificationSettings(hubModelId)

        notificationSettings ?: return false

        val eventType: EventType = EventType.getEventType(code)

        return (eventType == EventType.AREA_EVENT && notificationSettings.armingEvents) ||
                (eventType == EventType.SYSTEM_OUTPUTS && notificationSettings.systemOutputs) ||
                (eventType == EventType.SCENE_EVENT && notificationSettings.sceneActivation) ||
                (eventType == EventType.ZONE_ALARMS_RESTORES_EVENT && notificationSettings.zoneAlarmsRestoresEvents) ||
                (eventType == EventType.ZONE_SEALED_UNSEALED_EVENT && notificationSettings.zoneSealedUnsealedEvents) ||
                (eventType == EventType.ZONE_OTHER_EVENT && notificationSettings.zoneOtherEvents) ||
                (eventType == EventType.ZONE_TEMPER_UNSEALED_NORMAL_EVENT && notificationSettings.zoneTemperEvents) ||
                (eventType == EventType.POWER_FAILURE_EVENT && notificationSettings.powerFailureEvents) ||
                (eventType == EventType.REPORT_FAILURE_EVENT && notificationSettings.reportFailureEvents) ||
                (eventType == EventType.BATTERY_FAILURE_EVENT && notificationSettings.batteryFailureEvents) ||
                (eventType == EventType.SYSTEM_EVENT && notificationSettings.otherSystemEvents)
    }

    /**
     * A null number returns null without a lookup or a log line. Otherwise the number is passed
     * through WirelessDevice.keyDecoding before the storage lookup, and a miss is logged.
     */
    fun getWireless(hubModelId: Long, number: Long?): WirelessDevice? {
        val wireless = number?.let {
            wirelessStorage.getWireless(hubModelId, WirelessDevice.keyDecoding(it, true).toInt())
        }
        if (wireless == null && number != null)
            log("Could not find Wireless with number: $number for Hub with id: $hubModelId")
        return wireless
    }

    /**
     * Looks up a HubUser in the phones table by hub id and on-hub id, and falls back to a wireless
     * device with the same number. The "could not find User" log is written even when that
     * fallback succeeds.
     */
    fun getUser(hubModelId: Long, number: Long?): IModelName? {
        val user = cupboard.query(MezzoContentProvider.CONTENT_URI_PHONES, HubUser::class.java)
                .withSelection("mezzo_id = ? AND id_on_hub = ?", hubModelId.toString(), number.toString())
                .get()

        if (user == null)
            log("Could not find User with number: $number for Hub with id: $hubModelId")

        // Only evaluated when no user was found, through the elvis at the return. Unlike
        // getWireless, the raw number is used here without keyDecoding.
        val lazyWireless = lazy {
            if (number != null) {
                wirelessStorage.getWireless(hubModelId, number.toInt())
            } else {
                log("Could not find Wireless with number: $number for Hub with id: $hubModelId")
                null
            }
        }

        return user ?: lazyWireless.value
    }

    /**
     * A null id skips the lookup, logs, and returns null.
     */
    fun getSceneName(hubModelId: Long, id: Long?): String? {
        val scene = id?.let {
            scenesStorage.getScene(hubModelId, id.toInt())
        }
        if (scene == null)
            log("Could not find Scene with number: $id for Hub with id: $hubModelId")
        // A scene whose name is blank gets a generated label, e.g. id 7 gives "Scene 7". A missing
        // scene or a null name returns null.
        return if (scene?.name?.isBlank() == true) {
            "Scene $id"
        } else {
            scene?.name
        }
    }

    /**
     * Dispatches on the event code to the side-effect extension functions, passing the storage or
     * requester each one needs. Codes not listed here are only logged.
     */
    private fun process(eventData: EventData, hub: Mezzo) {
        when (eventData.event) {
            UNSEALED_EVENT, SEALED_EVENT ->
                eventData.processWirelessDeviceSealedUnsealedEvent(hub, wirelessStorage)

            // Alarm and restore events are the only ones given the WorkManager.
            ALARM_EVENT, ALARM_RESTORE_EVENT ->
                eventData.processAlarmEvent(hub, workManager)

            DISARM_EVENT, ARM_EVENT, ARM_HOME_EVENT ->
                eventData.processArmEvent(hub)

            BATTERY_LOW_EVENT, BATTERY_NORMAL_EVENT ->
                eventData.processWirelessDeviceBatteryEvent(hub, wirelessStorage)

            SCENE_ACTIVATED -> {
                // scene activation is only processed when a device sync is required
                if (isDevicesSyncRequiredUseCase.isSyncRequired()) {
                    eventData.processSceneActivatedEvent(
                            scenesStorage,
                            poSocketRequester,
                            zwSocketRequester,
                            hub
                    )
                } else {
                    Log.d("EventData", "Processing of scene activation event:[number=${eventData.id},event=${eventData.event}] is not required")
                }
            }

            // Enabled and disabled scene codes share processScene, which receives the scene
            // storage.
            SCENE_ENABLED_EVENT, SCENE_DISABLED_EVENT ->
                eventData.processScene(hub, scenesStorage)

            RESULT_OFF_EVENT,
            RESULT_ON_EVENT ->
                eventData.processResultEvent(hub)

            else -> {
                // Events with codes not listed here are still parsed, stored and possibly notified
                // by handleInternal; they just have no side effect here.
                Log.d("EventData.process", "Received unprocessed hub event")
            }
        }
    }

}
