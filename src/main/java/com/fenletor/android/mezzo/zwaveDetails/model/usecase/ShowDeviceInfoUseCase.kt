/*
 * Builds display-ready Z-Wave info for one device and lets callers refresh that info. Each value
 * emitted by the repository's reactive source becomes a Flow item. For each item, the device is
 * fetched from the provider and its number, firmware and hardware version are merged with the
 * repository's descriptive fields into a ZWaveInfo. refreshInfo waits for the repository refresh
 * and turns the outcome into a Result instead of throwing.
 */
package com.fenletor.android.mezzo.zwaveDetails.model.usecase

import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.dao.IZWaveProvider
import com.fenletor.android.mezzo.zwaveDetails.model.dto.ZWaveInfo
import com.fenletor.android.mezzo.zwaveDetails.model.repository.IZWaveInfoRepository
import com.fenletor.mezzo.sharedCore.utils.Result

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.await

class ShowDeviceInfoUseCase(
        private val deviceId: Long,
        private val zWaveInfoRepository: IZWaveInfoRepository,
        private val zWaveProvider: IZWaveProvider
) {

    fun observeInfo(): Flow<ZWaveInfo> {
        return zWaveInfoRepository
                .loadInfo(deviceId)
                .asFlow()
                .map {
                    // The device is fetched again for every repository emission, so these fields
                    // match the provider at that moment; if the Single fails, the exception ends
                    // the flow.
                    val device = zWaveProvider.getZWaveByIdSingle(deviceId).await()
                    val deviceNumber = device.deviceNumber.toString()
                    // Joins the two firmware fields with a dot, e.g. appVersion 3 and
                    // appSubVersion 12 give "3.12".
                    val firmware = with(device.ident.firmware) { "$appVersion.$appSubVersion" }
                    val hwVersion = device.ident.firmware.hardwareVersion.toString()
                    val description = it.description.trim()
                    // Null or empty notes become "N/A"; a note of only spaces is kept as is,
                    // unlike the trimmed description.
                    val inclusionNote = if (it.inclusionNote.isNullOrEmpty()) "N/A" else it.inclusionNote
                    ZWaveInfo(
                        deviceNumber,
                        firmware,
                        hwVersion,
                        description,
                        inclusionNote,
                        it.productName,
                        it.brandName,
                        it.productLine,
                        it.productCode,
                        it.imageLink,
                        it.nessId
                    )
                }
    }

    suspend fun refreshInfo(): Result<Unit> {
        return try {
            zWaveInfoRepository.refreshInfo(deviceId).await()
            Result.Success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
    }
}
