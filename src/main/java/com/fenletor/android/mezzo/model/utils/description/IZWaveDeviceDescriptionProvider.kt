package com.fenletor.android.mezzo.model.utils.description

/** Names a Z-Wave device by its device classes. */
interface IZWaveDeviceDescriptionProvider {
    data class ZWType(val basic: Int, val generic: Int, val specific: Int)

    fun getZWaveDeviceDescription(type: ZWType): String
}
