package com.fenletor.android.mezzo.mvp.model.menu

import androidx.annotation.StringRes
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.utils.NessDeviceType

/**
 * The values of the cloud connection program option: how the hub reaches the cloud. Ness
 * Central Gen2 hubs have their own set of methods under the same codes.
 */
enum class CloudConnectionMethod(val code: Int, @StringRes val title: Int, private val forGen2: Boolean?) {
    NONE(0, R.string.cloud_method_none, null),
    AUTO(1, R.string.cloud_method_auto, false),
    ETHERNET_TCP(2, R.string.cloud_method_ethernet_tcp, false),
    ETHERNET_UDP(3, R.string.cloud_method_ethernet_udp, false),
    CELLULAR_TCP(4, R.string.cloud_method_cellular_tcp, false),
    CELLULAR_UDP(5, R.string.cloud_method_cellular_udp, false),
    AUTO_TCP(1, R.string.cloud_method_auto_tcp, true),
    AUTO_UDP(2, R.string.cloud_method_auto_udp, true),
    WIRED_ETHERNET(3, R.string.cloud_method_wired_ethernet, true),
    WIFI_CONNECTION(4, R.string.cloud_method_wifi_connection, true),
    DUAL_PORT(5, R.string.cloud_method_dual_port, true);

    companion object {
        /** The method the code names on a hub of this type; an unknown code reads as NONE. */
        fun getByCode(code: Int, type: NessDeviceType): CloudConnectionMethod {
            val gen2 = type.isNessCentralGen2()
            return entries.firstOrNull { it.code == code && (it.forGen2 == null || it.forGen2 == gen2) } ?: NONE
        }
    }
}
