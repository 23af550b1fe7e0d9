/*
 * Turns a push payload, a map of string keys to string values, into local actions. handlePush
 * reads the numeric "code" entry, matches it to a PushCodes entry and sends the map to one private
 * handler. Most handlers deserialize the map into a typed push class, look up the stored hub by
 * serial, then show a notification, update stored user data, log out or pass an event on. All
 * state lives in the companion object, whose storages and providers are injected lazily through
 * Koin, so the handler is used without creating an instance.
 */
package com.fenletor.android.mezzo.fcm

import android.net.Uri
import androidx.navigation.NavDeepLinkBuilder
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.appContext
import com.fenletor.android.mezzo.api.connection.Client
import com.fenletor.android.mezzo.api.connection.ConnectionState
import com.fenletor.android.mezzo.fcm.push.AlertPush
import com.fenletor.android.mezzo.fcm.push.BasePush
import com.fenletor.android.mezzo.fcm.push.ChangeUserTypePush
import com.fenletor.android.mezzo.fcm.push.EventPush
import com.fenletor.android.mezzo.fcm.push.MultihubPush
import com.fenletor.android.mezzo.fcm.push.RemindersPush
import com.fenletor.android.mezzo.fcm.push.SignOutPush
import com.fenletor.android.mezzo.feature.events.storage.EventConfigStorage
import com.fenletor.android.mezzo.feature.notifications.INotificationSettingsStorage
import com.fenletor.android.mezzo.feature.users.storage.MezzoUserType
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.model.types.UserType
import com.fenletor.android.mezzo.mvp.model.mezzo.dao.IMezzoDataBase
import com.fenletor.android.mezzo.mvp.view.activity.MainActivity
import com.fenletor.android.mezzo.protocol.events.HubEventSource
import com.fenletor.android.mezzo.protocol.events.parser.HubEventCatcher
import com.fenletor.android.mezzo.useCases.AccountActivationAlertHelper
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.LogOutManager
import com.fenletor.android.mezzo.utils.bundle.Converter
import com.fenletor.android.mezzo.utils.bundle.PushDataDeserializer
import com.fenletor.android.mezzo.utils.bundle.converters.EventBytesConverter
import com.fenletor.android.mezzo.utils.bundle.converters.RawPacketConverter
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.interfaces.UserProvider
import com.fenletor.android.mezzo.utils.notification.RemindersWebReceiver
import com.fenletor.android.mezzo.utils.pushes.NotificationTag
import com.fenletor.android.mezzo.utils.pushes.NotifyLevel
import com.fenletor.android.mezzo.utils.pushes.notify
import com.fenletor.mezzo_core.model.EventData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FcmPushHandler {

    companion object: ILoggable, KoinComponent {

        private const val KEY_EMAIL = "email"
        private const val KEY_CODE = "code"
        private const val KEY_TEXT = "text"
        /**
         * The hub serial arrives under this key. It is read directly for firmware and info pushes;
         * the typed pushes expose it as deviceSerial.
         */
        private const val KEY_HUB_SERIAL = "unit_device"
        private const val KEY_FIRMWARE_VERSION = "fvn"
        private const val SCENE_PUSH_TITLE = "Scene: push"

        /**
         * These fields use Koin's by inject(), so each is resolved on first access rather than
         * when the companion object is loaded.
         */
        private val hubProvider: HubProvider by inject()
        private val userProvider: UserProvider by inject()
        private val hubsStorage: IMezzoDataBase by inject()
        private val eventConfigStorage: EventConfigStorage by inject()
        private val notificationSettingsStorage: INotificationSettingsStorage by inject()

        @JvmStatic
        fun handlePush(data: Map<String, String>) {
            log("Push data: $data")
            // The string code is parsed and matched to the first enum entry with that value, for
            // example "96" becomes EVENTS. A missing key yields null, and so does a number with no
            // entry; both fall to the else branch.
            val code = data[KEY_CODE]?.toInt()?.let { PushCodes.entries.firstOrNull { item -> item.code == it } }
            when (code) {
                PushCodes.ALERT -> processAlert(data)
                PushCodes.INFO -> processInfoPush(data)
                PushCodes.REMINDERS -> processReminder(data)
                PushCodes.EVENTS -> processEvent(data)
                // Firmware, sign-out and user-type pushes are dropped unless a user is authorized.
                // Full sync also needs a selected hub.
                PushCodes.FIRMWARE_UPDATE -> if (userProvider.isAuthorized) processFirmwareUpdate(data)
                PushCodes.ACCEPT_USER -> processAcceptNewUser(data)
                PushCodes.SIGN_OUT -> if (userProvider.isAuthorized) processSignOut(data)
                PushCodes.ACCOUNT_DELETED -> processOnAccountDeleted(data)
                PushCodes.CHANGE_USER_TYPE -> if (userProvider.isAuthorized) changeUserType(data)
                PushCodes.FULL_SYNC_REQUIRED -> if (userProvider.isAuthorized && hubProvider.hub != null) processFullSync(
                    data
                )

                // Account warning and blocked pushes only record the email through the helper and
                // show nothing here.
                PushCodes.ACCOUNT_WARNING -> AccountActivationAlertHelper.setPushSevenDaysToBlockReceived(
                    data[KEY_EMAIL]
                )

                PushCodes.ACCOUNT_BLOCKED -> AccountActivationAlertHelper.setPushAccountBlockedReceived(data[KEY_EMAIL])
                else -> log("Received unknown event")
            }
        }

        private fun processFirmwareUpdate(data: Map<String, String>) {
            // If the serial is absent or unknown, findHubOrNull logs it and nothing is shown.
            val hub = findHubOrNull(data[KEY_HUB_SERIAL]) ?: return
            notify(
                hub.name,
                data[KEY_TEXT] + ": " + data[KEY_FIRMWARE_VERSION],
                tag = NotificationTag.FIRMWARE,
            ) {
                // Tapping the notification opens MainActivity on the about graph of the main
                // navigation graph.
                it.setContentIntent(
                    NavDeepLinkBuilder(appContext)
                        .setGraph(R.navigation.main_graph)
                        .setDestination(R.id.about_graph)
                        .setComponentName(MainActivity::class.java)
                        .createPendingIntent()
                )
                // Auto-cancel removes the notification once it is tapped.
                it.setAutoCancel(true)
            }
        }

        private fun processAlert(data: Map<String, String>) {
            deserializePush(data, AlertPush::class.java)?.apply {
                // The title is combined with the hub name. Only a title equal to SCENE_PUSH_TITLE
                // raises the level to HIGH.
                findHubOrNull(deviceSerial)?.let { hub ->
                    notify(
                        hub.name + " + " + title,
                        text,
                        level = if (title == SCENE_PUSH_TITLE) NotifyLevel.HIGH else NotifyLevel.DEFAULT,
                        tag = NotificationTag.ALERT
                    )
                }
            }
        }

        private fun processAcceptNewUser(data: Map<String, String>) {
            // A push is shown only when the user is authorized, their role on that hub is ADMIN or
            // SUB_ADMIN, and the push is not marked silent. If any check fails, the chain ends in
            // null and nothing happens.
            deserializePush(data, MultihubPush::class.java)?.takeIf { userProvider.isAuthorized }
                ?.apply {
                    findHubOrNull(deviceSerial)?.takeIf {
                        it.unitUser?.role == UserType.ADMIN ||
                                it.unitUser?.role == UserType.SUB_ADMIN
                    }?.takeIf {
                        !silent
                    }?.let { hub ->
                        notify(
                            hub.name,
                            text,
                            tag = NotificationTag.USER_MANAGEMENT
                        ) {
                            // The deep link targets the users graph from the users module's
                            // resources, not the app's R.
                            it.setContentIntent(
                                NavDeepLinkBuilder(appContext)
                                    .setGraph(R.navigation.main_graph)
                                    .setDestination(com.fenletor.mezzo.sphereUsers.R.id.users_graph)
                                    .setComponentName(MainActivity::class.java)
                                    .createPendingIntent()
                            )
                            it.setAutoCancel(true)
                        }
                    }
                }
        }

        private fun processInfoPush(data: Map<String, String>) {
            val hub = findHubOrNull(data[KEY_HUB_SERIAL]) ?: return
            // A missing text becomes an empty body. The builder also sets a custom sound,
            // addressed by an android.resource URI built from the package name and the raw
            // resource id.
            notify(hub.name, data[KEY_TEXT] ?: "", level = NotifyLevel.HIGH, tag = NotificationTag.INFO) { builder ->
                builder.setSound(
                    Uri.parse(
                        "android.resource://" +
                                appContext.packageName + "/" + R.raw.siren_long
                    )
                )
            }
        }

        private fun processSignOut(data: Map<String, String>) {
            // Any "%s" in the text is replaced with the hub name before it is shown.
            deserializePush(data, SignOutPush::class.java)?.apply {
                findHubOrNull(deviceSerial)?.let { hub ->
                    notify(
                        hub.name,
                        text.replace("%s", hub.name),
                        level = NotifyLevel.HIGH,
                        tag = NotificationTag.USER_MANAGEMENT
                    )

                    // For the current hub this is a full logout. For another hub the user stays
                    // connected, and the reason's None destination is given this hub before
                    // logoutWithoutDisconnect is called.
                    if (hub.isCurrent) {
                        LogOutManager.logout(LogOutManager.Reason.SECOND_USER_DELETED_FROM_CURRENT_HUB)
                    } else {
                        log("processSignOut, hubId: ${hub.id}")
                        LogOutManager.logoutWithoutDisconnect(
                            LogOutManager.Reason.SECOND_USER_DELETED
                                .apply { (navigateTo as LogOutManager.LogoutDestination.None).hub = hub }
                        )
                    }
                }
            }
        }

        private fun processFullSync(data: Map<String, String>) {
            deserializePush(data, MultihubPush::class.java)?.apply {
                findHubOrNull(deviceSerial)?.let { hub ->
                    notify(hub.name, text, tag = NotificationTag.SYNC)
                    // The notification is shown for any known hub, but the sync callback runs only
                    // for the current hub. If no callback is registered, nothing else happens.
                    if (hub.isCurrent) {
                        HubManager.onFullSyncRequiredCallback?.invoke()
                    }
                }
            }
        }

        private fun changeUserType(data: Map<String, String>) {
            deserializePush(data, ChangeUserTypePush::class.java)?.apply {
                findHubOrNull(deviceSerial)?.let { hub ->
                    hub.unitUser?.role = UserType.getBySpec(ut)
                    hub.updateDb()
                    if (hub.isCurrent) {
                        userProvider.sphereUser?.apply {
                            userType = MezzoUserType.getBySpec(ut)
                            updateDb()
                        }
                    }

                    // The notification is posted after the stored roles have been updated.
                    notify(hub.name, text, tag = NotificationTag.USER_MANAGEMENT)
                }
            }
        }

        private fun processReminder(data: Map<String, String>) {
            // A reminder is processed only when the stored settings for the selected hub have
            // pillsReminders set to true. A missing settings entry counts as off.
            if (notificationSettingsStorage.getNotificationSettings(hubProvider.requireHub().id!!)?.pillsReminders == true) {
                deserializePush(data, RemindersPush::class.java)?.apply {
                    notify(
                        appContext.getString(R.string.pill_reminder_notify_title),
                        text,
                        level = NotifyLevel.MAX,
                        tag = NotificationTag.REMINDERS,
                    ) { builder ->
                        builder.addAction(
                            0, appContext.getString(R.string.pill_reminder_notify_snooze),
                            RemindersWebReceiver.getPendingIntentForReminder(eid, 2)
                        )
                            .addAction(
                                0, appContext.getString(R.string.pill_reminder_notify_take),
                                RemindersWebReceiver.getPendingIntentForReminder(eid, 3)
                            )
                            .addAction(
                                0, appContext.getString(R.string.pill_reminder_notify_skip),
                                RemindersWebReceiver.getPendingIntentForReminder(eid, 4)
                            )
                            .setContentIntent(RemindersWebReceiver.getPendingIntentForClickOnReminder())
                    }
                }
            }
        }

        private fun processEvent(data: Map<String, String>) {
            // Events need extra converters so that the event bytes and the raw packet fields can
            // be turned into their typed values during extraction.
            deserializePush(
                data = data,
                eventClass = EventPush::class.java,
                converters = listOf(EventBytesConverter(), RawPacketConverter())
            )?.apply {
                // An event is handled only if its hub is not the current one, or the client
                // connection is not ONLINE. While the current hub is online, event pushes for it
                // are ignored here.
                findHubOrNull(deviceSerial)
                    ?.takeIf { !it.isCurrent || Client.getInstance().state != ConnectionState.ONLINE }
                    ?.let {
                        // A null rawPacket is stored as an empty string, and the push text becomes
                        // the event label.
                        val event = EventData(
                            eid = eventId,
                            key = eventEvent,
                            data = eventData,
                            rawPacket = rawPacket?.value ?: "",
                            label = text,
                        )
                        // The last argument is true only when an event config is stored for this
                        // hub's serial.
                        HubEventCatcher.getInstance().handle(
                            it, event, date, HubEventSource.NESSOSPHERE,
                            eventConfigStorage.getConfigByDeviceSerial(it.serial)?.config != null
                        )
                    }
            }
        }

        private fun processOnAccountDeleted(data: Map<String, String>) {
            deserializePush(data, BasePush::class.java)?.apply {
                // The notification is shown first, then the account is fully logged out.
                notify(text!!, tag = NotificationTag.USER_MANAGEMENT)
                LogOutManager.logout(LogOutManager.Reason.ACCOUNT_DELETED)
            }
        }

        private fun <T> deserializePush(
            data: Map<String, String>,
            eventClass: Class<out T>,
            converters: List<Converter<String, out Any>>? = null
        ): T? {
            // A new deserializer is built on each call, so converters added for one push type do
            // not carry over to another.
            val deserializer = PushDataDeserializer().apply { converters?.let { addConverters(it) } }
            // Any exception during extraction is logged and turned into null. Callers then skip
            // their work through the ?.apply chain.
            return try {
                deserializer.extract(data, eventClass)
            } catch (e: Exception) {
                log("Error while process data from push: ${e.message}")
                null
            }
        }

        private fun findHubOrNull(hubSerial: String?): Mezzo? {
            if (hubSerial == null) {
                log("Can't process push: undefined serial number")
                return null
            }
            // The first stored hub whose serial matches exactly is returned. A missing serial and
            // an unknown hub are logged differently, but both return null.
            return hubsStorage.hubList.firstOrNull { hb -> hb.serial == hubSerial }
                ?: run {
                    log("Can't process push for Hub: $hubSerial. Hub not found in App database")
                    null
                }
        }

        /**
         * The codes must stay unique. handlePush takes the first matching entry, so a repeated
         * value would make the later entry unreachable.
         */
        enum class PushCodes(val code: Int) {
            FIRMWARE_UPDATE(24),
            ACCEPT_USER(60),
            ALERT(64),
            ACCOUNT_DELETED(89),
            INFO(90),
            SIGN_OUT(92),
            CHANGE_USER_TYPE(93),
            REMINDERS(95),
            EVENTS(96),
            FULL_SYNC_REQUIRED(100),
            ACCOUNT_WARNING(101),
            ACCOUNT_BLOCKED(102)
        }

    }

}
