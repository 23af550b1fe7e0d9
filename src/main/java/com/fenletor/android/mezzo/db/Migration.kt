/*
 * Brings stored rows up to date, one function per target version, each working on the given
 * Cupboard database compartment. Two patterns recur: a bulk update that writes fixed ContentValues
 * into named columns, either across a whole table or filtered by a selection, and a load, modify
 * and put loop that rewrites whole entities through their Cupboard mapping. A few steps seed new
 * rows per hub (virtual devices, program options, notification settings) from the hub list, shared
 * preferences or defaults. The functions share no state besides the database and preferences, and
 * their numbers suggest they are applied in ascending order.
 */
package com.fenletor.android.mezzo.db

import android.content.ContentValues
import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.messaging.messaging
import com.google.gson.Gson
import com.fenletor.android.mezzo.MezzoApplication
import com.fenletor.android.mezzo.api.model.SphereUser
import com.fenletor.android.mezzo.feature.appConfig.dbModel.AppConfigDbModel
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.model.NotificationSettings
import com.fenletor.android.mezzo.model.ProgramOption
import com.fenletor.android.mezzo.model.SecureData
import com.fenletor.android.mezzo.model.devices.GenericType
import com.fenletor.android.mezzo.model.devices.VirtualDevice
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.model.devices.ZWaveSubDevice
import com.fenletor.android.mezzo.model.devices.wireless.SirenOptionValue
import com.fenletor.android.mezzo.model.devices.zw.SecureMode
import com.fenletor.android.mezzo.model.devices.zw.TwrAlarmSystemDataType
import com.fenletor.android.mezzo.model.devices.zw.ZWaveAlarmSystemData
import com.fenletor.android.mezzo.model.devices.zw.binarysensor.BinarySensorValue
import com.fenletor.android.mezzo.model.types.DeviceType
import com.fenletor.android.mezzo.preferences
import com.fenletor.android.mezzo.preferences.MezzoAboutConfig
import com.fenletor.android.mezzo.protocol.events.HubEvent
import com.fenletor.android.mezzo.scenes.model.NewScene
import com.fenletor.android.mezzo.utils.interfaces.fromCode
import com.fenletor.android.mezzo.utils.rx.task.toSingle
import java.time.LocalDateTime
import java.time.ZoneOffset
import nl.qbusict.cupboard.DatabaseCompartment

fun migrateTo137(cupboard: DatabaseCompartment) {
    // Only devices with multilevel sensors are written back, unchanged in memory, so each such row
    // is re-stored through the current entity mapping; other rows are left as they are.
    cupboard.query(ZWaveDevice::class.java)
        .list().filter {
            it.multilevelSensors != null
        }
        .forEach {
            cupboard.put(it)
        }
}

fun migrateTo138(cupboard: DatabaseCompartment) {
    val zwDevices = cupboard.query(ZWaveDevice::class.java).list()
    for (zwDevice in zwDevices) {
        val zwType = zwDevice.zwType
        val values = ContentValues()
        // Devices without a zwType are skipped, so their generic, specific and basic columns keep
        // whatever value they had.
        if (zwType != null) {
            zwDevice.genericType = zwType.generic.let {
                GenericType.values().fromCode(it)
            }
            zwDevice.specificType = zwType.specific
            zwDevice.basicType = zwType.basic
            // Only these three columns reach the database, through the targeted update below; the
            // entity is not put back.
            values.put("generic_type", zwType.generic)
            values.put("specific_type", zwType.specific)
            values.put("basic_type", zwType.basic)
            val id = zwDevice.id

            // The row is matched by id; if id were null the selection would read "_id = null",
            // which SQL matches to no row.
            cupboard.update(
                ZWaveDevice::class.java,
                values,
                "_id = $id"
            )
        }
    }
}

fun migrateTo139(cupboard: DatabaseCompartment) {
    val values = ContentValues()
    values.put("is_progress", false)
    values.putNull("next_value")
    val values2 = ContentValues()
    values2.put("is_progress", false)
    values2.putNull("next_value")
    // With no selection the update touches every row, so in-progress flags and pending values are
    // cleared on all devices and all sub-devices.
    cupboard.update(ZWaveDevice::class.java, values)
    cupboard.update(ZWaveSubDevice::class.java, values2)
}

