/*
 * Runs the startup work behind the splash screen and tells the view when that work ends.
 * Construction sets a preliminary-tasks flag to false. onFirstViewAttach then runs one sequential
 * Completable chain whose last step sets the flag to true, so it ends up true only if every
 * earlier step completed. Most steps log and swallow their own errors, and the view is notified on
 * success or failure. Launches from inside the app skip the endpoint check and the scene and
 * Z-Wave progress resets.
 */
package com.fenletor.android.mezzo.mvp.presenter

import com.fenletor.android.mezzo.configuration.IEndpointsInteractor
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.feature.appConfig.useCases.RefreshAppConfigUseCase
import com.fenletor.android.mezzo.preferences
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.mvp.view.iView.SplashScreenActivityView
import com.fenletor.android.mezzo.sync.useCases.ScenesSyncUseCase
import com.fenletor.android.mezzo.sync.useCases.ZWaveSyncUseCase
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.cleanup.ICleanUpManager
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import io.reactivex.rxjava3.core.Completable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.rx3.asObservable

class SplashScreenPresenter(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val isLaunchFromApp: Boolean,
    private val endpointsInteractor: IEndpointsInteractor,
    private val scenesSyncUseCase: ScenesSyncUseCase,
    private val zWaveSyncUseCase: ZWaveSyncUseCase,
    private val refreshAppConfigUseCase: RefreshAppConfigUseCase,
    private val getAppConfigUseCase: GetAppConfigUseCase,
    private val cleanUpManager: ICleanUpManager,
) : BaseMvpPresenter<SplashScreenActivityView>(), ILoggable {

    // Error messages that mean the app database is in a broken state
    private val incorrectDbStateRegex = Regex("AppConfig is missing in DB|Cursor returned more than 1 row")

    init {
        // Written at construction so the flag stays false while the tasks run, and also if they
        // never reach the final step.
        getSetPreliminaryTasksCompletable(false).subscribeOn(ioThread).autoSubscribe()
    }

    private fun getResetScenesProgressCompletable(): Completable = Completable
        .fromCallable { scenesSyncUseCase.resetScenesProgress() }
        .doOnComplete { log("Scenes progress was reset") }
        .doOnError { log("Can't reset scenes progress", it) }
        .onErrorComplete()

    private fun getResetZWaveDevicesProgressCompletable(): Completable = Completable
        .fromCallable { zWaveSyncUseCase.resetZWaveProgress() }
        .doOnComplete { log("ZWave devices progress was reset") }
        .doOnError { log("Can't reset zWave devices progress", it) }
        .onErrorComplete()

    /**
     * This subscribeOn is closest to the source, so cookie clearing subscribes on the main thread
     * even though the whole chain subscribes on the io thread.
     */
    private fun getClearCookiesCompletable(): Completable = cleanUpManager.clearCookies()
        .subscribeOn(mainThread)
        .doOnComplete { log("Cookies were cleared") }
        .doOnError { log("Can't clear cookies", it) }
        .onErrorComplete()

    /**
     * The refresh runs only when HubManager.isAuthorized is true. doOnError and onErrorComplete
     * apply to whichever branch the when expression returns.
     */
    private fun getRefreshAppConfigCompletable(): Completable = when (HubManager.isAuthorized) {
        true -> refreshAppConfigUseCase.getRefreshCompletable()
            .doOnComplete { log("AppConfig was refreshed") }
        else -> Completable.complete()
    }
        .doOnError { log("refresh AppConfig error", it) }
        .onErrorComplete()

    /**
     * Takes the first config value and ignores it, because the check is only whether loading
     * throws. An empty flow also completes.
     */
    private fun getCheckDbStateCompletable(): Completable = getAppConfigUseCase.getUnsafeAppConfigFlow()
        .asObservable(backgroundDispatcher)
        .firstElement()
        .flatMapCompletable { Completable.complete() }
        .doOnComplete { log("DB state checked") }
        .onErrorResumeNext {
            // Example: the message "Cursor returned more than 1 row" matches the regex, so app
            // data is cleared through onLogout, with its errors swallowed. Any other error counts
            // as a passed check.
            when {
                incorrectDbStateRegex.containsMatchIn(it.message.orEmpty()) -> {
                    log("DB state is incorrect. Trying to clear App data...", it)
                    cleanUpManager
                        .onLogout()
                        .onErrorComplete()
                }
                else -> {
                    log("DB state checked")
                    Completable.complete()
                }
            }
        }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        doPreliminaryTasks(isLaunchFromApp)
    }

    private fun doPreliminaryTasks(isLaunchFromApp: Boolean) {
        // concatArray subscribes to each step only after the previous one completes. This means a
        // broken database is cleared before the config refresh runs.
        val tasks = when (isLaunchFromApp) {
            true -> Completable.concatArray(
                getCheckDbStateCompletable(),
                getRefreshAppConfigCompletable(),
                getClearCookiesCompletable(),
                getSetPreliminaryTasksCompletable(true)
            )
            else -> Completable.concatArray(
                getCheckDbStateCompletable(),
                endpointsInteractor.getEndpointsCheckCompletable()
                    .doOnComplete { log("Endpoints were refreshed") },
                getResetScenesProgressCompletable(),
                getResetZWaveDevicesProgressCompletable(),
                getRefreshAppConfigCompletable(),
                getClearCookiesCompletable(),
                getSetPreliminaryTasksCompletable(true)
            )
        }
        // doOnTerminate fires on both completion and error, so the splash screen moves on either
        // way.
        tasks
            .subscribeOn(ioThread)
            .doOnTerminate { viewState.preliminaryTasksFinished() }
            .autoSubscribe(
                { log("preliminary tasks success") },
                { log("preliminary tasks error", it) }
            )
    }

    private fun getSetPreliminaryTasksCompletable(isComplete: Boolean) = Completable.fromCallable {
        preferences.edit().apply {
            putBoolean("KEY_PRELIMINARY_TASKS_COMPLETE", isComplete)
            // commit writes synchronously on the subscribing thread, which is the io thread in
            // both places this step is used.
            commit()
        }
        Unit
    }
}
