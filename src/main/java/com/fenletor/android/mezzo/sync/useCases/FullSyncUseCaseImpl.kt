/*
 * Runs a full data sync for the current hub and reports its progress. startSync rejects the call
 * when there is no hub or a run is already active, marks the state as busy, then picks the old or
 * new sync path by a feature flag. Both paths run a blocking Rx sync on the dispatcher, move the
 * progress one fixed step per synced type, and drop each synced type from dataToSync so a later
 * run can resume with what is left. The outcome goes out as a one-shot effect, followed by
 * SyncTerminated, before the state resets and the finish callback runs.
 */
package com.fenletor.android.mezzo.sync.useCases

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.devicesList.useCase.IsDeviceSyncRequiredUseCase
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.mvp.model.mezzo.dao.IMezzoDataBase
import com.fenletor.android.mezzo.sync.FullSyncService
import com.fenletor.android.mezzo.sync.SyncDataType
import com.fenletor.android.mezzo.sync.SyncManager
import com.fenletor.android.mezzo.sync.isSynced
import com.fenletor.android.mezzo.sync.type
import com.fenletor.android.mezzo.sync.viewModel.FullSyncEffect
import com.fenletor.android.mezzo.sync.viewModel.SyncState
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.time.TimeProvider
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch
import kotlin.math.round
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