fun migrateTo140(cupboard: DatabaseCompartment) {
    val zwDevices = cupboard.query(ZWaveDevice::class.java).list()
    for (zwDevice in zwDevices) {
        // Each known binary sensor is reset to IDLE and stamped with the current UTC time; a
        // device with no binary sensors is still put back unchanged.
        zwDevice.binarySensors?.forEach() {
            it.value = BinarySensorValue.IDLE
            it.timestamp = LocalDateTime.now(ZoneOffset.UTC)
        }
        cupboard.put(zwDevice)
    }
}

fun migrateTo141(cupboard: DatabaseCompartment) {
    val values = ContentValues()
    values.putNull(
        "last_event_timestamp"
    )
    // Clears the last event timestamp on every wireless device row.
    cupboard.update(
        WirelessDevice::class.java,
        values
    )
}

fun migrateTo142(cupboard: DatabaseCompartment) {
    val values = ContentValues()
    values.put(
        "is_basic_set",
        false
    )
    values.putNull(
        "basic_set_event_timestamp"
    )
    // Applies to every Z-Wave device: the basic set flag is cleared and its timestamp removed
    // together, so no row keeps a timestamp without the flag.
    cupboard.update(
        ZWaveDevice::class.java,
        values
    )
}

fun migrateTo143(cupboard: DatabaseCompartment) {
    val values = ContentValues()
    // The column stores the enum's uniqueCode, not its name, and every device is set to DECRYPTED.
    values.put("secure_mode", SecureMode.DECRYPTED.uniqueCode)
    cupboard.update(ZWaveDevice::class.java, values)
}

fun migrateTo144(cupboard: DatabaseCompartment) {
    val values = ContentValues()
    values.putNull("zwave_home_id")

    // Every hub row loses its stored Z-Wave home id.
    cupboard.update(Mezzo::class.java, values)
}

fun migrateTo145(cupboard: DatabaseCompartment) {
    val devices = cupboard.query(WirelessDevice::class.java).list()
    for (d in devices) {
        // Only sirens get a new option value and are rewritten; other wireless devices are not put
        // back.
        if (d.isSiren) {
            d.sirenOption = SirenOptionValue.UNKNOWN
            cupboard.put(d)
        }
    }
}

fun migrateTo146(cupboard: DatabaseCompartment) {
    val devices = cupboard.query(ZWaveDevice::class.java).list()
    for (d in devices) {
        // Every device must carry deprecated alarm data; one without it throws, ending the loop,
        // and devices already put earlier in the loop stay written.
        val deprecatedAlarmSystemData = d.deprecatedAlarmSystemData
            ?: throw IllegalArgumentException("Required value was null.")
        d.alarmSystemData = ZWaveAlarmSystemData(
            deprecatedAlarmSystemData.canBeAdded,
            deprecatedAlarmSystemData.isAdded,
            deprecatedAlarmSystemData.option,
            deprecatedAlarmSystemData.twrData?.let {
                // When twrData is present it becomes a one-element list with one event type; when
                // absent the new field gets null.
                listOf(
                    TwrAlarmSystemDataType(
                        it.wirelessType,
                        it.notificationType,
                        113,
                        listOf(
                            it.eventType
                        )
                    )
                )
            }
        )
        // Put replaces the stored device with the version carrying the rebuilt alarm system data.
        cupboard.put(d)
    }
}

fun migrateTo148(cupboard: DatabaseCompartment) {
    val data = cupboard.query(NewScene::class.java).list()
        .groupBy { it.mezzoId }

    // Renumber scenes per hub, user-triggerable scenes first
    for (mezzoScenes in data.values) {
        // compareBy on the negated flag sorts false before true, and the sort is stable, so for
        // scenes A (not triggerable), B, C (triggerable) in load order the positions become B=0,
        // C=1, A=2, restarting at 0 for each hub.
        mezzoScenes
            .sortedWith(compareBy<NewScene> { !it.isUserTriggerable })
            .forEachIndexed { position, scene ->
                scene.position = position
                cupboard.put(scene)
            }
    }
}

fun migrateTo149(cupboard: DatabaseCompartment) {
    val values = ContentValues()
    values.put("icon", "UNIVERSAL")

    // Only events whose icon is VALID or DEFAULT_ICON are switched to UNIVERSAL, with both values
    // passed as bind arguments; other icons are kept.
    cupboard.update(
        HubEvent::class.java,
        values,
        "icon = ? or icon = ?",
        *arrayOf(
            "VALID",
            "DEFAULT_ICON"
        )
    )
}

