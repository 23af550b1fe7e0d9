package com.fenletor.android.mezzo.devicesInfo.zwaveInfo.useCase

import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.dao.IZWaveInfoApi
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.dao.IZWaveProvider
import io.reactivex.rxjava3.core.Single

/** Reads what the info screen asks of the hub on demand. */
class ZWaveInfoUseCase(
    private val zWaveProvider: IZWaveProvider,
    private val api: IZWaveInfoApi
) {

    /** The colour the colour switch shows now, as 0xAARRGGBB. */
    fun loadColor(modelId: Long): Single<Long> =
        zWaveProvider.getZWaveByIdSingle(modelId).flatMap { api.getColor(it) }
}
