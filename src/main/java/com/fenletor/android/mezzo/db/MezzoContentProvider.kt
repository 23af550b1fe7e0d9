/*
 * Serves the app's entity tables through ContentResolver URIs and keeps SQLite, cupboard and
 * change notification in step. The first path segment of a URI is looked up in pathToClass to find
 * the entity and its table, and an optional second segment becomes an _id filter or the id to
 * write. The companion builds the shared cupboard lazily from classToUri, so that one list drives
 * table creation, upgrade and clearing. Helper creates tables on first open; on upgrade it runs
 * cupboard's table upgrade, then the versioned migrations in ascending order.
 */
package com.fenletor.android.mezzo.db

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import com.fenletor.android.mezzo.api.model.SphereUser
import com.fenletor.android.mezzo.feature.appConfig.dbModel.AppConfigDbModel
import com.fenletor.android.mezzo.model.BinaryBackupInfo
import com.fenletor.android.mezzo.model.Contact
import com.fenletor.android.mezzo.model.Endpoint
import com.fenletor.android.mezzo.model.cameraApp.CameraApp
import com.fenletor.android.mezzo.model.Geofence
import com.fenletor.android.mezzo.model.Group
import com.fenletor.android.mezzo.model.HubEventConfig
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.model.NotificationSettings
import com.fenletor.android.mezzo.model.PendingStorePurchaseDb
import com.fenletor.android.mezzo.model.PremiumGrantDb
import com.fenletor.android.mezzo.model.ProgramOption
import com.fenletor.android.mezzo.model.Room
import com.fenletor.android.mezzo.model.SecureData
import com.fenletor.android.mezzo.model.SyncCounter
import com.fenletor.android.mezzo.model.Timer
import com.fenletor.android.mezzo.model.TrustedWifi
import com.fenletor.android.mezzo.model.UserActivity
import com.fenletor.android.mezzo.model.UserRequest
import com.fenletor.android.mezzo.model.VirtualSwitch
import com.fenletor.android.mezzo.model.WebAction
import com.fenletor.android.mezzo.model.Wizard
import com.fenletor.android.mezzo.model.devices.HubUser
import com.fenletor.android.mezzo.model.devices.VirtualDevice
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.model.devices.ZWaveSubDevice
import com.fenletor.android.mezzo.model.devices.zw.ZwAdditionalData
import com.fenletor.android.mezzo.protocol.events.HubEvent
import com.fenletor.android.mezzo.scenes.model.NewScene
import nl.qbusict.cupboard.Cupboard
import nl.qbusict.cupboard.CupboardFactory
import nl.qbusict.cupboard.DatabaseCompartment

/**
 * The app's local database: one SQLite table per cupboard entity, reached at
 * content://AUTHORITY/<table>[/<_id>]. Every change notifies the table URI, which SqlBrite queries
 * and DatabaseObserver flows watch. CONTENT_CLEAR empties every table; its delete returns the rows
 * left (0 when all were cleared).
 */
class MezzoContentProvider : ContentProvider() {

    private lateinit var helper: SQLiteOpenHelper

    override fun onCreate(): Boolean {
        // Reading the lazy cupboard here registers every entity and installs it globally in
        // CupboardFactory as soon as the provider starts, before any table is opened.
        mezzoCupboard
        helper = Helper(context!!)
        return true
    }

    /**
     * A first path segment that is not in pathToClass, clear included, throws
     * IllegalArgumentException. So query, insert and update reject CONTENT_CLEAR, and only delete
     * handles it.
     */
    private fun tableOf(uri: Uri): String =
        tableOf(pathToClass[uri.pathSegments.firstOrNull()] ?: throw IllegalArgumentException("Unknown uri $uri"))

    /** Quoted, as some tables are named after SQL keywords (Group). */
    private fun tableOf(clazz: Class<*>): String = "\"${mezzoCupboard.getTable(clazz)}\""

