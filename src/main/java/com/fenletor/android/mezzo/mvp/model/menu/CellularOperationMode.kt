package com.fenletor.android.mezzo.mvp.model.menu

import androidx.annotation.StringRes
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.utils.NessDeviceType

/**
 * The values of the cellular dialler program option. Mezzo hubs report by CID, SMS or audio;
 * Ness Central hubs report over IP, and the same code names another mode there.
 */
enum class CellularOperationMode(val code: Int, @StringRes val label: Int, private val forCentral: Boolean?) {
    OFF(0, R.string.cellular_operation_mode_off, null),
    ON_CID_REPORT(1, R.string.cellular_operation_mode_on_cid_report, false),
    ON_SMS_REPORT(2, R.string.cellular_operation_mode_on_sms_report, false),
    ON_AUDIO_REPORT(3, R.string.cellular_operation_mode_on_audio_report, false),
    ON_SCV_TCP_IP_REPORT(1, R.string.cellular_operation_mode_on_scv_tcp_ip_report, true),
    ON_ARMOUR_IP_REPORT(2, R.string.cellular_operation_mode_on_armour_ip_report, true),
    WIRED_WIFI_SCV_TCP_IP_REPORT(3, R.string.cellular_operation_mode_wired_wifi_scv_tcp_ip_report, true),
    WIRED_WIFI_ARMOUR_IP_REPORT(4, R.string.cellular_operation_mode_wired_wifi_armour_ip_report, true),
    ON_DIALLER_DISABLED(5, R.string.cellular_operation_mode_on_dialler_disabled, true);

    companion object {
        /** The mode the code names on a hub of this type; an unknown code reads as OFF. */
        fun getByCode(code: Int, type: NessDeviceType): CellularOperationMode {
            val central = type == NessDeviceType.NESS_CENTRAL || type.isNessCentralGen2()
            return entries.firstOrNull { it.code == code && (it.forCentral == null || it.forCentral == central) } ?: OFF
        }
    }
}
