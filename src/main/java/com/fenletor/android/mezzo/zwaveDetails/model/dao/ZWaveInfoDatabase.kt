package com.fenletor.android.mezzo.zwaveDetails.model.dao

import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.db.loadFromDatabaseRx3
import com.fenletor.android.mezzo.model.devices.zw.ZwAdditionalData
import com.fenletor.android.mezzo.utils.Optional
import io.reactivex.rxjava3.core.Observable

class ZWaveInfoDatabase : IZWaveInfoDatabase {

    override fun observeData(deviceId: Long): Observable<Optional<ZwAdditionalData>> =
        loadFromDatabaseRx3(
            MezzoContentProvider.CONTENT_URI_ZW_ADDITIONAL,
            ZwAdditionalData::class.java,
            null,
            SELECTION,
            arrayOf(deviceId.toString())
        ).map { Optional.ofNullable(it.firstOrNull()) }

    override fun getData(deviceId: Long): Optional<ZwAdditionalData> =
        Optional.ofNullable(
            cupboard.query(MezzoContentProvider.CONTENT_URI_ZW_ADDITIONAL, ZwAdditionalData::class.java)
                .withSelection(SELECTION, deviceId.toString())
                .get()
        )

    override fun saveActualValue(deviceId: Long, parameterNumber: Int, value: Int) {
        val data = getData(deviceId).value ?: ZwAdditionalData().apply { this.deviceId = deviceId }
        data.actualParamValues = data.actualParamValues.orEmpty() + (parameterNumber to value)
        cupboard.put(MezzoContentProvider.CONTENT_URI_ZW_ADDITIONAL, data)
    }

    private companion object {
        const val SELECTION = "deviceId = ?"
    }
}