    /** The id in content://AUTHORITY/<table>/<id> narrows the selection to that row. */
    private fun withId(uri: Uri, selection: String?, args: Array<out String>?): Pair<String?, Array<out String>?> {
        // A table URI with no id segment leaves the caller's selection and arguments as they are.
        if (uri.pathSegments.size < 2) return selection to args
        // Example: rooms/5 with selection name = ? and args [x] gives _id = ? AND (name = ?) with
        // args [5, x]. The parentheses keep an OR in the caller's selection inside the id filter.
        val idSelection = if (selection.isNullOrBlank()) "_id = ?" else "_id = ? AND ($selection)"
        return idSelection to arrayOf(uri.pathSegments[1], *(args ?: emptyArray()))
    }

    private fun notify(uri: Uri) {
        // Observers are always notified on the table URI, never the row URI, so a write to rooms/5
        // reaches everyone watching rooms. A URI with no path notifies nothing.
        val table = uri.pathSegments.firstOrNull() ?: return
        context!!.contentResolver.notifyChange(tableUri(table), null)
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor {
        val (sel, args) = withId(uri, selection, selectionArgs)
        val cursor = helper.readableDatabase.query(tableOf(uri), projection, sel, args, null, null, sortOrder)
        // The cursor is registered on the same table URI that notify uses, so it is re-queried
        // after any write to that table.
        cursor.setNotificationUri(context!!.contentResolver, tableUri(uri.pathSegments.first()))
        return cursor
    }

    /**
     * Table and row URIs get the same type, so rooms and rooms/5 both report
     * vnd.android.cursor.dir/vnd.mezzo.rooms.
     */
    override fun getType(uri: Uri): String = "vnd.android.cursor.dir/vnd.mezzo.${uri.pathSegments.firstOrNull()}"

    /** Inserts or, when _id names an existing row, replaces it. */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val table = tableOf(uri)
        // Copied so that putting _id below leaves the caller's values unchanged. Null values are
        // treated as empty.
        val vals = ContentValues(values ?: ContentValues())
        // The id in the URI overrides any _id in values. A segment that is not a number throws
        // NumberFormatException.
        if (uri.pathSegments.size > 1) vals.put("_id", uri.pathSegments[1].toLong())
        // CONFLICT_REPLACE removes an existing row with the same _id or another unique key before
        // inserting, so insert also replaces. On error the returned id is -1, and it ends the
        // returned URI.
        val id = helper.writableDatabase.insertWithOnConflict(table, null, vals, SQLiteDatabase.CONFLICT_REPLACE)
        notify(uri)
        // The returned row URI is always built from the table path, even when the call named a
        // row.
        return ContentUris.withAppendedId(tableUri(uri.pathSegments.first()), id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val (sel, args) = withId(uri, selection, selectionArgs)
        val count = helper.writableDatabase.update(tableOf(uri), values, sel, args)
        notify(uri)
        return count
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val db = helper.writableDatabase
        // Only the exact clear URI empties everything. A URI such as clear/3 falls through to
        // tableOf and throws.
        if (uri == CONTENT_CLEAR) {
            var left = 0
            // Runs in classToUri order with no transaction, and notifies each table right after
            // its own delete. An observer may therefore see earlier tables empty while later ones
            // still hold rows.
            for ((path, clazz) in pathToClass) {
                val table = tableOf(clazz)
                db.delete(table, null, null)
                left += android.database.DatabaseUtils.queryNumEntries(db, table).toInt()
                notify(tableUri(path))
            }
            return left
        }
        val (sel, args) = withId(uri, selection, selectionArgs)
        val count = db.delete(tableOf(uri), sel, args)
        notify(uri)
        return count
    }

    private class Helper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
        override fun onCreate(db: SQLiteDatabase) {
            // Creates a table for each entity registered on mezzoCupboard, that is, each class in
            // classToUri.
            mezzoCupboard.withDatabase(db).createTables()
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            val compartment = mezzoCupboard.withDatabase(db)
            // Cupboard's table upgrade runs before any migration, so migrations work on tables
            // that already match the current entities.
            compartment.upgradeTables()
            // Example: an upgrade from 168 to 174 runs 169, 170, 171 and 174 in ascending order.
            // Step 168 itself is excluded, and 172 and 173 have no entry, so they add nothing
            // beyond upgradeTables.
            migrations.filterKeys { it in (oldVersion + 1)..newVersion }.toSortedMap()
                .values.forEach { it(compartment) }
        }
    }

