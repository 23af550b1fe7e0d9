/*
 * Defines the hub program options the app reads and writes, each identified by a numeric key and a
 * string resource describing it. Values are kept as strings in ProgramOptionEntity rows. The Int,
 * Boolean and String subtypes turn those strings into typed values through convert, and turn typed
 * values back into the hub's string form through toHubValue. Reads go synchronously through get,
 * or reactively through getFlow for coroutines or getObservable and subject for RxJava. The
 * reactive reads select the row by hub id and key, while get and saveValue pass only the key.
 */
package com.fenletor.android.mezzo.utils.programOptions

import androidx.annotation.StringRes
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.db.loadEntityFromDatabaseRx3
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.model.ProgramOption as ProgramOptionEntity
import com.fenletor.android.mezzo.utils.database.DatabaseObserver
import io.reactivex.rxjava3.core.Observable
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * T is the typed value an option exposes. poNumber is the key matched against the entity's key
 * column, and activityDescriptionRes is the string resource used to describe the option.
 */
sealed class ProgramOption<T>(val poNumber: Int, @StringRes val activityDescriptionRes: Int) {

    /**
     * Returns null both for a missing string and for one that can't be parsed, and getFlow and
     * getObservable treat the two cases the same way.
     */
    abstract fun convert(value: String?) : T?

    abstract fun toHubValue(value : T): String

    /**
     * Reads through ProgramOptionEntity.get with the key alone, so unlike the reactive reads it
     * takes no hub.
     */
    abstract fun get(): T?

    fun saveValue(value: String) {
        // Stores the string exactly as given, with no check that convert could parse it back.
        ProgramOptionEntity.set(poNumber, value)
    }

    /**
     * Emits again whenever the matching row changes. A missing row or an unparseable value comes
     * through as null, whereas getObservable drops such values.
     */
    fun getFlow(currentHub: Mezzo, dispatcher: CoroutineDispatcher) : Flow<T?> {
        return DatabaseObserver.observeOneEntity(
            ProgramOptionEntity::class.java,
            { it.mezzoId == currentHub.id && it.key == poNumber },
            dispatcher)
            .map { convert(it?.value) }
    }

    // Emits the converted value of this option for the hub; nothing when it can't be converted.
    fun getObservable(currentHub: Mezzo): Observable<T & Any> {
        // Throws a NullPointerException if the hub has no id. The query text is built by inserting
        // the id and the key into the string.
        return loadEntityFromDatabaseRx3<ProgramOptionEntity>("mezzo_id = ${currentHub.id!!} AND key = $poNumber")
            .flatMap { optional ->
                val converted = convert(optional.value?.value)
                // Observable can't carry null, so the element type is the non-null T & Any and a
                // failed conversion becomes an empty inner stream instead of an item.
                if (converted != null) Observable.just<T & Any>(converted) else Observable.empty<T & Any>()
            }
    }

    /** The converted values of this option for the current hub, as getObservable gives them. */
    val subject: Observable<T & Any>
        get() = getObservable(HubManager.requireHub())

    /**
     * Each option is a singleton, and its first argument is the key that all reads and writes use.
     */
    object MezzoLight : IntProgramOption(1315, R.string.program_options_my_activity_light_level)
    object Volume : IntProgramOption(1312, R.string.program_options_my_activity_main_volume)
    object CellularDialler : IntProgramOption(1311, R.string.program_options_my_activity_celluar_op_mode)
    object VoiceOnArm : BooleanProgramOption(1304, R.string.program_options_my_activity_voice_arm)
    object VoiceOnAlarm : BooleanProgramOption(1305, R.string.program_options_my_activity_voice_alarm)
    object SupervisionTime : BooleanProgramOption(1302, R.string.program_options_my_activity_supervision_time)
    // Delay and abort times are sent to the hub as two-digit values
    object EntryDelay : IntProgramOption(1300, R.string.program_options_my_activity_entry_delay_time) {
        // %02d pads to at least two digits, so 5 becomes "05" and 30 stays "30". It only pads and
        // never truncates, so 120 stays "120". Locale.ROOT keeps the digits ASCII whatever the
        // device locale.
        override fun toHubValue(value: Int): String = String.format(Locale.ROOT, "%02d", value)
    }
    object ExitDelay : IntProgramOption(1301, R.string.program_options_my_activity_exit_delay_time){
        override fun toHubValue(value: Int): String = String.format(Locale.ROOT, "%02d", value)
    }
    object MedicalAbortTime : IntProgramOption(1309, R.string.program_options_my_activity_security_alarm_abort_time){
        override fun toHubValue(value: Int): String = String.format(Locale.ROOT, "%02d", value)
    }
    object AbortTime : IntProgramOption(1308, R.string.program_options_my_activity_panic_alarm_abort_time){
        override fun toHubValue(value: Int): String = String.format(Locale.ROOT, "%02d", value)
    }

