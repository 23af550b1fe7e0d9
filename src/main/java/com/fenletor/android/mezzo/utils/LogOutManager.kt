/*
 * Coordinates logging the user out from anywhere in the app. A logout call stores its Reason in
 * shared preferences. If an activity has registered, it also hands the reason to a callback, which
 * shows the reason's message when there is one. On a background coroutine, the callback then
 * cleans data and restarts the app at the reason's destination. Each cleanup path clears the
 * stored reason when done, so a reason whose cleanup never finished is replayed by registerManager
 * on the next registration.
 */
package com.fenletor.android.mezzo.utils

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.work.WorkManager
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.connection.ClientFacade
import com.fenletor.android.mezzo.api.connection.ConnectionCommand
import com.fenletor.android.mezzo.isAppLaunched
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.mvp.view.activity.MainActivity
import com.fenletor.android.mezzo.mvp.view.activity.SplashScreenActivity
import com.fenletor.android.mezzo.utils.cleanup.ICleanUpManager
import com.fenletor.android.mezzo.utils.dialog.MaterialDialogHelper
import com.fenletor.android.mezzo.workers.AlertWorker
import com.fenletor.android.mezzo.workers.FusedLocationWorker
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object LogOutManager : KoinComponent, ILoggable {
    private const val LOG_OUT_PREF_KEY = "LOG_OUT_PREF_KEY"

    /**
     * Each reason pairs an optional user-facing message with a destination; a null message skips
     * the dialog and navigates at once.
     */
    enum class Reason(
        internal val message: UiText?,
        internal val navigateTo: LogoutDestination
    ) {
        ACCOUNT_BLOCKED(
            null,
            LogoutDestination.SplashScreen
        ),
        AUT_TOKEN_IS_BROKEN(
            UiText.StringResource(R.string.messages_incorrect_authorization_auth_token),
            LogoutDestination.SplashScreen
        ),
        REFRESH_TOKEN_IS_BROKEN(
            UiText.StringResource(R.string.messages_incorrect_authorization_refresh_token),
            LogoutDestination.SplashScreen
        ),
        SECOND_USER_DELETED_FROM_CURRENT_HUB(
            UiText.StringResource(R.string.logged_out_msg),
            LogoutDestination.MainScreen(isDeleteCurrentHubRequired = true)
        ),
        SECOND_USER_DELETED(
            null,
            LogoutDestination.None(null)
        ),
        ACCOUNT_DELETED(
            UiText.StringResource(R.string.account_deleted_msg),
            LogoutDestination.SplashScreen
        ),
        APP_CONFIG_BROKEN(
            UiText.StringResource(R.string.errors_app_config_broken),
            LogoutDestination.SplashScreen
        );

        companion object {
            /**
             * Rebuilds a reason from its persisted name; a null or unknown name yields null.
             */
            fun getFromName(name: String?): Reason? {
                return Reason.entries.firstOrNull { it.name == name }
            }
        }
    }



    private val dispatcher: CoroutineDispatcher = get()
    private val scope = CoroutineScope(dispatcher)
    private val cleanUpManager: ICleanUpManager = get()
    private val preferences: SharedPreferences = get()
    private val workManager: WorkManager = get()

    private var onLogoutRequiredCallback: ((Reason) -> Unit)? = null
    /**
     * Every assignment is mirrored into preferences under LOG_OUT_PREF_KEY, storing the enum name
     * or removing the key on null, so a pending logout outlives the process.
     */
    private var isLogOutRequired: Reason? = null
        set(value) {
            if (value != null) {
                preferences.edit {
                    putString(LOG_OUT_PREF_KEY, value.name)
                }
            } else {
                preferences.edit {
                    remove(LOG_OUT_PREF_KEY)
                }
            }
            field = value
        }

    /**
     * Must be called with a live activity before logouts can navigate; the callback keeps this
     * activity until unregisterManager runs or the next registration replaces it.
     */
    fun registerManager(activity: Activity) {
        onLogoutRequiredCallback = { reason ->
            reason.message?.let {
                // The dialog is posted to the UI thread because logout may be requested from any
                // thread; navigation waits for the dialog's callback.
                activity.runOnUiThread {
                    MaterialDialogHelper.showOneBtnDialog(
                        activity,
                        R.string.titles_warning,
                        message = it.asString(activity)
                    ) {
                        selectDestination(reason.navigateTo, activity)
                    }
                }
            } ?: selectDestination(reason.navigateTo, activity)
        }

        // Restores the stored reason only when isAppLaunched holds; otherwise the in-memory value
        // is kept.
        if (isAppLaunched) {
            isLogOutRequired =
                Reason.getFromName(preferences.getString(LOG_OUT_PREF_KEY, null))
        }

        // Replays a logout that was requested while no activity was registered, or whose cleanup
        // did not finish.
        isLogOutRequired?.let { onLogoutRequiredCallback?.invoke(it) }
    }

    fun unregisterManager() {
        onLogoutRequiredCallback = null
    }

    /**
     * Queues a disconnect first, then notifies and stores the reason; with no registered callback
     * the reason is only persisted until registerManager runs.
     */
    fun logout(reason: Reason) {
        ClientFacade.addCommand(ConnectionCommand.DISCONNECT)

        log("Logout required. Reason: ${reason}")
        onLogoutRequiredCallback?.invoke(reason)
        isLogOutRequired = reason
    }

    fun logoutWithoutDisconnect(reason: Reason) {
        log("Logout without disconnect required. Reason: ${reason}")
        onLogoutRequiredCallback?.invoke(reason)
        isLogOutRequired = reason
    }

    /**
     * Runs cleanup on the injected dispatcher instead of the calling thread; the branch is chosen
     * by the destination's subtype.
     */
    private fun selectDestination(logoutDestination: LogoutDestination, activity: Activity) =
        scope.launch(dispatcher){
            when (logoutDestination) {
                is LogoutDestination.None -> cleanHubRelatedData(logoutDestination)
                is LogoutDestination.MainScreen -> cleanAppDataAndNavigateToMainScreen(
                    logOutInfo = logoutDestination,
                    activity = activity
                )

                is LogoutDestination.SplashScreen -> cleanAppDataAndNavigateToSplashScreen(activity = activity)
            }
        }

    private fun cleanAppDataAndNavigateToMainScreen(
        logOutInfo: LogoutDestination.MainScreen,
        activity: Activity
    ) {
        // Cleanup failures are caught and only logged, so navigation still happens;
        // CancellationException is rethrown so coroutine cancellation is not turned into a
        // Failure.
        val result: Result<Unit> = try {
            // As built by SECOND_USER_DELETED_FROM_CURRENT_HUB this is true; with false nothing is
            // cleaned and the app just restarts at MainActivity.
            if(logOutInfo.isDeleteCurrentHubRequired) {
                workManager.run {
                    AlertWorker.stopAlarm(this)
                    FusedLocationWorker.stopWork(this)
                }
                cleanUpManager.clearCacheCurrentHubAndRelatedModels().await()
            }
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        if (result is Result.Success) {
            log("Clean App cache success")
        }
        result.exceptionOrNull()?.let {
            log("Clean App cache error", it)
        }

        // Closes this task's activities before starting the new root, so the user cannot go back
        // into logged-out screens.
        activity.finishAffinity()

        activity.startActivity(
            Intent(
                activity,
                MainActivity::class.java
            )
                .setPackage(activity.packageName)
        )

        // Cleared only after navigation, so a cleanup interrupted earlier is retried on the next
        // registerManager.
        isLogOutRequired = null// clear pref
        log("[navigate to] -> MainActivity")
    }

    private fun cleanAppDataAndNavigateToSplashScreen(activity: Activity) {
        val result: Result<Unit> = try {
            // Waits for the logout cleanup before stopping the workers; if it throws, the workers
            // are not stopped and only the error is logged.
            cleanUpManager.onLogout().blockingAwait()

            workManager.run {
                AlertWorker.stopAlarm(this)
                FusedLocationWorker.stopWork(this)
            }
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        if (result is Result.Success) {
            log("Clean App data success")
        }
        result.exceptionOrNull()?.let {
            log("Clean App data error", it)
        }

        activity.finishAffinity()

        activity.startActivity(
            Intent(
                activity,
                SplashScreenActivity::class.java
            ).putExtra("is_launch_form_app", true)
                .setPackage(activity.packageName)
        )
        isLogOutRequired = null // clear pref
        log("[navigate to] -> SplashScreenActivity")
    }

    private fun cleanHubRelatedData(logOutInfo: LogoutDestination.None) {
        // As built in SECOND_USER_DELETED the hub is null, so unless hub is assigned first, this
        // path only clears the stored reason.
        val id = logOutInfo.hub?.id
        if (id == null) {
            log("Cannot clean hub related data: hub undefined")
            isLogOutRequired = null // clear pref
            return
        }
        val result: Result<Unit> = try {
            // Removes only the models tied to this hub id; unlike the other paths, this one
            // neither navigates nor stops workers.
            cleanUpManager.clearHubRelatedModels(id).await()
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        if (result is Result.Success) {
            log("Clean hub related data success")
        }
        result.exceptionOrNull()?.let {
            log("Clean hub related data failure", it)
        }
        isLogOutRequired = null // clear pref
    }

    /**
     * Destination chosen per Reason. None carries a mutable hub, and each enum constant holds one
     * shared instance, so a hub set on it stays for later uses of that reason.
     */
    sealed interface LogoutDestination {
        object SplashScreen: LogoutDestination
        class MainScreen(val isDeleteCurrentHubRequired: Boolean): LogoutDestination

        class None(var hub: Mezzo?): LogoutDestination
    }

}
