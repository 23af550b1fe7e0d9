package com.fenletor.android.mezzo.sync.useCases

import android.content.ContentValues
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IZWaveApiRequester
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider

/**
 * Z-Wave steps of the sync: the hub's device list and states, and the cloud's last notifications.
 */
class ZWaveSyncUseCaseImpl(
    private val socketRequester: IZwaveSocketRequester,
    private val apiRequester: IZWaveApiRequester
) : ZWaveSyncUseCase {

    override fun syncZWaveDevices() = socketRequester.getZwaveDevices()

    override fun syncZWaveDeviceStates() = socketRequester.getZWaveDeviceStates()

    override fun syncNotifications() = apiRequester.getZWaveNotifications()

    /** A command still marked in progress after a restart never finishes, so every mark is cleared. */
    override fun resetZWaveProgress() {
        val values = ContentValues().apply {
            put("is_progress", false)
            putNull("next_value")
        }
        cupboard.update(MezzoContentProvider.CONTENT_URI_ZW_DEVICES, values, null)
        cupboard.update(MezzoContentProvider.CONTENT_URI_ZW_SUB_DEVICES, values, null)
    }
}
