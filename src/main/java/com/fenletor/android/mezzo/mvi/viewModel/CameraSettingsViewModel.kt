/*
 * Drives a camera-app picker screen: it streams the available camera apps into a StateFlow of UI
 * state, tracks which app the user marks, and saves that choice through the use case. On creation
 * two coroutines start on the background dispatcher. One collects the app list and the other
 * requests a refresh, with refresh failures sent as one-shot error side effects over a channel.
 * User actions run on the background dispatcher through processAction, which hands this view model
 * to the action. previousSelectedAppId, taken from each emitted list, decides whether the save
 * button is enabled.
 */
package com.fenletor.android.mezzo.mvi.viewModel

import com.fenletor.mezzo.sharedCore.utils.onFailure
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.mvi.CameraAppDto
import com.fenletor.android.mezzo.mvi.mvi.CameraSettingsAction
import com.fenletor.android.mezzo.mvi.mvi.CameraSettingsSideEffect
import com.fenletor.android.mezzo.mvi.mvi.CameraSettingsUiState
import com.fenletor.android.mezzo.mvi.useCase.CameraAppSettingsUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CameraSettingsViewModel(
    private val useCase: CameraAppSettingsUseCase,
    private val backgroundDispatcher: CoroutineDispatcher,
) : ViewModel(),
    ILoggable {

    /**
     * Holds the selected app id from the latest emitted list, so picking that same app again
     * leaves the save button disabled.
     */
    private var previousSelectedAppId: Int? = null

    private val _screenState = MutableStateFlow(
        CameraSettingsUiState(listOf(), true, false, false),
    )
    val screenState: StateFlow<CameraSettingsUiState> = _screenState.asStateFlow()

    /**
     * A default Channel is rendezvous: send suspends until a collector receives, and each effect
     * reaches only one collector, unlike the StateFlow.
     */
    private val _sideEffect = Channel<CameraSettingsSideEffect>()
    val sideEffect: Flow<CameraSettingsSideEffect> = _sideEffect.receiveAsFlow()

    init {
        // subscribe to camera apps list
        viewModelScope.launch(backgroundDispatcher) {
            useCase.observeCameraSettings()
                .collect { cameraApps ->
                    if (cameraApps.isNotEmpty()) {
                        _screenState.update { cameraSettingsUiState ->
                            // save selected item to reapply it to the new list
                            val selectedItem = cameraSettingsUiState.appList.firstOrNull { it.isSelected }?.appId

                            // mark the previously selected item in the new list
                            val tmpList = cameraApps.map { it.copy(isSelected = it.appId == selectedItem) }
                            // A pending unsaved pick (button enabled) or one being saved is
                            // carried into the new list; otherwise the list's own isSelected flags
                            // win. Example: stored selection is app 1, the user taps app 3, a new
                            // emission arrives, and app 3 stays marked.
                            val state = if (cameraSettingsUiState.btnEnabled || cameraSettingsUiState.isSaving) {
                                if (selectedItem != null) {
                                    cameraSettingsUiState.copy(
                                        appList = tmpList,
                                        isLoading = false,
                                    )
                                } else {
                                    cameraSettingsUiState.copy(
                                        appList = cameraApps,
                                        isLoading = false,
                                    )
                                }
                            } else {
                                cameraSettingsUiState.copy(
                                    appList = cameraApps,
                                    isLoading = false,
                                )
                            }
                            // Read from the incoming list, not the merged state, so it tracks the
                            // stored selection rather than the user's pending pick.
                            previousSelectedAppId = cameraApps.find { it.isSelected }?.appId
                            state
                        }
                    }
                }
        }
        // refresh camera app list
        viewModelScope.launch(backgroundDispatcher) {
            // On failure the error is logged and shown; on success nothing happens here.
            useCase.refreshCameraApps()
                .onFailure {
                    log("Failed to refresh camera app list", it)
                    _sideEffect.send(CameraSettingsSideEffect.ShowError(UiText.fromThrowable(it)))
                }
        }
    }

    /**
     * Returns the Job so a caller can wait for or cancel the action.
     */
    fun processAction(action: CameraSettingsAction): Job =
        viewModelScope.launch(backgroundDispatcher) {
            action.process(viewModel = this@CameraSettingsViewModel)
        }

    internal fun onCameraAppSelected(selectedApp: CameraAppDto) {
        // Marks only items whose appId matches as selected. Saving is enabled only when that id
        // differs from the stored one: with stored 1, tapping 2 enables it and tapping 1 again
        // disables it.
        _screenState.update { cameraSettingsUiState ->
            cameraSettingsUiState.copy(
                appList = cameraSettingsUiState.appList.map {
                    if (it is CameraAppDto) {
                        it.copy(isSelected = it.appId == selectedApp.appId)
                    } else {
                        it
                    }
                },
                btnEnabled = previousSelectedAppId != selectedApp.appId,
            )
        }
    }

    @Suppress("ReturnCount")
    internal suspend fun saveCameraAppSelection() {
        // Disabling the button before the suspend call blocks a second save, and isSaving makes
        // the list collector keep the user's pick meanwhile.
        _screenState.update { tmp ->
            tmp.copy(btnEnabled = false, isSaving = true)
        }
        val selectedCameraApp = _screenState.value.appList.firstOrNull { it.isSelected }
        if (selectedCameraApp != null) {
            // On failure the button is re-enabled for a retry; on success it stays disabled.
            useCase.updateCameraAppSelection(selectedCameraApp.appId)
                .onFailure {
                    _sideEffect.send(CameraSettingsSideEffect.ShowError(UiText.fromThrowable(it)))
                    _screenState.update { tmp ->
                        tmp.copy(btnEnabled = true)
                    }
                }
        } else {
            log("Selected camera app not found")
            _sideEffect.send(CameraSettingsSideEffect.ShowError(UiText.StringResource(R.string.unknown_error)))
        }
        // isSaving is cleared on every path, including when no selected app was found.
        _screenState.update { tmp ->
            tmp.copy(isSaving = false)
        }
    }
}
