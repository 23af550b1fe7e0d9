package com.fenletor.android.mezzo.api.utils

import com.fenletor.android.mezzo.api.request.SetConfigParamsRequest
import com.fenletor.android.mezzo.model.devices.zw.DefaultConfigParam

/** The request that sets this default parameter on the Z-Wave node [deviceNumber]. */
fun DefaultConfigParam.toRequest(deviceNumber: Long) = SetConfigParamsRequest(deviceNumber, number, size, value)
