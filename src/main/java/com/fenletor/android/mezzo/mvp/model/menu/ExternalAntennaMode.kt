package com.fenletor.android.mezzo.mvp.model.menu

import androidx.annotation.StringRes
import com.fenletor.android.mezzo.R

/**
 * The values of the external antenna program option: the cellular antenna in use, and on Ness
 * Central Gen2 hubs the Wi-Fi band of the local or remote antenna.
 */
enum class ExternalAntennaMode(val code: Int, @StringRes val label: Int) {
    INTERNAL_ANTENNA(0, R.string.external_antenna_mode_internal_antenna),
    EXTERNAL_ANTENNA(1, R.string.external_antenna_mode_external_antenna),
    LOCAL_AUTO_BAND(2, R.string.external_antenna_mode_local_auto_band),
    LOCAL_2_4G(3, R.string.external_antenna_mode_local_2_4g),
    LOCAL_5G(4, R.string.external_antenna_mode_local_5g),
    REMOTE_AUTO_BAND(5, R.string.external_antenna_mode_remote_auto_band),
    REMOTE_2_4G(6, R.string.external_antenna_mode_remote_2_4g),
    REMOTE_5G(7, R.string.external_antenna_mode_remote_5g);

    companion object {
        val modesForNessCentralGen2: List<ExternalAntennaMode> =
            listOf(LOCAL_AUTO_BAND, LOCAL_2_4G, LOCAL_5G, REMOTE_AUTO_BAND, REMOTE_2_4G, REMOTE_5G)

        /** An unknown code reads as LOCAL_AUTO_BAND, the mode a Gen2 hub is given with its home Wi-Fi. */
        fun getByCode(code: Int): ExternalAntennaMode = entries.firstOrNull { it.code == code } ?: LOCAL_AUTO_BAND
    }
}
