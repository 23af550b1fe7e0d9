/*
 * Reads the developer option's static hub address from the default shared preferences, using
 * resource values for any key that is unset. The companion keys must match the ones the options
 * screen writes.
 */
package com.fenletor.android.mezzo.api.connection.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.fenletor.android.mezzo.R

/**
 * Reads the static address that DeveloperOptionsFragment stores. Unset, the address is the hub's
 * LAN address setting (R.string.hub_lan_ip, R.integer.hub_lan_port).
 */
class StaticAddressSettingsProvider(private val context: Context) : IStaticAddressSettingsProvider {
    /**
     * This is a getter, so each read fetches the default preferences again instead of holding one
     * instance.
     */
    private val preferences: SharedPreferences get() = PreferenceManager.getDefaultSharedPreferences(context)

    override fun isEnabled(): Boolean = preferences.getBoolean(KEY_ENABLE, false)

    /**
     * A missing or null IP falls back to the resource, but a stored empty string is returned as it
     * is.
     */
    override fun getStaticIp(): String = preferences.getString(KEY_IP, null) ?: context.getString(R.string.hub_lan_ip)

    override fun getStaticPort(): Int = preferences.getInt(KEY_PORT, context.resources.getInteger(R.integer.hub_lan_port))

    companion object {
        const val KEY_IP = "SETTINGS_KEY_STATIC_CONNECTION_IP"
        const val KEY_PORT = "SETTINGS_KEY_STATIC_CONNECTION_PORT"
        const val KEY_ENABLE = "SETTINGS_KEY_STATIC_CONNECTION_ENABLE"
    }
}
