package com.fenletor.android.mezzo.mvi.useCase.roomGroup

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IZWaveApiRequester
import com.fenletor.android.mezzo.api.requester.wireless.IWirelessSocketRequester
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.devicesList.dao.IDeviceProvider
import com.fenletor.android.mezzo.mvi.dto.DeviceDto
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedCore.utils.Result
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class RemoveDeviceFromRoomGroupUseCase(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val wirelessRequester: IWirelessSocketRequester,
    private val zwRequester: IZwaveSocketRequester,
    private val deviceProvider: IDeviceProvider,
    private val zwaveApi: IZWaveApiRequester
) : ILoggable {

    /**
     * Detaches the device from its room or group using only device.id, with isGroup choosing
     * which. Success carries no data. Any error other than cancellation becomes Result.Failure
     * rather than being thrown.
     */
    suspend fun removeDevice(device: DeviceDto, isGroup: Boolean): Result<Unit> {
        return try {
            // The provider call runs on backgroundDispatcher, so the caller's context never does
            // this work.
            withContext(backgroundDispatcher) {
                if (isGroup) {
                    deviceProvider.removeDeviceFromGroup(device.id)
                } else {
                    deviceProvider.removeDeviceFromRoom(device.id)
                }
            }
            Result.Success(Unit)
        } catch (e: Throwable) {
            // Cancellation must reach the caller instead of becoming a failure result
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
    }
}
