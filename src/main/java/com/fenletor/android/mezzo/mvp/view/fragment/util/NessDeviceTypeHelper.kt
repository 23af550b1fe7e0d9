package com.fenletor.android.mezzo.mvp.view.fragment.util

import com.fenletor.android.mezzo.utils.NessDeviceType

/** Which Ness device the app talks to: the developer modes, else the hub's serial. */
interface NessDeviceTypeHelper {
    fun isNessCentralModeEnabled(): Boolean

    fun setNessCentralMode(isEnabled: Boolean)

    fun isNessCentralGen2ModeEnabled(): Boolean

    fun setNessCentraGen2lMode(isEnabled: Boolean)

    fun getNessDeviceType(serial: String): NessDeviceType
}