fun migrateTo150(cupboard: DatabaseCompartment) {
    val values = ContentValues()
    // Clears the flag on every scene row.
    values.putNull("is_next_value_active")
    cupboard.update(
        NewScene::class.java,
        values
    )
}

fun migrateTo151(cupboard: DatabaseCompartment) {
    val values = ContentValues()
    values.put("middle_name", "")
    values.put("type", "UNKNOWN")
    values.put("mezzo_id", -1L)
    values.put("is_current", false)

    // Every existing user row gets these values, overwriting whatever those columns held.
    cupboard.update(SphereUser::class.java, values)
}

fun migrateTo153(cupboard: DatabaseCompartment) {
    val mezzoIds = cupboard.query(Mezzo::class.java).list().map { it.id }
    // The defaults apply only when the preference key is absent; the same two positions are then
    // used for every hub.
    val lightsPosition = preferences.getInt(
        "light_position",
        -101
    )
    val virtualSwitchesPosition = preferences.getInt(
        "virtual_switches_device_possition",
        -100
    )
    for (mezzoId in mezzoIds) {
        // Each hub gets two virtual devices, lights and virtual switches, written in one put call;
        // a hub with a null id makes the non-null assertion throw.
        cupboard.put(
            VirtualDevice(
                DeviceType.LIGHTS,
                mezzoId!!,
                lightsPosition
            ), VirtualDevice(
                DeviceType.VIRTUAL_SWITCHES,
                mezzoId,
                virtualSwitchesPosition
            )
        )
    }
}

fun migrateTo154(cupboard: DatabaseCompartment) {
    val values = ContentValues()
    values.put("battery_level", "UNKNOWN")

    // The battery level column stores the text UNKNOWN on every wireless device row.
    cupboard.update(WirelessDevice::class.java, values)
}

fun migrateTo156(cupboard: DatabaseCompartment) {
    val mezzoIds = cupboard.query(Mezzo::class.java).list().map { it.id }
    // Reads the hub about settings as JSON; a missing key gives null and the whole step is
    // skipped.
    val sharedPreferences = MezzoApplication.instance.preferences
    val aboutJson = sharedPreferences.getString("SETTINGS_KEY_MEZZO_ABOUT", null)
    val mezzoAboutConfig = aboutJson?.let {
        // Gson maps the JSON onto the config object; malformed JSON makes fromJson throw, which is
        // not caught here.
        Gson().fromJson(
            it,
            MezzoAboutConfig::class.java
        )
    }

    // Nothing is written when there are no hubs or no stored about settings.
    if (mezzoIds.isNotEmpty() && mezzoAboutConfig != null) {
        for (mezzoId in mezzoIds) {
            // Program option codes for the hub "about" values
            val programOptions = mapOf(
                1324 to mezzoAboutConfig.imei,
                1327 to mezzoAboutConfig.hardware,
                1328 to mezzoAboutConfig.zwave,
                1329 to mezzoAboutConfig.bootloader,
                1330 to mezzoAboutConfig.voiceFile,
                1331 to mezzoAboutConfig.cellular,
                1352 to mezzoAboutConfig.simIccid,
                1333 to mezzoAboutConfig.deviceSerial,
                1340 to mezzoAboutConfig.firmware,
                1332 to mezzoAboutConfig.routerRev
            )
            // The map holds ten distinct keys, so each hub receives ten program options, one per
            // about field, with the same values for every hub.
            for ((optionKey, optionValue) in programOptions) {
                cupboard.put(
                    ProgramOption(
                        mezzoId!!,
                        optionKey,
                        optionValue
                    )
                )
            }
        }
    }
}

fun migrateTo163(cupboard: DatabaseCompartment) {
    val mezzoIds = cupboard.query(Mezzo::class.java).list().map { it.id }
    for (mezzoId in mezzoIds) {
        // Each hub gets one NotificationSettings row built with its default field values and only
        // the hub id set; a null id makes the assertion throw.
        cupboard.put(
            NotificationSettings()
                .apply {
                    this.mezzoId = mezzoId!!
                }
        )
    }
}

fun migrateTo164(cupboard: DatabaseCompartment) {
    val notifications = cupboard.query(NotificationSettings::class.java).list()
    for (notification in notifications) {
        // Each group of new flags copies its old combined flag, and a missing one counts as
        // enabled: zoneEvents false gives four false zone flags, while systemEvents null gives
        // four true system flags.
        notification.zoneAlarmsRestoresEvents = notification.zoneEvents ?: true
        notification.zoneTemperEvents = notification.zoneEvents ?: true
        notification.zoneSealedUnsealedEvents = notification.zoneEvents ?: true
        notification.zoneOtherEvents = notification.zoneEvents ?: true
        notification.batteryFailureEvents = notification.systemEvents ?: true
        notification.powerFailureEvents = notification.systemEvents ?: true
        notification.reportFailureEvents = notification.systemEvents ?: true
        notification.otherSystemEvents = notification.systemEvents ?: true
        cupboard.put(notification)
    }
}

