/*
 * Maps the hub's numeric router protection codes, 0 to 9, to security types with display labels.
 */
package com.fenletor.android.mezzo.mvp.model.menu

import androidx.annotation.StringRes
import com.fenletor.android.mezzo.R

/** The values of the home router protection program option. */
enum class HomeWifiSecurity(val code: Int, @StringRes val label: Int) {
    AUTO(0, R.string.my_network_home_router_protection_auto),
    NONE(1, R.string.my_network_home_router_protection_none),
    WEP_OPEN(2, R.string.my_network_home_router_protection_wep_open),
    WEP(3, R.string.my_network_home_router_protection_wep),
    WPA_TKIP(4, R.string.my_network_home_router_protection_wpa_tkip),
    WPA_AES(5, R.string.my_network_home_router_protection_wpa_aes),
    WPA2_TKIP(6, R.string.my_network_home_router_protection_wpa2_tkip),
    WPA2_AES(7, R.string.my_network_home_router_protection_wpa2_aes),
    WPAWPA2_TKIP(8, R.string.my_network_home_router_protection_wpawpa2_tkip),
    WPAWPA2_AES(9, R.string.my_network_home_router_protection_wpawpa2_aes);

    /**
     * Any code outside 0 to 9, such as -1 or 10, falls back to AUTO rather than failing, so a bad
     * value from the hub still shows a choice.
     */
    companion object {
        /** An unknown code reads as AUTO. */
        fun getByCode(code: Int): HomeWifiSecurity = entries.firstOrNull { it.code == code } ?: AUTO
    }
}
