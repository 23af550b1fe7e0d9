/*
 * Runs the factory-default settings screen: it keeps the state of its seven reset buttons in a
 * replaying subject that app-config updates rewrite and the attached view renders. A button press
 * flows through a confirmation dialog, then an arm-status check, then the item's reset chain in
 * startReset, and finally a reconnect-and-sync step. The client connection is shared state across
 * that path: startReset disconnects it when a reset completes, and startActionAfterReset connects
 * it again before syncing. Errors along the way end in retry dialogs that re-subscribe the same
 * Completable from its first step.
 */
package com.fenletor.android.mezzo.mvp.presenter

import androidx.annotation.StringRes
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.ItemState
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.mvp.model.factoryDefault.IFactoryDefaultModel
import com.fenletor.android.mezzo.mvp.model.mezzo.GetArmStatusUseCase
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.mvp.view.iView.IFactoryDefaultView
import com.fenletor.android.mezzo.sync.SyncDataType
import com.fenletor.android.mezzo.sync.SyncManager
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.ITimer
import com.fenletor.android.mezzo.utils.cleanup.ICleanUpManager
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.completable
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.switchThread
import com.fenletor.android.mezzo.utils.toCompletable
import com.fenletor.android.mezzo.utils.toV3
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sphere.data.dataSource.ViewState
import com.fenletor.mezzo_core.firmware.FactoryDefaultType

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

/**
 * getAppConfigUseCase is not kept as a field; it is only used once, to start the config
 * subscription in init.
 */
