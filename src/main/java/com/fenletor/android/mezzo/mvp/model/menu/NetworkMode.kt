/*
 * Maps the hub's router mode codes, 0 to 4, to a label and a description, and lists the modes each
 * hub family may choose from.
 */
package com.fenletor.android.mezzo.mvp.model.menu

import androidx.annotation.StringRes
import com.fenletor.android.mezzo.R

/** The values of the router mode program option, with the modes each hub family offers. */
enum class NetworkMode(val code: Int, @StringRes val label: Int, @StringRes val description: Int) {
    Ap(0, R.string.my_network_router_mode_ap, R.string.network_router_mode_ap),
    ApClient(1, R.string.my_network_router_mode_ap_client, R.string.network_router_mode_apc),
    WifiClient(2, R.string.my_network_router_mode_wifi_client, R.string.network_router_mode_wifi),
    EthernetOnly(3, R.string.my_network_network_router_mode_ethernet_only, R.string.network_mode_ethernet_cable),
    Default(4, R.string.my_network_network_router_mode_default, R.string.my_network_network_router_mode_default);

    companion object {
        /**
         * Default appears only in the Gen2 list, and EthernetOnly only in the NCentral and
         * NCentralGen2 lists.
         */
        val listForMezzo: List<NetworkMode> = listOf(Ap, ApClient, WifiClient)
        val listForNCentral: List<NetworkMode> = listOf(WifiClient, EthernetOnly)
        val listForNCentralGen2: List<NetworkMode> = listOf(Default, WifiClient, EthernetOnly)

        /**
         * Unlike HomeWifiSecurity, an unknown code such as 5 throws instead of falling back.
         */
        fun getByCode(code: Int): NetworkMode =
            entries.firstOrNull { it.code == code } ?: throw IllegalArgumentException("Unknown network mode $code")
    }
}