class FullSyncUseCaseImpl(
    private val dispatcher: CoroutineDispatcher,
    private val hubProvider: HubProvider,
    private val timeProvider: TimeProvider,
    private val deviceSyncUseCase: IsDeviceSyncRequiredUseCase,
    private val appConfigUseCase: GetAppConfigUseCase,
    private val mezzoDataBase: IMezzoDataBase
) : FullSyncUseCase, ILoggable {

    /**
     * The idle state is progress -1 with no text; startSync and reset both return to it.
     */
    private val _syncState = MutableStateFlow(SyncState(false, -1, null))
    override val syncState: StateFlow<SyncState> = _syncState.asStateFlow()

    /**
     * A channel built with no arguments has no buffer, so each send in startSync suspends until a
     * collector takes the effect.
     */
    private val _syncSideEffect = Channel<FullSyncEffect>()
    override val syncSideEffect: Flow<FullSyncEffect> = _syncSideEffect.receiveAsFlow()

    /**
     * The step is rounded, so the steps need not add up to exactly 100: six types give
     * round(16.67) = 17 per step and 102 in total, while seven give 14 per step and 98 in total.
     */
    private val stepIncrement = round(100f / SyncDataType.entries.size).toInt()
    /**
     * Types still to sync, kept across runs; it keeps leftovers from a run that failed midway and
     * shrinks as types succeed.
     */
    private var dataToSync: MutableSet<SyncDataType> = mutableSetOf()
    /**
     * Blocks the first caller until the config emits and is read only once per instance, so later
     * flag changes are not seen.
     */
    private val isNewSyncEnabled: Boolean by lazy {
        val appConfig = appConfigUseCase.getAppConfigObservable().blockingFirst()
        appConfig.featureFlags.androidFeatures.isNewSyncEnabled
    }

    override suspend fun startSync(
        doOnStepCallback: (FullSyncService.SyncNotificationData) -> Unit,
        doOnFinishCallback: () -> Unit
    ) {
        // With no hub the finish callback still runs, but no state is changed and no effect is
        // sent.
        val currentHub = hubProvider.hub ?: run {
            log("No hub for sync")
            doOnFinishCallback()
            return
        }
        // A second call during an active run returns at once and leaves the running sync's state
        // untouched.
        if (_syncState.value.isInProcess) {
            log("Sync already in progress")
            doOnFinishCallback()
            return
        }

        // Set initial values
        _syncState.update { it.copy(isInProcess = true, progress = 0,
            infoText = R.string.my_network_router_mode_in_progress_description) }

        // Start sync
        val syncResult = if (!isNewSyncEnabled) startOldSync(doOnStepCallback)
        else startNewSync(doOnStepCallback)

        if (syncResult is Result.Success) {
            syncSuccessfully(currentHub)
        }
        syncResult.exceptionOrNull()?.let { syncFailed(it) }
        // Either way the run is over: what waits for its end (runSyncAll's onTerminate) goes on.
        _syncSideEffect.send(FullSyncEffect.SyncTerminated)

        // Reset values
        _syncState.update { it.copy(isInProcess = false, progress = -1, infoText = null) }
        doOnFinishCallback()
    }

    /**
     * Only the state is reset; dataToSync keeps any leftovers for the next run.
     */
    override fun reset() {
        _syncState.update { it.copy(isInProcess = false, progress = -1, infoText = null) }
    }

    private suspend fun startNewSync(stepCallback: (FullSyncService.SyncNotificationData) -> Unit): Result<Unit> {
        return runWithContextAndCatch(dispatcher) {
            // find sync info
            var startProgress = 0
            // When a resume is allowed, progress starts where the remaining steps would end at
            // 100, e.g. a step of 17 with two types left starts at 66, then goes to 83 and 100;
            // otherwise every type is queued.
            if (dataToSync.isNotEmpty() && !deviceSyncUseCase.isFullSyncRequired()){
                startProgress = 100 - dataToSync.size * stepIncrement
            }
            else dataToSync.addAll(SyncDataType.entries)

            // sync
            SyncManager.syncWithoutRelations(true, true, dataToSync)
                .filter { it.isSynced }
                .doOnEach { notification ->
                    // each synced type moves the progress one step further
                    if (notification.isOnNext) {
                        // Only emissions that passed the isSynced filter reach this point, so
                        // unsynced notifications leave the progress where it is.
                        startProgress += stepIncrement
                        _syncState.update { it.copy(progress = startProgress) }
                        // The notification gets the same progress value as the state, plus the
                        // synced type's text.
                        stepCallback(FullSyncService.SyncNotificationData(startProgress, notification.value.type.syncText))
                    }
                }
                .doAfterNext { dataToSync.remove(it.type) }
                .doOnError { error -> launch(dispatcher) { log("Sync failed", error) } }
                .lastOrError()
                .blockingGet()
        }
    }

    private suspend fun startOldSync(stepCallback: (FullSyncService.SyncNotificationData) -> Unit): Result<Unit> {
        return runWithContextAndCatch(dispatcher) {
            // find sync info
            var startProgress = 0
            // The old path also counts each leftover type's relation entries, merged by the set,
            // when it works out the start; e.g. one leftover with two distinct relations with a
            // step of 17 gives 100 - 3 * 17 = 49.
            if (dataToSync.isNotEmpty() && !deviceSyncUseCase.isFullSyncRequired()){
                val finalToSync = mutableSetOf<SyncDataType>()
                dataToSync.forEach { finalToSync.addAll(it.relation ?: emptyList()) }
                finalToSync.addAll(dataToSync)
                startProgress = 100 - finalToSync.size * stepIncrement
            }
            else dataToSync.addAll(SyncDataType.entries)

            // sync
            SyncManager.sync(true, true, *dataToSync.toTypedArray())
                .filter { it.isSynced }
                .doOnTerminate { launch(dispatcher) { _syncState.update { it.copy(progress = 100) } } }
                .doOnEach { notification ->
                    // each synced type moves the progress one step further
                    if (notification.isOnNext) {
                        startProgress += stepIncrement
                        _syncState.update { it.copy(progress = startProgress) }
                        stepCallback(FullSyncService.SyncNotificationData(startProgress, notification.value.type.syncText))
                    }
                }
                .doAfterNext { dataToSync.remove(it.type) }
                .doOnError { error -> launch(dispatcher) { log("Sync failed", error) } }
                .lastOrError()
                .blockingGet()
        }
    }

    private suspend fun syncFailed(error: Throwable) {
        _syncSideEffect.send(FullSyncEffect.SyncFailed(error))
    }

    /**
     * The sync time is stored and the hub written to the database before success is sent;
     * blockingAwait holds the calling thread until the write completes.
     */
    private suspend fun syncSuccessfully(currentHub: Mezzo) {
        currentHub.lastSyncTimeInMillis = timeProvider.getEpochMilliseconds()
        mezzoDataBase.updateMezzo(currentHub).blockingAwait()
        _syncSideEffect.send(FullSyncEffect.SyncSuccess)
    }
}
