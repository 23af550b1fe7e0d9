/*
 * Finds the device's coordinates and keeps them in deviceLocation. loadAndGetLocation first reads
 * a stored location from the interactor. If none is usable, it asks the fused location client for
 * a high-accuracy fix, waits a fixed time, then cancels the request. updateLocationOnSphere sends
 * whatever deviceLocation holds, so it should run after loading. Both calls run on the background
 * dispatcher through runWithContextAndCatch.
 */
package com.fenletor.mezzo.wizard.useCases

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch
import com.fenletor.mezzo.wizard.dtos.Location
import com.fenletor.mezzo.wizard.dtos.Wizard
import com.fenletor.mezzo.wizard.interactors.WizardInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay

class DeviceLocationUseCase(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val wizardInteractor: WizardInteractor,
    private val locationClient: FusedLocationProviderClient
) {

    var deviceLocation: Location = Wizard.DEFAULT_LOCATION

    suspend fun loadAndGetLocation(): Result<Location> = runWithContextAndCatch(backgroundDispatcher) {
        deviceLocation = wizardInteractor.getDeviceLocation()
        // A stored (0.0, 0.0) counts as unset, like the default, so it triggers a fresh request.
        if (deviceLocation != Wizard.DEFAULT_LOCATION && deviceLocation != Location(0.0, 0.0)) {
            return@runWithContextAndCatch deviceLocation
        }

        val cancellationTokenSource = CancellationTokenSource()
        val location = locationClient.getCurrentLocation(
            Priority.PRIORITY_HIGH_ACCURACY,
            cancellationTokenSource.token
        )
        // Give the location request a fixed time to finish before reading its result
        try {
            delay(CHECK_LOCATION_TIME)
        } finally {
            // The finally cancels the request even when the coroutine is cancelled during the
            // wait.
            cancellationTokenSource.cancel()
        }
        // The task is read without awaiting it, so a fix not done within the wait falls back to
        // the default.
        deviceLocation = if (location.isComplete && location.isSuccessful && location.result != null) {
            val deviceLocation = location.result as android.location.Location
            val currentLocation = Location(deviceLocation.latitude, deviceLocation.longitude)
            // Only a new fix is saved, so the next call returns it at the stored-location check.
            wizardInteractor.updateDeviceLocation(currentLocation)
            currentLocation
        } else {
            Wizard.DEFAULT_LOCATION
        }
        return@runWithContextAndCatch deviceLocation
    }

    suspend fun updateLocationOnSphere() = runWithContextAndCatch(backgroundDispatcher) {
        wizardInteractor.updateLocationOnSphere(deviceLocation)
    }

    companion object {
        /**
         * Milliseconds, so the wait is 4 seconds.
         */
        private const val CHECK_LOCATION_TIME = 4000L
    }
}
