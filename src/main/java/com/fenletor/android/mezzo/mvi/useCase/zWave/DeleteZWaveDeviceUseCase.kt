package com.fenletor.android.mezzo.mvi.useCase.zWave

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.db.provider.abstraction.ZWaveDeviceDatabase
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider

/**
 * Deletes a Z-Wave device by exclusion: the hub waits until the user triggers the node, so the
 * call blocks and the hub stays in exclude mode until it ends or is cancelled.
 */
class DeleteZWaveDeviceUseCase(
    private val clientProvider: ClientProvider,
    private val stringProvider: StringProvider,
    private val requester: IZwaveSocketRequester,
    private val zWaveDeviceDatabase: ZWaveDeviceDatabase
) {
    @Volatile
    private var isExcluding = false

    fun isInExcludeMode(): Boolean = isExcluding

    fun deleteDevice(modelId: Long) {
        if (!clientProvider.isOnline()) throw IllegalStateException(stringProvider.getString(R.string.errors_connection_lost))
        // A failed exclusion leaves the hub in exclude mode until cancelIncludeExclude.
        isExcluding = true
        requester.removeZwaveDevice(modelId)
        deleteDeviceModel(modelId)
    }

    /** Removes only the stored device, e.g. when the hub no longer has the node. */
    fun deleteDeviceModel(modelId: Long) {
        zWaveDeviceDatabase.getZWaveDeviceById(modelId)?.delete()
        isExcluding = false
    }

    fun cancelIncludeExclude() {
        requester.cancelIncludeExclude()
        isExcluding = false
    }
}
