/*
 * Gives each request the app sends to the hub or the cloud a readable label for the activity log.
 * Each instance holds a function that produces its text. The secondary constructor wraps a fixed
 * string, while ProgramOption builds a function that looks up a string resource whenever the text
 * is read. Fixed labels are shared constants in the companion, alarm commands come from a map
 * built once with one entry per ArmType, and program option labels are made new on each call.
 * Because equals is not overridden, two labels are equal only if they are the same object.
 */
package com.fenletor.android.mezzo.api

import androidx.annotation.StringRes
import com.fenletor.android.mezzo.appContext
import com.fenletor.mezzo_core.utils.ArmType

/**
 * A user action sent to the hub or to the cloud ("sphere"), as the activity log records it:
 * [message] describes it.
 */
class UserActivityType private constructor(private val describe: () -> String) {

    /**
     * Wraps a fixed string in a function that returns it, so text built here never changes. The
     * primary constructor is private, so code outside this class cannot supply any other function.
     */
    constructor(message: String) : this({ message })

    /**
     * Calls the stored function on every read and keeps no result. For a ProgramOption label, each
     * read repeats the resource lookup and reflects appContext's resources at that moment.
     */
    val message: String get() = describe()

    /**
     * Makes a label print as its text in string templates and log output; for example, "$type"
     * gives Get status for GET_STATUS.
     */
    override fun toString(): String = message

    /** Reading or writing one program option, named by its description string. */
    object ProgramOption {
        /**
         * Returns a new label on each call. The resource id is only resolved when message is read,
         * so an id that is not a string throws Resources.NotFoundException at that point, not
         * here. A resource reading "timeout" would give "Get the timeout".
         */
        fun createGetActivity(@StringRes descriptionRes: Int) =
            UserActivityType { "Get the ${appContext.getString(descriptionRes)}" }

        /**
         * Works like createGetActivity but with a Set prefix; two calls with the same id still
         * return two distinct instances that are not equal.
         */
        fun createSetActivity(@StringRes descriptionRes: Int) =
            UserActivityType { "Set the ${appContext.getString(descriptionRes)}" }
    }

    object GroupProgramOption {
        /**
         * Unlike ProgramOption, this formats the number into a fixed string at once: po 7 gives
         * "Get the group program option 7". It returns a new instance on each call, so two calls
         * with the same number are never equal under ==.
         */
        fun createGetActivity(po: Int) = UserActivityType("Get the group program option $po")
    }

