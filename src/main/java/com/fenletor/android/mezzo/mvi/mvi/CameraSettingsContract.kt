package com.fenletor.android.mezzo.mvi.mvi

import com.fenletor.android.mezzo.mvi.viewModel.CameraSettingsViewModel
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

sealed interface CameraSettingsAction {
    class AppSelected(val app: CameraAppDto) : CameraSettingsAction
    object SaveClick : CameraSettingsAction

    suspend fun process(viewModel: CameraSettingsViewModel) {
        when (this) {
            is AppSelected -> viewModel.onCameraAppSelected(app)
            SaveClick -> viewModel.saveCameraAppSelection()
        }
    }
}

sealed interface CameraSettingsSideEffect {
    class ShowError(val message: UiText) : CameraSettingsSideEffect
}

/** btnEnabled: another app than the saved one is picked; isSaving: the choice is being saved. */
data class CameraSettingsUiState(
    val appList: List<CameraAppDto>,
    val isLoading: Boolean,
    val btnEnabled: Boolean,
    val isSaving: Boolean,
)

/** One camera app of the list. */
data class CameraAppDto(
    val appId: Int,
    val appName: String,
    val iconUrl: String,
    val isSelected: Boolean,
)