    object CellularType : StringProgramOption(1374, R.string.program_options_my_activity_cellular_type)
    object Apn : StringProgramOption(1326, R.string.program_options_my_activity_apn)
    object AllVoices : BooleanProgramOption(1325, R.string.program_options_my_activity_voice_all)
    object CellularMac : StringProgramOption(1324, R.string.program_options_my_activity_cellular_mac)
    object MezzoErrors : StringProgramOption(1242, R.string.program_options_my_activity_error_codes){}
    object GsmSignal : IntProgramOption(1231, R.string.program_options_my_activity_gsm_signal){}
    object HomeSsid : StringProgramOption(1318, R.string.program_options_my_activity_home_ssid){}
    object MezzoSsid : StringProgramOption(1316, R.string.program_options_my_activity_mezzo_ssid){}
    object MezzoPassword : StringProgramOption(1317, R.string.program_options_my_activity_mezzo_password){}
    object HomePassword : StringProgramOption(1319, R.string.program_options_my_activity_home_password){}
    object RouterMode : IntProgramOption(1320, R.string.program_options_my_activity_router_mode){}
    object NessCloudIpAddress : StringProgramOption(1321, R.string.program_options_my_activity_cloud_ip){}
    object NessCloudPort : IntProgramOption(1322, R.string.program_options_my_activity_cloud_port){}
    object BootLoaderRevision : StringProgramOption(1329, R.string.program_options_my_activity_bootloader_rev){}
    object MainBoardRevision : StringProgramOption(1327, R.string.program_options_my_activity_main_board_rev){}
    object ZWaveRevision : StringProgramOption(1328, R.string.program_options_my_activity_zwave_rev){}
    object VoiceFileRevision : StringProgramOption(1330, R.string.program_options_my_activity_voice_file_rev){}
    object CellularRevision :StringProgramOption(1331, R.string.program_options_my_activity_cellular_module_rev){}
    object RouterRevision : StringProgramOption(1332, R.string.program_options_my_activity_router_rev){}
    object Serial : StringProgramOption(1333, R.string.program_options_my_activity_serial){}
    object HomeProtection : IntProgramOption(1334, R.string.program_options_my_activity_home_protection) {}
    object UnitToken : StringProgramOption(1337, R.string.program_options_my_activity_unit_token) {}
    object ClockMode : IntProgramOption(1336, R.string.program_options_my_activity_clock_mode){}
    object LowPowerMode : IntProgramOption(1342, R.string.program_options_my_activity_low_power_operation){}
    object CellularImeiNumber :  StringProgramOption(1341, R.string.program_options_my_activity_imei){}
    object FirmwareVersion :  StringProgramOption(1340, R.string.program_options_my_activity_firmware_version){}
    object ExternalAntenna :  IntProgramOption(1339, R.string.program_options_my_activity_external_antenna){}
    object CloudConnection :  IntProgramOption(1347, R.string.program_options_my_activity_cloud_connection_method){}
    object HomeRouterIp :  StringProgramOption(1349, R.string.program_options_my_activity_home_wifi_ip){}
    object SyncMode : IntProgramOption(1350, R.string.program_options_my_activity_sync_mode){}
    object SimIccid :  StringProgramOption(1352, R.string.program_options_my_activity_sim_iccid){}
    object PrimaryCloudDomain : StringProgramOption(1367, R.string.program_options_my_activity_primary_cloud_domain){}
    object SecondaryCloudDomain: StringProgramOption(1368, R.string.program_options_my_activity_secondary_cloud_domain){}
    object PirEventReportToCloud : BooleanProgramOption(1372, R.string.program_options_my_activity_pir_event_reports_to_cloud)
    object ZonesNumber : StringProgramOption(1375, R.string.program_options_my_activity_number_of_zones)
    object FactoryDefault : IntProgramOption(2000, R.string.program_options_my_activity_factory_reset){}
    object Reboot : IntProgramOption(2003, R.string.program_options_my_activity_reboot_router){}
    object FirmwareUpdateMode : IntProgramOption(1378, R.string.program_options_my_activity_firmware_update_mode){}
    object SecondaryPort : IntProgramOption(1359, R.string.program_options_my_activity_secondary_cloud_port){}
    object SecondaryIp : StringProgramOption(1358, R.string.program_options_my_activity_secondary_cloud_ip){}

    /**
     * Parses with toIntOrNull, so "12" gives 12, while "abc" or a number too large for an Int
     * gives null instead of throwing.
     */
    sealed class IntProgramOption(poNumber: Int, stringRes: Int) :
        ProgramOption<Int>(poNumber, stringRes){
        override fun convert(value: String?): Int? {
            return value?.toIntOrNull()
        }

        /**
         * Parses the stored value directly with toIntOrNull, which gives the same result as
         * convert.
         */
        override fun get(): Int? = ProgramOptionEntity.get(poNumber)?.value?.toIntOrNull()

        override fun toHubValue(value: Int): String {
            return value.toString()
        }
    }

    sealed class BooleanProgramOption(poNumber: Int, stringRes: Int) :
        ProgramOption<Boolean>(poNumber, stringRes){
        /**
         * Accepts only these four exact strings, so matching is case- and whitespace-sensitive:
         * "TRUE" or " 1" give null.
         */
        override fun convert(value: String?): Boolean? {
            return when (value) {
                "0" -> false
                "1" -> true
                "false" -> false
                "true" -> true
                else -> null
            }
        }

        override fun toHubValue(value: Boolean): String {
            // Always writes the digit form, so true goes out as "1" and convert reads "1" back as
            // true.
            return if (value) "1" else "0"
        }

        /**
         * A missing row or value gives null, and any other text goes through convert, so
         * unrecognised text also gives null.
         */
        override fun get(): Boolean? {
            val value = ProgramOptionEntity.get(poNumber)?.value
            return if (value != null) convert(value) else null
        }
    }

    sealed class StringProgramOption(poNumber: Int, stringRes: Int) :
        ProgramOption<String>(poNumber, stringRes){
        /**
         * Passes the text through unchanged, so null appears only when the value itself is null.
         */
        override fun convert(value: String?): String? {
            return value
        }

        override fun get(): String? {
            return ProgramOptionEntity.get(poNumber)?.value
        }

        /**
         * The hub form is the string itself, so whatever get returns can be sent back unchanged.
         */
        override fun toHubValue(value: String): String {
            return value
        }
    }

}
