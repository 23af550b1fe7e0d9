package com.fenletor.android.mezzo.api.request

import com.fenletor.mezzo_core.model.zw.ZwColorCapabilities

/** Sets configuration parameter [number] ([size] bytes) of a Z-Wave node to [value]. */
data class SetConfigParamsRequest(val deviceNumber: Long, val number: Int, val size: Int, val value: Long)

/** Reads configuration parameter [parameterNumber] of a Z-Wave node. */
data class GetConfigParamsRequest(val deviceNumber: Long, val parameterNumber: Int)

/** Sets the red, green and blue levels of the Z-Wave colour switch [number]. */
data class ZwColorSwitchRgbRequest(val number: Long, val capabilities: ZwColorCapabilities, val red: Int, val green: Int, val blue: Int)