fun migrateTo166(cupboard: DatabaseCompartment) {
    // The same fixed JSON goes into my_security on every row whose device type is MEZZO.
    val myMezzoConfig =
        "{\"items\":[{\"code\":\"arm_disarm_panel\",\"state\":{\"activated\":{\"admin\":\"visible\",\"guest\":\"visible\",\"family\":\"visible\",\"sub_admin\":\"visible\"},\"not_activated\":{\"admin\":\"visible\",\"other\":\"disabled\"},\"without_device\":\"disabled\"},\"title\":\"\"},{\"code\":\"events\",\"state\":{\"activated\":{\"admin\":\"visible\",\"guest\":\"visible\",\"family\":\"visible\",\"sub_admin\":\"visible\"},\"not_activated\":{\"admin\":\"disabled\",\"other\":\"disabled\"},\"without_device\":\"disabled\"},\"title\":\"Events\"},{\"code\":\"panic_button\",\"state\":{\"activated\":{\"admin\":\"visible\",\"guest\":\"visible\",\"family\":\"visible\",\"sub_admin\":\"visible\"},\"not_activated\":{\"admin\":\"visible\",\"other\":\"disabled\"},\"without_device\":\"disabled\"},\"title\":\"Panic\"},{\"code\":\"home_mode_button\",\"state\":{\"activated\":{\"admin\":\"visible\",\"guest\":\"visible\",\"family\":\"visible\",\"sub_admin\":\"visible\"},\"not_activated\":{\"admin\":\"visible\",\"other\":\"disabled\"},\"without_device\":\"disabled\"},\"title\":\"Arm perimeter\"}],\"isKeypadVisible\":false}"

    val mezzoValues = ContentValues()
    mezzoValues.put("my_security", myMezzoConfig)

    // The device type is passed as a bind argument, so only rows of that type change.
    cupboard.update(AppConfigDbModel::class.java, mezzoValues, "device_type = ?", *arrayOf("MEZZO"))

    // This variant differs from the MEZZO one in the last item's title and in isKeypadVisible
    // being true.
    val myMNessConfig =
        "{\"items\":[{\"code\":\"arm_disarm_panel\",\"state\":{\"activated\":{\"admin\":\"visible\",\"guest\":\"visible\",\"family\":\"visible\",\"sub_admin\":\"visible\"},\"not_activated\":{\"admin\":\"visible\",\"other\":\"disabled\"},\"without_device\":\"disabled\"},\"title\":\"\"},{\"code\":\"events\",\"state\":{\"activated\":{\"admin\":\"visible\",\"guest\":\"visible\",\"family\":\"visible\",\"sub_admin\":\"visible\"},\"not_activated\":{\"admin\":\"disabled\",\"other\":\"disabled\"},\"without_device\":\"disabled\"},\"title\":\"Events\"},{\"code\":\"panic_button\",\"state\":{\"activated\":{\"admin\":\"visible\",\"guest\":\"visible\",\"family\":\"visible\",\"sub_admin\":\"visible\"},\"not_activated\":{\"admin\":\"visible\",\"other\":\"disabled\"},\"without_device\":\"disabled\"},\"title\":\"Panic\"},{\"code\":\"home_mode_button\",\"state\":{\"activated\":{\"admin\":\"visible\",\"guest\":\"visible\",\"family\":\"visible\",\"sub_admin\":\"visible\"},\"not_activated\":{\"admin\":\"visible\",\"other\":\"disabled\"},\"without_device\":\"disabled\"},\"title\":\"Arm Home Mode\"}],\"isKeypadVisible\":true}"

    val mNessValues = ContentValues()
    mNessValues.put("my_security", myMNessConfig)

    // Rows of any device type other than the two handled here keep their my_security value.
    cupboard.update(AppConfigDbModel::class.java, mNessValues, "device_type = ?", *arrayOf("NESS_CENTRAL"))
}