    companion object {
        const val AUTHORITY = "com.fenletor.android.mezzo.provider"
        const val DATABASE_NAME = "mezzo.db"
        /**
         * Raising this triggers onUpgrade on existing installs. A migration keyed above this value
         * never runs, because the range stops at newVersion.
         */
        const val DATABASE_VERSION = 174

        private fun tableUri(path: String): Uri = Uri.parse("content://$AUTHORITY/$path")

        @JvmField val CONTENT_URI_MEZZO = tableUri("mezzo")
        @JvmField val CONTENT_URI_ZW_DEVICES = tableUri("zw_devices")
        @JvmField val CONTENT_URI_ZW_SUB_DEVICES = tableUri("zw_sub_devices")
        @JvmField val CONTENT_URI_ZW_ADDITIONAL = tableUri("zw_additional")
        @JvmField val CONTENT_URI_WIRELESS_DEVICES = tableUri("wireless_devices")
        @JvmField val CONTENT_URI_VIRTUAL_DEVICES = tableUri("virtual_devices")
        @JvmField val CONTENT_URI_VIRTUAL_SWITCH = tableUri("virtual_switch")
        @JvmField val CONTENT_URI_NEW_SCENES = tableUri("new_scenes")
        @JvmField val CONTENT_URI_WEB_ACTION = tableUri("web_action")
        @JvmField val CONTENT_URI_WIZARD = tableUri("wizard")
        @JvmField val CONTENT_URI_ROOMS = tableUri("rooms")
        @JvmField val CONTENT_URI_GROUPS = tableUri("groups")
        @JvmField val CONTENT_URI_PHONES = tableUri("phones")
        @JvmField val CONTENT_URI_TRUSTED_WIFIS = tableUri("trusted_wifis")
        @JvmField val CONTENT_URI_GEOFENCES = tableUri("geofences")
        @JvmField val CONTENT_URI_USER_LOCATION_STATUS = tableUri("user_location_status")
        @JvmField val CONTENT_URI_SYNC_COUNTERS = tableUri("sync_counters")
        @JvmField val CONTENT_URI_SPHERE_USER = tableUri("sphere_user")
        @JvmField val CONTENT_URI_EVENTS = tableUri("events")
        @JvmField val CONTENT_URI_EVENT_CONFIG = tableUri("event_config")
        @JvmField val CONTENT_URI_BINARY_BACKUPS = tableUri("binary_backups")
        @JvmField val CONTENT_URI_USER_REQUEST = tableUri("user_request")
        @JvmField val CONTENT_URI_USER_ACTIVITY = tableUri("user_activity")
        @JvmField val CONTENT_URI_TIMERS = tableUri("timers")
        @JvmField val CONTENT_URI_NOTIFICATION_SETTINGS = tableUri("notification_settings")
        @JvmField val CONTENT_URI_CONTACTS = tableUri("contacts")
        @JvmField val CONTENT_URI_PROGRAM_OPTIONS = tableUri("program_options")
        @JvmField val CONTENT_URI_SECURE_DATA = tableUri("secure_data")
        @JvmField val CONTENT_URI_APP_CONFIG = tableUri("app_config")
        @JvmField val CONTENT_URI_PREMIUM_GRANT = tableUri("premium_grant")
        @JvmField val CONTENT_URI_PENDING_STORE_PURCHASE = tableUri("pending_store_purchase")
        @JvmField val CONTENT_URI_CAMERA_APPS = tableUri("camera_apps")
        @JvmField val CONTENT_URI_ENDPOINTS = tableUri("endpoints")
        @JvmField val CONTENT_CLEAR = tableUri("clear")

        /**
         * A linked map, so table registration and the clear order follow this listing. A class
         * needs an entry here to get a table, a URI and a place in CONTENT_CLEAR.
         */
        internal val classToUri: Map<Class<*>, Uri> = linkedMapOf(
            Mezzo::class.java to CONTENT_URI_MEZZO,
            ZWaveDevice::class.java to CONTENT_URI_ZW_DEVICES,
            ZWaveSubDevice::class.java to CONTENT_URI_ZW_SUB_DEVICES,
            ZwAdditionalData::class.java to CONTENT_URI_ZW_ADDITIONAL,
            WirelessDevice::class.java to CONTENT_URI_WIRELESS_DEVICES,
            VirtualDevice::class.java to CONTENT_URI_VIRTUAL_DEVICES,
            VirtualSwitch::class.java to CONTENT_URI_VIRTUAL_SWITCH,
            NewScene::class.java to CONTENT_URI_NEW_SCENES,
            WebAction::class.java to CONTENT_URI_WEB_ACTION,
            Wizard::class.java to CONTENT_URI_WIZARD,
            Room::class.java to CONTENT_URI_ROOMS,
            Group::class.java to CONTENT_URI_GROUPS,
            HubUser::class.java to CONTENT_URI_PHONES,
            TrustedWifi::class.java to CONTENT_URI_TRUSTED_WIFIS,
            Geofence::class.java to CONTENT_URI_GEOFENCES,
            SyncCounter::class.java to CONTENT_URI_SYNC_COUNTERS,
            SphereUser::class.java to CONTENT_URI_SPHERE_USER,
            HubEvent::class.java to CONTENT_URI_EVENTS,
            HubEventConfig::class.java to CONTENT_URI_EVENT_CONFIG,
            BinaryBackupInfo::class.java to CONTENT_URI_BINARY_BACKUPS,
            UserRequest::class.java to CONTENT_URI_USER_REQUEST,
            UserActivity::class.java to CONTENT_URI_USER_ACTIVITY,
            Timer::class.java to CONTENT_URI_TIMERS,
            NotificationSettings::class.java to CONTENT_URI_NOTIFICATION_SETTINGS,
            Contact::class.java to CONTENT_URI_CONTACTS,
            ProgramOption::class.java to CONTENT_URI_PROGRAM_OPTIONS,
            SecureData::class.java to CONTENT_URI_SECURE_DATA,
            AppConfigDbModel::class.java to CONTENT_URI_APP_CONFIG,
            PremiumGrantDb::class.java to CONTENT_URI_PREMIUM_GRANT,
            PendingStorePurchaseDb::class.java to CONTENT_URI_PENDING_STORE_PURCHASE,
            CameraApp::class.java to CONTENT_URI_CAMERA_APPS,
            Endpoint::class.java to CONTENT_URI_ENDPOINTS,
        )

        /**
         * Inverse lookup from a URI's first path segment to its class. It is declared after
         * classToUri, so that map is already filled when this runs; if two classes shared a path,
         * the later entry would win.
         */
        private val pathToClass: Map<String, Class<*>> =
            classToUri.entries.associate { (clazz, uri) -> uri.pathSegments.first() to clazz }

        /** The global cupboard, with annotations, the JSON columns and every entity registered. */
        val mezzoCupboard: Cupboard by lazy {
            // useAnnotations makes cupboard honour its field annotations, and the JSON factory
            // supplies converters for field types that cupboard cannot store itself.
            val built = nl.qbusict.cupboard.CupboardBuilder()
                .useAnnotations()
                .registerFieldConverterFactory(JsonFieldConverterFactory)
                .build()
            classToUri.keys.forEach { built.register(it) }
            // Installed globally, so code that fetches the cupboard from CupboardFactory shares
            // these registrations and converters.
            CupboardFactory.setCupboard(built)
            built
        }

        /**
         * Keyed by the schema version each step brings the data to. Versions missing from the
         * keys, such as 147 or 152, have no step of their own.
         */
        private val migrations: Map<Int, (DatabaseCompartment) -> Unit> = mapOf(
            137 to ::migrateTo137, 138 to ::migrateTo138, 139 to ::migrateTo139, 140 to ::migrateTo140,
            141 to ::migrateTo141, 142 to ::migrateTo142, 143 to ::migrateTo143, 144 to ::migrateTo144,
            145 to ::migrateTo145, 146 to ::migrateTo146, 148 to ::migrateTo148, 149 to ::migrateTo149,
            150 to ::migrateTo150, 151 to ::migrateTo151, 153 to ::migrateTo153, 154 to ::migrateTo154,
            156 to ::migrateTo156, 163 to ::migrateTo163, 164 to ::migrateTo164, 166 to ::migrateTo166,
            168 to ::migrateTo168, 169 to ::migrateTo169, 170 to ::migrateTo170, 171 to ::migrateTo171,
            174 to ::migrateTo174,
        )
    }
}