    companion object {
        @JvmField val GET_FIRMWARE_UPGRADE_STATUS = UserActivityType("Get firmware upgrade status")
        @JvmField val GET_STATUS = UserActivityType("Get status")
        @JvmField val GET_TIMERS = UserActivityType("Get timers")
        @JvmField val GET_VIRTUAL_SWITCHES = UserActivityType("Get virtual switches")
        @JvmField val MEZZO_ADD_COLOUR_SWITCH_COMPONENT = UserActivityType("Add colour switch component")
        @JvmField val MEZZO_ADD_ZWAVE_DEVICE = UserActivityType("Add Z-Wave device")
        @JvmField val MEZZO_ALARM_SYSTEM_CHANGE = UserActivityType("Alarm system change")
        @JvmField val MEZZO_CANCEL_INCLUDE_EXCLUDE_MODE = UserActivityType("Cancel include exclude mode")
        @JvmField val MEZZO_CHECK_ALL_DEVICES_FAILED = UserActivityType("Check all devices failed")
        @JvmField val MEZZO_CHECK_DEVICE_FAILED = UserActivityType("Check device failed")
        @JvmField val MEZZO_CHECK_VERSION_FIRMWARE = UserActivityType("Check version firmware")
        @JvmField val MEZZO_CREATE_SCENE = UserActivityType("Create scene")
        @JvmField val MEZZO_DELETE_SCENE = UserActivityType("Delete scene")
        @JvmField val MEZZO_EDIT_ZWAVE_DEVICE = UserActivityType("Edit Z-Wave device")
        @JvmField val MEZZO_EXCLUDE_MODE_ON = UserActivityType("Exclude mode on")
        @JvmField val MEZZO_FORCE_INTERVIEW = UserActivityType("Force interview")
        @JvmField val MEZZO_GET_COLOUR_SWITCH_COMPONENT = UserActivityType("Get colour switch component")
        @JvmField val MEZZO_GET_COLOUR_SWITCH_RGB = UserActivityType("Get colour switch rgb")
        @JvmField val MEZZO_GET_CONFIG_PARAM = UserActivityType("Get config param")
        @JvmField val MEZZO_GET_SCENES_LIST = UserActivityType("Get scenes list")
        @JvmField val MEZZO_GET_ZWAVE_DESCRIPTION = UserActivityType("Get Z-Wave description")
        @JvmField val MEZZO_GET_ZWAVE_DEVICES = UserActivityType("Get Z-Wave devices")
        @JvmField val MEZZO_GET_ZWAVE_DEVICE_BATTERY_LEVEL = UserActivityType("Get Z-Wave device battery level")
        @JvmField val MEZZO_GET_ZWAVE_DEVICE_METER_VALUE = UserActivityType("Get Z-Wave device meter value")
        @JvmField val MEZZO_GET_ZWAVE_DEVICE_STATE = UserActivityType("Get Z-Wave device state")
        @JvmField val MEZZO_NODE_NEIGHBOR_ROUTING_UPDATE = UserActivityType("Node neighbor routing update")
        @JvmField val MEZZO_REMOVE_FAILED_DEVICE = UserActivityType("Remove failed device")
        @JvmField val MEZZO_REMOVE_ZWAVE_DEVICE = UserActivityType("Remove Z-Wave device")
        @JvmField val MEZZO_REPLACE_ZWAVE_DEVICE = UserActivityType("Replace Z-Wave device")
        @JvmField val MEZZO_RESET_ZW_METER_DEVICES = UserActivityType("Reset Z-Wave meter devices")
        @JvmField val MEZZO_SCENE_FORCE_ACTION = UserActivityType("Scene force action")
        @JvmField val MEZZO_SCENE_REFRESH_STATUSES = UserActivityType("Scene refresh statuses")
        @JvmField val MEZZO_SET_COLOUR_SWITCH_RGB = UserActivityType("Set colour switch rgb")
        @JvmField val MEZZO_SET_CONFIG_PARAM = UserActivityType("Set config param")
        @JvmField val MEZZO_SET_CONFIG_PARAM_DEFAULT = UserActivityType("Set config param default")
        @JvmField val MEZZO_SET_MEZZO_WIFI_SETTINGS = UserActivityType("Set mezzo wifi settings")
        @JvmField val MEZZO_SET_ROUTER_SETTINGS = UserActivityType("Set router settings")
        @JvmField val MEZZO_SET_SCENE_ACTIVATION = UserActivityType("Set scene activation")
        @JvmField val MEZZO_SET_ZWAVE_DEVICE_STATE = UserActivityType("Set Z-Wave device state")
        @JvmField val MEZZO_TRIGGER_SCENE = UserActivityType("Trigger scene")
        @JvmField val MEZZO_UPDATE_SCENE = UserActivityType("Update scene")
        @JvmField val MEZZO_ZWAVE_GET_HOME_ID = UserActivityType("Z-Wave get home id")
        @JvmField val MEZZO_ZWAVE_NETWORK_UPDATE = UserActivityType("Z-Wave network update")
        @JvmField val MEZZO_ADD_WIRELESS_DEVICE = UserActivityType("Add wireless device")
        /**
         * The log text says room or group where the constant name says device set, so a search of
         * the log must use the text, not the constant's name.
         */
        @JvmField val MEZZO_CREATE_DEVICE_SET = UserActivityType("Create room or group")
        @JvmField val MEZZO_DELETE_DEVICE_SET = UserActivityType("Delete room or group")
        @JvmField val MEZZO_EDIT_WIRELESS_DEVICE = UserActivityType("Edit wireless device")
        @JvmField val MEZZO_GET_ADMIN = UserActivityType("Get admin")
        @JvmField val MEZZO_GET_DATE_TIME = UserActivityType("Get date and time")
        @JvmField val MEZZO_GET_DEVICE_SETS = UserActivityType("Get rooms or groups")
        @JvmField val MEZZO_GET_SIGNAL_LEVEL = UserActivityType("Get signal level")
        @JvmField val MEZZO_GET_SYNC_COUNTERS = UserActivityType("Get sync counters")
        @JvmField val MEZZO_GET_USERS = UserActivityType("Get users")
        @JvmField val MEZZO_GET_WIRELESS_DEVICES = UserActivityType("Get wireless devices")
        @JvmField val MEZZO_REMOVE_WIRELESS_DEVICE = UserActivityType("Remove wireless device")
        @JvmField val MEZZO_SET_ADMIN = UserActivityType("Set admin")
        @JvmField val MEZZO_SET_DATE_TIME = UserActivityType("Set date and time")
        @JvmField val MEZZO_SET_GEOLOCATION = UserActivityType("Set geolocation")
        @JvmField val MEZZO_UPDATE_DEVICE_SET = UserActivityType("Update room or group")
        @JvmField val POST_STORE_PURCHASES = UserActivityType("Post store purchases")
        @JvmField val PUT_PREMIUM_GRANTS_UNIT_DEVICES = UserActivityType("Put premium grants unit devices")
        @JvmField val RESET_ALL_TIMERS = UserActivityType("Reset all timers")
        @JvmField val RESET_TIMER = UserActivityType("Reset timer")
        @JvmField val SET_TIMER = UserActivityType("Set timer")
        @JvmField val SET_VIRTUAL_SWITCH = UserActivityType("Set virtual switch")
        /**
         * The SPHERE_ labels end with "on the cloud", which sets them apart in the log from hub
         * labels with similar wording, such as SPHERE_ZWAVE_DEVICES and MEZZO_GET_ZWAVE_DEVICES.
         */
        @JvmField val SPHERE_AUTH = UserActivityType("Auth on the cloud")
        @JvmField val SPHERE_GET_CONNECTION_DATA = UserActivityType("Get connection data on the cloud")
        @JvmField val SPHERE_GET_ME = UserActivityType("Get me on the cloud")
        @JvmField val SPHERE_GET_UNIT_DEVICES = UserActivityType("Get unit devices on the cloud")
        @JvmField val SPHERE_MOBILE_DEVICE = UserActivityType("Mobile device on the cloud")
        @JvmField val SPHERE_POST_UNIT_ADMIN = UserActivityType("Post unit admin on the cloud")
        @JvmField val SPHERE_POST_UNIT_DEVICE = UserActivityType("Post unit device on the cloud")
        @JvmField val SPHERE_PUT_SCENES_ORDER = UserActivityType("Put scenes order on the cloud")
        @JvmField val SPHERE_REFRESH_TOKEN = UserActivityType("Refresh token on the cloud")
        @JvmField val SPHERE_RESET_PASSWORD = UserActivityType("Reset password on the cloud")
        @JvmField val SPHERE_SIGN_UP = UserActivityType("Sign up on the cloud")
        @JvmField val SPHERE_SORT_ORDER = UserActivityType("Sort order on the cloud")
        @JvmField val SPHERE_SCENES = UserActivityType("Scenes on the cloud")
        @JvmField val SPHERE_WEB_ACTIONS = UserActivityType("Web actions on the cloud")
        @JvmField val SPHERE_RESET = UserActivityType("Reset on the cloud")
        @JvmField val SPHERE_GET_TIME = UserActivityType("Get time on the cloud")
        @JvmField val SPHERE_GET_DAYLIGHT_TIME_SAVINGS = UserActivityType("Get daylight time savings on the cloud")
        @JvmField val SPHERE_CONTACTS = UserActivityType("Contacts on the cloud")
        @JvmField val SPHERE_DEVICES_ICONS = UserActivityType("Devices icons on the cloud")
        @JvmField val SPHERE_NOTIFICATION_SETTINGS = UserActivityType("Notification settings on the cloud")
        @JvmField val SPHERE_ZWAVE_NOTIFICATIONS = UserActivityType("Z-Wave notifications on the cloud")
        @JvmField val SPHERE_UPDATE_UNIT_DEVICE = UserActivityType("Update unit device on the cloud")
        @JvmField val SPHERE_ZWAVE_DEVICES = UserActivityType("Z-Wave devices on the cloud")
        @JvmField val SPHERE_TWR_DEVICES = UserActivityType("Wireless devices on the cloud")
        @JvmField val SPHERE_DEVICES_DATABASE = UserActivityType("Devices database on the cloud")
        @JvmField val SPHERE_EVENTS_CONFIG = UserActivityType("Events config on the cloud")
        @JvmField val SPHERE_FIRMWARE_RELEASES = UserActivityType("Firmware releases on the cloud")
        @JvmField val SPHERE_CAMERA_APPS = UserActivityType("Camera apps on the cloud")
        @JvmField val SPHERE_BINARY_BACKUPS = UserActivityType("Binary backups on the cloud")
        /**
         * This label names the Google maps API rather than the cloud, even though it sits among
         * the cloud labels.
         */
        @JvmField val GOOGLE_API = UserActivityType("Google maps API")
        @JvmField val SPHERE_USER_REQUESTS = UserActivityType("User requests on the cloud")
        @JvmField val START_FIRMWARE_UPGRADE = UserActivityType("Start firmware upgrade")
        @JvmField val START_TIMER = UserActivityType("Start timer")
        @JvmField val STOP_TIMER = UserActivityType("Stop timer")
        @JvmField val UPDATE_ZWAVE_SUB_DEVICE = UserActivityType("Update Z-Wave sub device")

        /**
         * Built once, with an entry for every ArmType constant. The text uses the constant's name
         * lower-cased by lowercase(), which applies the root locale, so the label stays the same
         * whatever the device language; underscores are kept as they are.
         */
        private val arm = ArmType.values().associateWith { UserActivityType("Send ${it.name.lowercase()} to the alarm") }

        /**
         * Returns the shared instance for the type, so repeated calls give the same object.
         * getValue cannot miss, because the map holds every ArmType value.
         */
        fun fromArmType(type: ArmType): UserActivityType = arm.getValue(type)
    }
}
