/*
 * Defines the geofence list screen's contract: the state it renders, the actions the UI sends in,
 * and the one-off side effects sent back out.
 */
package com.fenletor.android.mezzo.feature.geofences.screen.list

import com.fenletor.android.mezzo.feature.geofences.domain.model.GeofenceUIModel
import com.fenletor.android.mezzo.feature.geofences.domain.useCase.GeofenceSensitivitySettingsUseCase.GeoMode
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

data class GeofencesListScreenState(
    val isProgress: Boolean,
    val geofences: List<GeofenceUIModel>,
    val isAnimateChanges: Boolean,
    val shouldManageGeofences: Boolean,
    val geoSensitivityMode: GeoMode,
)

sealed interface Action {
    data class ClickOnListItem(val position: Int) : Action
    data class DeleteButtonPressed(val position: Int) : Action
    data class EditButtonPressed(val position: Int) : Action
    data class ChangeGeofenceSensitivityMode(val mode: GeoMode) : Action
    /**
     * These are objects because they carry no data.
     */
    object Refresh : Action
    object ClickOnAddButton : Action
    object ClickOnGeoSensitivitySettings : Action
}

sealed interface SideEffect {
    data class Error(val message: UiText) : SideEffect
    /**
     * The id travels as a String, matching the String id AddGeofenceFragmentArgs takes.
     */
    data class NavigateToEditGeofence(val geofenceId: String) : SideEffect
    object NavigateToAddGeofence : SideEffect
    data class OpenSensitivitySettingsDialog(val currentMode: GeoMode) : SideEffect
}