class FactoryDefaultPresenter(
    getAppConfigUseCase: GetAppConfigUseCase,
    private val timer: ITimer,
    private val cleanUpManager: ICleanUpManager,
    private val factoryDefault: IFactoryDefaultModel,
    private val getArmStatusUseCase: GetArmStatusUseCase,
    private val viewStateHelper: AppConfigStateHelper,
    private val hubProvider: HubProvider,
    private val clientProvider: ClientProvider,
) : BaseMvpPresenter<IFactoryDefaultView>(), ILoggable {

    /**
     * Starts with all six per-category buttons INVISIBLE and reset-all DISABLED until app config
     * arrives. Being a BehaviorSubject, it hands its latest value to each new subscriber, so a
     * view attached after config has loaded still receives the current buttons.
     */
    private val uiState: BehaviorSubject<FactoryDefaultUiState> =
        BehaviorSubject.createDefault(FactoryDefaultUiState(
            generalOptionsButton = ItemState(
                title = UiText.StringResource(R.string.settings_factory_default_item_general),
                state = ViewState.INVISIBLE
            ),
            usersKeysButton = ItemState(
                title = UiText.StringResource(R.string.settings_factory_default_item_users),
                state = ViewState.INVISIBLE
            ),
            wirelessDevicesButton = ItemState(
                title = UiText.StringResource(R.string.settings_factory_default_item_wireless),
                state = ViewState.INVISIBLE
            ),
            zWaveDevicesButton = ItemState(
                title = UiText.StringResource(R.string.settings_factory_default_item_zw),
                state = ViewState.INVISIBLE
            ),
            scenesButton = ItemState(
                title = UiText.StringResource(R.string.settings_factory_default_item_scenes),
                state = ViewState.INVISIBLE
            ),
            energyButton = ItemState(
                title = UiText.StringResource(R.string.settings_factory_default_item_energy),
                state = ViewState.INVISIBLE
            ),
            resetAllButton = ItemState(
                title = UiText.StringResource(R.string.settings_factory_default_item_reset_all),
                state = ViewState.DISABLED
            )
        ))

    companion object {
        // 150 seconds, i.e. 150000 ms. Non-ALL resets wait this long after completing before
        // showing success and reconnecting.
        private val DELAY_REBOOT_MEZZO = TimeUnit.SECONDS.toMillis(150)
    }

    init {
        // Each app-config emission rebuilds every button from appConfig.factoryDefault.items,
        // looked up by the string key given for that button. The button's current state is passed
        // along to createItemState.
        getAppConfigUseCase.getAppConfigObservable().observeOn(ioThread).autoSubscribe(
            { appConfig ->
                uiState.value?.let {
                    uiState.onNext(it.copy(
                        generalOptionsButton = viewStateHelper.createItemState(
                            appConfig.factoryDefault.items,
                            "general_options",
                            it.generalOptionsButton.state
                        ),
                        usersKeysButton = viewStateHelper.createItemState(
                            appConfig.factoryDefault.items,
                            "users_keys",
                            it.usersKeysButton.state
                        ),
                        wirelessDevicesButton = viewStateHelper.createItemState(
                            appConfig.factoryDefault.items,
                            "wireless_devices",
                            it.wirelessDevicesButton.state
                        ),
                        zWaveDevicesButton = viewStateHelper.createItemState(
                            appConfig.factoryDefault.items,
                            "zwave_devices",
                            it.zWaveDevicesButton.state
                        ),
                        scenesButton = viewStateHelper.createItemState(
                            appConfig.factoryDefault.items,
                            "scenes",
                            it.scenesButton.state
                        ),
                        energyButton = viewStateHelper.createItemState(
                            appConfig.factoryDefault.items,
                            "energy",
                            it.energyButton.state
                        ),
                        resetAllButton = viewStateHelper.createItemState(
                            appConfig.factoryDefault.items,
                            "reset_all",
                            it.resetAllButton.state
                        )
                    ))
                }
            },
            onError = {
                log(message = "Failed to observe AppConfig", throwable = it)
            }
        )
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // onFirstViewAttach runs once per presenter, so only one render subscription exists; it
        // immediately gets the replayed current state and then each update.
        uiState.switchThread(ioThread, mainThread).autoSubscribe(
            {
                viewState.setUiState(it)
            }
        )
    }

    fun resetButtonPressed(factoryDefaultItem: FactoryDefaultItem) {
        // Nothing is reset unless the user confirms. The dialog text comes from the item's
        // warningResId, and only the confirm callback continues to the arm check.
        viewState.showConfirmationDialog(factoryDefaultItem.warningResId) {
            checkArmStatus(factoryDefaultItem)
        }
    }

    private fun checkArmStatus(factoryDefaultItem: FactoryDefaultItem) {
        // The status is refreshed before it is read, so a stale cached value does not decide
        // whether a reset may start.
        autoSubscribe(getArmStatusUseCase.refreshAndGetArmStatus().switchThread(ioThread, mainThread),
            {
                // true means the hub is armed; the error dialog's action re-runs this check with a
                // fresh subscription rather than resetting directly.
                if (it) {
                    viewState.showError(R.string.settings_strings_settings_factory_default_hub_armed_error) {
                        checkArmStatus(factoryDefaultItem)
                    }
                } else {
                    reset(factoryDefaultItem)
                }
            },
            {
                // A failed status query shows a generic message with no retry; the user must press
                // the button again.
                log("Cannot get arm status", it)
                viewState.showLongMessage(R.string.unknown_error)
            })
    }

    private fun reset(factoryDefaultItem: FactoryDefaultItem) {
        // Each enum constant maps to exactly one reset routine, and every routine ends in
        // startReset.
        when (factoryDefaultItem) {
            FactoryDefaultItem.GENERAL -> resetGeneralOptions()
            FactoryDefaultItem.USERS -> resetUsers()
            FactoryDefaultItem.WIRELESS_DEVICES -> resetWirelessDevices()
            FactoryDefaultItem.Z_WAVE_DEVICES -> resetZWaveDevices()
            FactoryDefaultItem.SCENES -> resetScenes()
            FactoryDefaultItem.ENERGY -> resetEnergy()
            FactoryDefaultItem.ALL -> resetAll()
        }
    }

    private fun resetGeneralOptions() {
        // Only the hub-side reset runs here; cloud and local data are left alone, and a broad set
        // of data types is synced after reconnecting instead.
        val resetCompletable = factoryDefault.resetByType(FactoryDefaultType.GENERAL_OPTIONS)
        // Passed to startReset as its post-reset step, which subscribes to it only after the delay
        // and reconnect.
        val actionAfterReset = SyncManager.sync(
            false, true,
            SyncDataType.LIGHT, SyncDataType.ROOMS, SyncDataType.GROUPS, SyncDataType.HUB_USERS,
            SyncDataType.ABOUT, SyncDataType.GEOFENCES, SyncDataType.SCENES
        ).toCompletable()
        startReset(FactoryDefaultItem.GENERAL, resetCompletable, actionAfterReset)
    }

    private fun resetUsers() {
        // concatArray subscribes to the sources one after another and stops at the first error:
        // hub, then cloud, then local cleanup. If the hub reset fails, cloud and local data stay
        // untouched. fromCallable defers requireHub() until subscription time.
        val resetCompletable = Completable.concatArray(
            factoryDefault.resetByType(FactoryDefaultType.NON_PRIVILEGED_USERS),
            factoryDefault.resetUsersCloud(),
            Completable.fromCallable { cleanUpManager.clearUsers(hubProvider.requireHub().id) }
        )
        startReset(FactoryDefaultItem.USERS, resetCompletable)
    }

    private fun resetWirelessDevices() {
        // Same hub → cloud → local order as users. Scenes are resynced afterwards.
        val resetCompletable = Completable.concatArray(
            factoryDefault.resetByType(FactoryDefaultType.DETECTORS),
            factoryDefault.resetWirelessDevicesOnCloud(),
            completable { cleanUpManager.clearWirelessDevices(hubProvider.requireHub().id) }
        )
        val actionAfterReset = SyncManager.sync(false, true, SyncDataType.SCENES).toCompletable()
        startReset(FactoryDefaultItem.WIRELESS_DEVICES, resetCompletable, actionAfterReset)
    }

    private fun resetZWaveDevices() {
        val resetCompletable = Completable.concatArray(
            factoryDefault.resetByType(FactoryDefaultType.ZWAVE),
            factoryDefault.resetZWaveDevicesOnCloud(),
            completable { cleanUpManager.clearZwDevices(hubProvider.requireHub().id) }
        )
        val actionAfterReset = SyncManager.sync(false, true, SyncDataType.SCENES).toCompletable()
        startReset(FactoryDefaultItem.Z_WAVE_DEVICES, resetCompletable, actionAfterReset)
    }

    private fun resetScenes() {
        // Here the local scene data is cleared before the cloud reset, unlike the other chains,
        // which clear local data last.
        val resetCompletable = Completable.concatArray(
            factoryDefault.resetByType(FactoryDefaultType.SCENE),
            completable { cleanUpManager.clearScenes(hubProvider.requireHub().id) },
            factoryDefault.resetScenesOnCloud()
        )
        startReset(FactoryDefaultItem.SCENES, resetCompletable)
    }

    private fun resetEnergy() {
        // Energy has only a cloud reset, so the default empty post-reset action is used, and only
        // the connect step runs after the delay.
        startReset(FactoryDefaultItem.ENERGY, factoryDefault.resetEnergyOnCloud())
    }

    private fun resetAll() {
        // The local cleanup returns a type converted with toV3 so it can join the RxJava 3 concat
        // chain after the hub and cloud resets.
        val resetCompletable = Completable.concatArray(
            factoryDefault.resetByType(FactoryDefaultType.ALL),
            factoryDefault.resetAllCloud(),
            cleanUpManager.clearCacheCurrentHubAndRelatedModels().toV3()
        )
        startReset(FactoryDefaultItem.ALL, resetCompletable)
    }

    private fun startReset(
        type: FactoryDefaultItem,
        resetAction: Completable,
        actionAfterReset: Completable = Completable.complete()
    ) {
        // The same progress message is shown for every item type. It stays visible through the
        // whole reboot delay and is hidden in startActionAfterReset, in its error path, or in the
        // ALL branch.
        viewState.showProgress(R.string.settings_factory_default_reset_all_progress_message)

        autoSubscribe(
            resetAction.switchThread(ioThread, mainThread),
            { // onComplete
                // Disconnect happens on every successful reset; startActionAfterReset reconnects
                // for all types except ALL.
                clientProvider.disconnect()
                log("startReset action $type complete")
                // ALL skips the delay, success message, reconnect and post-reset action; it hides
                // progress and lets the view finish.
                if (type == FactoryDefaultItem.ALL) {
                    viewState.hideProgress()
                    viewState.finishResetAll()
                } else {
                    // Example: a scenes reset finishing at t shows its success message at t+150 s,
                    // then reconnects and syncs. The timer is given viewState.
                    timer.start(viewState, DELAY_REBOOT_MEZZO) {
                        viewState.showLongMessage(type.successResId)
                        startActionAfterReset(type, actionAfterReset)
                    }
                }
            },
            { // onError
                log("startReset action $type onError", it)
                // Progress is hidden before deciding whether to show a dialog, so a swallowed
                // error still clears the spinner.
                viewState.hideProgress()
                //hide the error that appears when cloud token have expired
                if (it.message?.contains("The provided authorization grant is invalid, expired, revoked, does not match the redirection URI used in the authorization request, or was issued to another client") != true) {
                    viewState.showError(type.errorResId) {
                        // Retry re-subscribes the whole resetAction, so steps that already
                        // succeeded in the concat chain run again.
                        startReset(type, resetAction, actionAfterReset)
                    }
                }
            }
        )
    }

    private fun startActionAfterReset(type: FactoryDefaultItem, actionAfterResetCompletable: Completable) {
        // Connecting comes first, inside the chain, so a connect failure reaches the same error
        // handler as a sync failure. doOnTerminate hides progress on both completion and error.
        autoSubscribe(
            completable { clientProvider.connect() }.andThen(actionAfterResetCompletable)
                .switchThread(ioThread, mainThread)
                .doOnTerminate { viewState.hideProgress() },
            {
                log("startActionAfterReset $type complete")
            },
            {
                log("startActionAfterReset $type onError", it)
                viewState.showError(R.string.settings_factory_default_sync_after_reset_error) {
                    // Retry rebuilds the chain, so it connects again before repeating the sync.
                    startActionAfterReset(type, actionAfterResetCompletable)
                }
            }
        )
    }

    /**
     * Each constant bundles the confirmation text, the success message shown after the delay, and
     * the error text for the retry dialog. USERS and ENERGY have their own error strings; the rest
     * share the common one.
     */
    enum class FactoryDefaultItem(val warningResId: Int, @StringRes val successResId: Int, @StringRes val errorResId: Int) {
        GENERAL(
            R.string.settings_factory_default_item_warning_msg_general,
            R.string.settings_factory_default_item_success_general_options,
            R.string.settings_factory_default_reset_all_common_error,
        ),

        USERS(
            R.string.confirmations_reset_users_keys,
            R.string.settings_factory_default_item_success_users,
            R.string.settings_factory_default_reset_all_users_error,
        ),

        WIRELESS_DEVICES(
            R.string.settings_factory_default_item_warning_msg_wireless,
            R.string.settings_factory_default_reset_all_wireless,
            R.string.settings_factory_default_reset_all_common_error,
        ),

        Z_WAVE_DEVICES(
            R.string.settings_factory_default_item_warning_msg_zw,
            R.string.settings_factory_default_item_success_zw,
            R.string.settings_factory_default_reset_all_common_error,
        ),

        SCENES(
            R.string.settings_factory_default_item_warning_msg_scenes,
            R.string.settings_factory_default_item_success_scenes,
            R.string.settings_factory_default_reset_all_common_error,
        ),

        ENERGY(
            R.string.settings_factory_default_item_warning_msg_energy,
            R.string.settings_factory_default_item_success_energy,
            R.string.settings_factory_default_reset_all_energy_error,
        ),

        ALL(
            R.string.settings_factory_default_item_warning_msg_reset_all,
            R.string.settings_factory_default_item_success_reset_all,
            R.string.settings_factory_default_reset_all_common_error
        )
    }

}
