/*
 * Runs one API read of a device's latest multilevel sensor events on the injected dispatcher,
 * copies each item into a domain MultilevelSensorEventData, and returns the list as
 * Result.Success; any non-cancellation throwable comes back as Result.Failure instead of being
 * thrown.
 */
package com.fenletor.mezzo.zwavedevices.domain.useCase

import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.zwavedevices.data.dataSource.remote.ZWaveSphereApi
import com.fenletor.mezzo.zwavedevices.domain.model.MultilevelSensorEventData
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class GetLastSensorEventUseCase(
    private val api: ZWaveSphereApi,
    private val backgroundDispatcher: CoroutineDispatcher
) {

    suspend fun execute(deviceNumber: Int): Result<List<MultilevelSensorEventData>> =
        withContext(backgroundDispatcher) {
            try {
                val events = api.getLastMultilevelSensorEvent(deviceNumber)
                    .map { MultilevelSensorEventData(it.type, it.scale, it.value, it.timestamp) }
                Result.Success(events)
            } catch (e: Throwable) {
                // Cancellation must propagate instead of being wrapped as a failure
                if (e is CancellationException) throw e
                Result.Failure(e)
            }
        }
}
