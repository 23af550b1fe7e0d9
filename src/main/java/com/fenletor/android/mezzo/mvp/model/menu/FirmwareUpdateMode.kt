package com.fenletor.android.mezzo.mvp.model.menu

import androidx.annotation.StringRes
import com.fenletor.android.mezzo.R

/** The values of the firmware update mode program option. */
enum class FirmwareUpdateMode(val code: Int, @StringRes val label: Int) {
    OFF(0, R.string.firmware_update_mode_off),
    AUTO(1, R.string.firmware_update_mode_auto);

    companion object {
        fun getByCode(code: Int): FirmwareUpdateMode? = entries.firstOrNull { it.code == code }
    }
}
