package com.fenletor.android.mezzo.zwaveDetails.model.dao

import com.fenletor.android.mezzo.api.response.json.ZwInfoResponse
import com.fenletor.android.mezzo.model.devices.zw.ZwAdditionalData
import com.fenletor.android.mezzo.utils.Optional
import io.reactivex.rxjava3.core.Observable

/** The stored additional data (description, configuration parameters) of Z-Wave devices. */
interface IZWaveInfoDatabase {

    /** The device's data, again on each change; empty while none is stored. */
    fun observeData(deviceId: Long): Observable<Optional<ZwAdditionalData>>

    fun getData(deviceId: Long): Optional<ZwAdditionalData>

    /** Stores the value the device reported for one parameter. */
    fun saveActualValue(deviceId: Long, parameterNumber: Int, value: Int)

    /** Stores what the devices database knows of the device's product, keeping the values read. */
    fun saveProductInfo(deviceId: Long, info: ZwInfoResponse.Device)
}