fun migrateTo168(cupboard: DatabaseCompartment) {
    // Rooms and groups get identical JSON, and the MEZZO and NESS_CENTRAL values below match as
    // well.
    val mezzoSettingsValues = ContentValues().apply {
        put("rooms", "{\"items\":[{\"code\":\"add\",\"state\":{\"activated\":{\"admin\":\"visible\",\"guest\":\"visible\",\"family\": \"visible\",\"sub_admin\":\"visible\"},\"not_activated\":{\"admin\":\"invisible\",\"other\":\"invisible\"},\"without_device\":\"invisible\"}},{\"code\":\"edit\",\"state\":{\"activated\":{\"admin\":\"visible\",\"guest\":\"visible\",\"family\":\"visible\",\"sub_admin\":\"visible\"},\"not_activated\":{\"admin\":\"invisible\",\"other\":\"invisible\"},\"without_device\":\"invisible\"}},{\"code\":\"delete\",\"state\":{\"activated\":{\"admin\":\"visible\",\"guest\":\"visible\",\"family\":\"visible\",\"sub_admin\":\"visible\"},\"not_activated\":{\"admin\":\"invisible\",\"other\":\"invisible\"},\"without_device\":\"invisible\"}},{\"code\":\"add_device\",\"state\":{\"activated\":{\"admin\":\"visible\",\"guest\":\"visible\",\"family\":\"visible\",\"sub_admin\":\"visible\"},\"not_activated\":{\"admin\":\"invisible\",\"other\":\"invisible\"},\"without_device\":\"invisible\"}},{\"code\":\"delete_device\",\"state\":{\"activated\":{\"admin\":\"visible\",\"guest\":\"visible\",\"family\":\"visible\",\"sub_admin\":\"visible\"},\"not_activated\":{\"admin\":\"invisible\",\"other\":\"invisible\"},\"without_device\":\"invisible\"}}]}")
        put("groups", "{\"items\":[{\"code\":\"add\",\"state\":{\"activated\":{\"admin\":\"visible\",\"guest\":\"visible\",\"family\": \"visible\",\"sub_admin\":\"visible\"},\"not_activated\":{\"admin\":\"invisible\",\"other\":\"invisible\"},\"without_device\":\"invisible\"}},{\"code\":\"edit\",\"state\":{\"activated\":{\"admin\":\"visible\",\"guest\":\"visible\",\"family\":\"visible\",\"sub_admin\":\"visible\"},\"not_activated\":{\"admin\":\"invisible\",\"other\":\"invisible\"},\"without_device\":\"invisible\"}},{\"code\":\"delete\",\"state\":{\"activated\":{\"admin\":\"visible\",\"guest\":\"visible\",\"family\":\"visible\",\"sub_admin\":\"visible\"},\"not_activated\":{\"admin\":\"invisible\",\"other\":\"invisible\"},\"without_device\":\"invisible\"}},{\"code\":\"add_device\",\"state\":{\"activated\":{\"admin\":\"visible\",\"guest\":\"visible\",\"family\":\"visible\",\"sub_admin\":\"visible\"},\"not_activated\":{\"admin\":\"invisible\",\"other\":\"invisible\"},\"without_device\":\"invisible\"}},{\"code\":\"delete_device\",\"state\":{\"activated\":{\"admin\":\"visible\",\"guest\":\"visible\",\"family\":\"visible\",\"sub_admin\":\"visible\"},\"not_activated\":{\"admin\":\"invisible\",\"other\":\"invisible\"},\"without_device\":\"invisible\"}}]}")
    }

    cupboard.update(AppConfigDbModel::class.java, mezzoSettingsValues, "device_type = ?", *arrayOf("MEZZO"))

    val mNessSettingsValues = ContentValues().apply {
        put("rooms", "{\"items\":[{\"code\":\"add\",\"state\":{\"activated\":{\"admin\":\"visible\",\"guest\":\"visible\",\"family\": \"visible\",\"sub_admin\":\"visible\"},\"not_activated\":{\"admin\":\"invisible\",\"other\":\"invisible\"},\"without_device\":\"invisible\"}},{\"code\":\"edit\",\"state\":{\"activated\":{\"admin\":\"visible\",\"guest\":\"visible\",\"family\":\"visible\",\"sub_admin\":\"visible\"},\"not_activated\":{\"admin\":\"invisible\",\"other\":\"invisible\"},\"without_device\":\"invisible\"}},{\"code\":\"delete\",\"state\":{\"activated\":{\"admin\":\"visible\",\"guest\":\"visible\",\"family\":\"visible\",\"sub_admin\":\"visible\"},\"not_activated\":{\"admin\":\"invisible\",\"other\":\"invisible\"},\"without_device\":\"invisible\"}},{\"code\":\"add_device\",\"state\":{\"activated\":{\"admin\":\"visible\",\"guest\":\"visible\",\"family\":\"visible\",\"sub_admin\":\"visible\"},\"not_activated\":{\"admin\":\"invisible\",\"other\":\"invisible\"},\"without_device\":\"invisible\"}},{\"code\":\"delete_device\",\"state\":{\"activated\":{\"admin\":\"visible\",\"guest\":\"visible\",\"family\":\"visible\",\"sub_admin\":\"visible\"},\"not_activated\":{\"admin\":\"invisible\",\"other\":\"invisible\"},\"without_device\":\"invisible\"}}]}")
        put("groups", "{\"items\":[{\"code\":\"add\",\"state\":{\"activated\":{\"admin\":\"visible\",\"guest\":\"visible\",\"family\": \"visible\",\"sub_admin\":\"visible\"},\"not_activated\":{\"admin\":\"invisible\",\"other\":\"invisible\"},\"without_device\":\"invisible\"}},{\"code\":\"edit\",\"state\":{\"activated\":{\"admin\":\"visible\",\"guest\":\"visible\",\"family\":\"visible\",\"sub_admin\":\"visible\"},\"not_activated\":{\"admin\":\"invisible\",\"other\":\"invisible\"},\"without_device\":\"invisible\"}},{\"code\":\"delete\",\"state\":{\"activated\":{\"admin\":\"visible\",\"guest\":\"visible\",\"family\":\"visible\",\"sub_admin\":\"visible\"},\"not_activated\":{\"admin\":\"invisible\",\"other\":\"invisible\"},\"without_device\":\"invisible\"}},{\"code\":\"add_device\",\"state\":{\"activated\":{\"admin\":\"visible\",\"guest\":\"visible\",\"family\":\"visible\",\"sub_admin\":\"visible\"},\"not_activated\":{\"admin\":\"invisible\",\"other\":\"invisible\"},\"without_device\":\"invisible\"}},{\"code\":\"delete_device\",\"state\":{\"activated\":{\"admin\":\"visible\",\"guest\":\"visible\",\"family\":\"visible\",\"sub_admin\":\"visible\"},\"not_activated\":{\"admin\":\"invisible\",\"other\":\"invisible\"},\"without_device\":\"invisible\"}}]}")
    }

    cupboard.update(AppConfigDbModel::class.java, mNessSettingsValues, "device_type = ?", *arrayOf("NESS_CENTRAL"))

    // The token fetch runs after the config updates, so a failure here leaves them in place.
    try {
        val secureDataValues = ContentValues().apply {
            // blockingGet holds the migrating thread until the messaging token arrives or an error
            // is raised.
            put("push_token", Firebase.messaging.token.toSingle().blockingGet())
        }
        // With no selection, every SecureData row receives the same token.
        cupboard.update(SecureData::class.java, secureDataValues)
    } catch (e: Exception) {
        Log.e("Migration", "Migration 168 error", e)
    }
}

