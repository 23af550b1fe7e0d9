package com.fenletor.android.mezzo.feature.cameraSettings

import com.fenletor.android.mezzo.model.cameraApp.CameraApp
import kotlinx.coroutines.flow.Flow

/** The camera apps the cloud offers and which one the Camera tab opens. */
interface ICameraSettingsStorage {
    fun observeCameraApps(): Flow<List<CameraApp>>
    /** Replaces the stored list, keeping the selection of an app that is still offered. */
    fun saveNewCameraAppList(apps: List<CameraApp>)
    fun updateCameraAppSelection(cameraAppId: Int)
    /** The package of the selected app, or null when none is selected. */
    fun getSelectedCameraAppPackage(): String?
}
