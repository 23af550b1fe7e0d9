/*
 * Bridges the Rx stream of a Z-Wave device's stored additional data into a Flow whose upstream
 * work runs on the given dispatcher.
 */
package com.fenletor.android.mezzo.mvi.useCase.zWave

import com.fenletor.android.mezzo.model.devices.zw.ZwAdditionalData
import com.fenletor.android.mezzo.zwaveDetails.model.dao.IZWaveInfoDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.rx3.asFlow

class GetZWaveDeviceAdditionalInfoUseCase(
    private val dispatcher: CoroutineDispatcher,
    private val infoDatabase: IZWaveInfoDatabase
) {
    /** The device's stored additional data, again on each change; null while none is stored. */
    fun getAdditionalInfoFlow(deviceModelId: Long): Flow<ZwAdditionalData?> = flow {
        // Each Rx item goes to ZwAdditionalDataCollector, which is handed this flow's collector;
        // flowOn moves the subscription onto dispatcher.
        infoDatabase.observeData(deviceModelId).asFlow().collect(ZwAdditionalDataCollector(this))
    }.flowOn(dispatcher)
}
