package com.fenletor.android.mezzo.mvp.model.zwave

import com.fenletor.android.mezzo.model.types.WirelessOption
import java.io.Serializable

/**
 * The security options of a Z-Wave device being edited: whether it is registered with the hub's
 * security (its events trigger the alarm) and its additional wireless mode.
 */
data class SecurityOptionsChange(
    val isRegistrationEnabled: Boolean,
    val additionalOption: WirelessOption = WirelessOption.NONE,
) : Serializable
