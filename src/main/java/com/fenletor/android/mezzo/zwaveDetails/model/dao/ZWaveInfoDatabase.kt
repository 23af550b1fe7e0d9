/*
 * Keeps each Z-Wave device's additional data as one row of the content provider's Z-Wave
 * additional table, found by its deviceId column. observeData reads that row as a stream through
 * loadFromDatabaseRx3, and getData reads it once with cupboard. Both save methods first read the
 * row with getData. If it is missing they create one with only deviceId set, then change their own
 * fields and put the whole row back.
 */
package com.fenletor.android.mezzo.zwaveDetails.model.dao

import com.fenletor.android.mezzo.api.response.json.ZwInfoResponse
import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.db.loadFromDatabaseRx3
import com.fenletor.android.mezzo.model.devices.zw.ZwAdditionalData
import com.fenletor.android.mezzo.utils.Optional
import io.reactivex.rxjava3.core.Observable

class ZWaveInfoDatabase : IZWaveInfoDatabase {

    /**
     * Only the first matching row counts. An empty result maps to an empty Optional rather than
     * being filtered out, so subscribers still get an item when no row is stored.
     */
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
        // Map plus a pair adds or replaces only that parameter's entry and keeps the others. For
        // example, {3=1, 7=0} with parameter 3 set to 5 becomes {3=5, 7=0}.
        data.actualParamValues = data.actualParamValues.orEmpty() + (parameterNumber to value)
        cupboard.put(MezzoContentProvider.CONTENT_URI_ZW_ADDITIONAL, data)
    }

    override fun saveProductInfo(deviceId: Long, info: ZwInfoResponse.Device) {
        val data = getData(deviceId).value ?: ZwAdditionalData().apply { this.deviceId = deviceId }
        // Missing response fields are stored as empty strings and overwrite earlier values.
        // actualParamValues is left as it was.
        data.description = info.description.orEmpty()
        data.inclusionNote = info.inclusionNote.orEmpty()
        data.productName = info.productName.orEmpty()
        data.brandName = info.brandName.orEmpty()
        data.productLine = info.productLine.orEmpty()
        data.productCode = info.productCode.orEmpty()
        data.imageLink = info.imageLink.orEmpty()
        data.nessId = info.nessId.orEmpty()
        data.configParams = info.configParams.orEmpty()
        // Unlike the fields above, this stays null when the response has no default configuration.
        data.defaultConfigParams = info.defaultConfig?.items
        cupboard.put(MezzoContentProvider.CONTENT_URI_ZW_ADDITIONAL, data)
    }

    private companion object {
        const val SELECTION = "deviceId = ?"
    }
}