fun migrateTo169(cupboard: DatabaseCompartment) {
    cupboard.query(Mezzo::class.java)
        .list().forEach {
            // Every hub's name is overwritten with its SSID, including any name set before.
            it.name = it.ssid
            cupboard.put(it)
        }
}

fun migrateTo170(cupboard: DatabaseCompartment) {
    val values = ContentValues()
    // The whole feature_flags string is written on every app config row, replacing any flags
    // already stored.
    values.put("feature_flags", "{\"android\":{\"isIpAndPortOnFactoryAvailable\":false}}")
    cupboard.update(AppConfigDbModel::class.java, values)
}

fun migrateTo171(cupboard: DatabaseCompartment) {
    val values = ContentValues()
    // The string is replaced, not merged, so the flag set in the previous step is repeated here
    // next to the new one.
    values.put("feature_flags", "{\"android\":{\"isIpAndPortOnFactoryAvailable\":false,\"isNewSyncEnabled\":true}}")
    cupboard.update(AppConfigDbModel::class.java, values)
}

fun migrateTo174(cupboard: DatabaseCompartment) {
    val values = ContentValues()
    values.putNull("value")

    // The key is matched as the string 1339 through a bind argument; only that option's value is
    // cleared, and the row itself stays.
    cupboard.update(ProgramOption::class.java, values, "key = ?", *arrayOf("1339"))
}
