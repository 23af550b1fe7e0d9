/*
 * Backs the application settings screen with one UI state flow that the screen observes and a
 * channel of one-off effects, such as progress dialogs and messages. At creation two background
 * jobs fill in that state: one writes the hub firmware version into the sync item's message, and
 * the other applies the app config to the state of every item. The screen then sends actions
 * through processAction, where only the cache clean-up does any work. The clean-up reports its
 * progress and any error back through the effect channel.
 */
package com.fenletor.android.mezzo.mvi.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.configuration.IConfigurationProvider
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.ItemState
import com.fenletor.android.mezzo.feature.appConfig.ItemViewState
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.mvi.mvi.ApplicationSettingsAction
import com.fenletor.android.mezzo.mvi.mvi.ApplicationSettingsEffect
import com.fenletor.android.mezzo.mvi.mvi.ApplicationSettingsUiState
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.cleanup.ICleanUpManager
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sphere.data.dataSource.ViewState

import java.util.concurrent.CancellationException

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

class ApplicationSettingsViewModel(
    getAppConfigUseCase: GetAppConfigUseCase,
    hubProvider: HubProvider,
    private val backgroundDispatcher: CoroutineDispatcher,
    private val viewStateHelper: AppConfigStateHelper,
    private val cleanUpManager: ICleanUpManager,
    private val configurationProvider: IConfigurationProvider
) : ViewModel(), ILoggable {

    /**
     * Fields start DISABLED or INVISIBLE and the version reads "n/a" until the init jobs below
     * fill them in from the hub's version and the app config; an item the config leaves out keeps
     * its starting state.
     */
    private val _screenState = MutableStateFlow(
        ApplicationSettingsUiState(
            syncAllButton = ItemViewState(
                title = UiText.StringResource(R.string.settings_mezzo_sync_title),
                message = UiText.StringResource(R.string.na), state = ViewState.DISABLED
            ),
            notificationSettingsButton = ItemState(
                title = UiText.StringResource(R.string.settings_home_notifications),
                state = ViewState.DISABLED
            ),
            alertContactsButton = ItemState(
                title = UiText.StringResource(R.string.new_titles_alert_contacts),
                state = ViewState.INVISIBLE
            ),
            trustedSsidsButton = ItemState(
                title = UiText.StringResource(R.string.my_network_trusted_wifi),
                state = ViewState.DISABLED
            ),
            remindersButton = ItemState(
                title = UiText.StringResource(R.string.settings_home_reminders),
                state = ViewState.INVISIBLE
            ),
            dataCleansingButton = ItemState(
                title = UiText.StringResource(R.string.settings_home_data_cleansing),
                state = ViewState.DISABLED
            ),
            cameraSettingsButton = ItemState(
                title = UiText.StringResource(R.string.settings_home_camera_app),
                state = ViewState.INVISIBLE
            )
        )
    )
    internal val screenState: StateFlow<ApplicationSettingsUiState> = _screenState.asStateFlow()
    /**
     * Created with the default capacity, so it is a rendezvous channel: each send suspends until
     * the screen's collector takes the effect. With no collector, the sending coroutine waits
     * instead of dropping the effect.
     */
    private val _effect = Channel<ApplicationSettingsEffect>()
    /**
     * receiveAsFlow hands each effect to only one collector, so an effect is consumed once and is
     * not replayed to a later subscriber the way the state flow's current value is.
     */
    internal val effect: Flow<ApplicationSettingsEffect> = _effect.receiveAsFlow()

    init {
        // This job and the config job below run independently and may finish in either order. Both
        // go through update, which reapplies its lambda to the newest value on a race, so neither
        // loses the other's change to syncAllButton.
        viewModelScope.launch(backgroundDispatcher) {
            // Null when there is no hub or it reports no firmware; the message then stays at the
            // n/a string.
            val version = hubProvider.hub?.firmware

            _screenState.update {
                // Only the message changes here; the state field is left to the config job.
                val newState = it.syncAllButton.copy(
                    message = version?.let { value -> UiText.DynamicString(value) }
                        ?: UiText.StringResource(R.string.na)
                )
                it.copy(syncAllButton = newState)
            }
        }
        viewModelScope.launch(backgroundDispatcher) {
            // appConfig may be null, and each entry below is then passed to the helper as null.
            val appConfig = getAppConfigUseCase.invoke()

            // syncAllButton is an ItemViewState, so only its state field is recomputed, from its
            // current state via selectState, and the firmware message from the other job is kept.
            // Alert contacts follow the sensorsNotifications entry and trusted SSIDs follow
            // mezzoXWallBox, not entries of their own name.
            _screenState.update { appState ->
                appState.copy(
                    syncAllButton = appState.syncAllButton.copy(
                        state = viewStateHelper.selectState(appConfig?.syncAll, appState.syncAllButton.state)
                    ),
                    notificationSettingsButton = viewStateHelper.setViewState(
                        appState.notificationSettingsButton,
                        appConfig?.notificationSettings
                    ),
                    remindersButton = viewStateHelper.setViewState(appState.remindersButton, appConfig?.reminders),
                    cameraSettingsButton = viewStateHelper.setViewState(
                        appState.cameraSettingsButton,
                        appConfig?.cameraSettings
                    ),
                    alertContactsButton = viewStateHelper.setViewState(
                        appState.alertContactsButton,
                        appConfig?.sensorsNotifications
                    ),
                    trustedSsidsButton = viewStateHelper.setViewState(
                        appState.trustedSsidsButton,
                        appConfig?.mezzoXWallBox
                    ),
                    dataCleansingButton = viewStateHelper.setViewState(
                        appState.dataCleansingButton,
                        appConfig?.dataCleansing
                    ),
                )
            }
        }
    }

    /**
     * Each call starts its own background coroutine, so repeated CleanAppCache actions run their
     * clean-ups concurrently, and any other action is accepted and ignored.
     */
    fun processAction(action: ApplicationSettingsAction) {
        viewModelScope.launch(backgroundDispatcher) {
            when (action) {
                ApplicationSettingsAction.CleanAppCache -> {
                    cleanAppCache()
                }

                else -> {}
            }
        }
    }

    private suspend fun cleanAppCache() {
        // Because the effect channel is rendezvous, this waits until the screen collects the
        // effect before the delay starts.
        _effect.send(ApplicationSettingsEffect.ShowProgressDialog)
        // Holds the dialog for one second before the clean-up begins, so it stays up at least that
        // long even when clearing is instant.
        delay(1.seconds)
        val result = try {
            // Any other throwable from the clean-up, Errors included, becomes a Failure instead of
            // ending the coroutine with an exception.
            Result.Success(cleanUpManager.cleanAppCache())
        } catch (e: Throwable) {
            // Let coroutine cancellation propagate
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        // A success and a failure both send DismissProgressDialog, so the dialog opened above is
        // closed on either path.
        if (result is Result.Success) {
            _effect.send(ApplicationSettingsEffect.DismissProgressDialog)
        }
        result.exceptionOrNull()?.let {
            // On failure the error is logged first, then the dialog is closed, and then a message
            // is built from the throwable with unknown_error_2 passed alongside it.
            log("Clean App cache error", it)
            _effect.send(ApplicationSettingsEffect.DismissProgressDialog)
            _effect.send(
                ApplicationSettingsEffect.ShowMessage(
                    UiText.fromThrowable(
                        it,
                        R.string.unknown_error_2
                    )
                )
            )
        }
    }
}
