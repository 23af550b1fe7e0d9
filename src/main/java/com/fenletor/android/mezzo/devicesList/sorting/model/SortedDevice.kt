package com.fenletor.android.mezzo.devicesList.sorting.model

import androidx.annotation.DrawableRes

/**
 * One device of the sorting screen. number is the device's number on the hub; hubNumber is the
 * parent device's number for a Z-Wave endpoint.
 */
data class SortedDevice(
    val id: Long,
    val name: String,
    @DrawableRes val iconResId: Int,
    val number: String,
    var position: Int,
    val createdAt: Long?,
    val type: Type,
    val isCameraDetector: Boolean? = null,
    val hubNumber: Int? = null
) {
    enum class Type {
        Z_WAVE,
        Z_WAVE_SUB_DEVICE,
        WIRELESS,
        MEZZO_LIGHTS,
        VIRTUAL_SWITCHES
    }
}
