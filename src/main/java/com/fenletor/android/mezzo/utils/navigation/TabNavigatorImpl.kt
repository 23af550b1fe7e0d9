/*
 * Turns tab destination requests into navigation on a NavController. navigate() sends each
 * destination from a background scope into a channel. attachToLifecycle collects that channel in
 * the lifecycle scope and passes each destination to processNavigation. Most destinations map
 * directly to a graph direction. Camera reads the stored camera app package and then either
 * broadcasts a launch request or opens camera settings.
 */
package com.fenletor.android.mezzo.utils.navigation

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.navigation.NavController
import com.fenletor.android.mezzo.MainGraphDirections
import com.fenletor.android.mezzo.feature.cameraSettings.ICameraSettingsStorage
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedAndroidUI.navigation.safeNavigate
import com.fenletor.mezzo.sharedCore.utils.Result
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

class TabNavigatorImpl(
    backgroundDispatcher: CoroutineDispatcher,
    private val cameraAppLauncher: CameraAppLauncher,
    private val cameraSettingsStorage: ICameraSettingsStorage,
) : TabNavigator, ILoggable {

    /**
     * Background scope for channel sends and storage reads. Its jobs are not tied to any screen
     * lifecycle.
     */
    private val scope = CoroutineScope(backgroundDispatcher)
    /**
     * A default Channel has no buffer, so each send suspends until a collector takes the value.
     * Requests made before attachToLifecycle wait instead of being lost.
     */
    private val navigationState = Channel<Destination>()

    override fun attachToLifecycle(lifecycleScope: LifecycleCoroutineScope, navController: NavController) {
        lifecycleScope.launch {
            // receiveAsFlow gives each element to only one collector. Attaching twice would split
            // destinations between the collectors.
            navigationState.receiveAsFlow().collect { destination ->
                processNavigation(destination, navController)
            }
        }
    }

    override fun navigate(destination: Destination) {
        // Launching here lets callers return at once, even though send may suspend.
        scope.launch {
            navigationState.send(destination)
        }
    }

    /**
     * Energy is matched by type, so every Energy instance opens the same screen whatever it
     * contains.
     */
    internal fun processNavigation(destination: Destination, navController: NavController) = when (destination) {
        Destination.Devices -> navController.safeNavigate(MainGraphDirections.toDevicesFragment())

        is Destination.Energy -> navController.safeNavigate(MainGraphDirections.toEnergyFragment())
        Destination.Health -> navController.safeNavigate(MainGraphDirections.toHealthFragment())
        Destination.Security -> navController.safeNavigate(MainGraphDirections.toSecurityFragment())
        Destination.Scenes -> navController.safeNavigate(MainGraphDirections.toScenesFragment())
        // This returns at once; reading the stored package and acting on it happen asynchronously.
        Destination.Camera -> processCamerasClick(navController)
    }

    private fun processCamerasClick(navController: NavController) {
        scope.launch {
            val result: Result<String?> = try {
                Result.Success(cameraSettingsStorage.getSelectedCameraAppPackage())
            } catch (e: Throwable) {
                // On the JVM, coroutine cancellation uses this exception type. Rethrowing it keeps
                // a cancelled job from being logged as a storage failure.
                if (e is CancellationException) {
                    throw e
                }
                Result.Failure(e)
            }
            if (result is Result.Success) {
                val selectedCameraAppPackage = result.result
                // A null package means no camera app has been chosen, so the user is sent to
                // camera settings instead.
                if (selectedCameraAppPackage != null) {
                    cameraAppLauncher.launch(selectedCameraAppPackage)
                } else {
                    // Switches to the main thread, because the NavController belongs to the UI.
                    withContext(Dispatchers.Main) {
                        navController.safeNavigate(MainGraphDirections.toCameraSettingsFragment())
                    }
                }
            }
            // A failed read is only logged and leads to no navigation.
            result.exceptionOrNull()?.let {
                log("Can't get selected camera app", it)
            }
        }
    }

    /**
     * Sends a broadcast limited by setPackage to this app's own package. The chosen camera app
     * package travels as an extra under NAVIGATION_CAMERA_APP_PACKAGE.
     */
    class CameraAppLauncher(private val context: Context) {
        companion object {
            const val NAVIGATION_LAUNCH_CAMERA_APP = "LAUNCH_CAMERA_APP"
            const val NAVIGATION_CAMERA_APP_PACKAGE = "NAVIGATION_CAMERA_APP_PACKAGE"
        }

        fun launch(appPackage: String) {
            context.sendBroadcast(
                Intent(NAVIGATION_LAUNCH_CAMERA_APP)
                    .putExtra(NAVIGATION_CAMERA_APP_PACKAGE, appPackage)
                    .setPackage(context.packageName)
            )
        }
    }
}
