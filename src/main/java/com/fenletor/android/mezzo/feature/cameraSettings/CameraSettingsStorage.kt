/*
 * Keeps the camera app rows in the content provider, with is_selected marking the app the user
 * picked.
 */
package com.fenletor.android.mezzo.feature.cameraSettings

import android.content.ContentValues
import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.mezzoContentResolver
import com.fenletor.android.mezzo.model.cameraApp.CameraApp
import com.fenletor.android.mezzo.utils.database.DatabaseObserver
import kotlinx.coroutines.flow.Flow

class CameraSettingsStorage : ICameraSettingsStorage {
    private val uri = MezzoContentProvider.CONTENT_URI_CAMERA_APPS

    override fun observeCameraApps(): Flow<List<CameraApp>> = DatabaseObserver.observeEntity(CameraApp::class.java, uri)

    override fun saveNewCameraAppList(apps: List<CameraApp>) {
        // The selected id is read before the delete so the choice survives the replacement.
        val selectedId = cupboard.query(uri, CameraApp::class.java).withSelection("is_selected = 1").get()?.appId
        mezzoContentResolver.delete(uri, null, null)
        apps.forEach {
            // With a previous selection, only the app with the same appId stays selected, and none
            // does if that app is gone. With no previous selection, the incoming flags are kept.
            if (selectedId != null) it.isSelected = it.appId == selectedId
            it.saveNewEntity()
        }
    }

    override fun updateCameraAppSelection(cameraAppId: Int) {
        // All flags are cleared before one is set, so an id with no row leaves nothing selected.
        mezzoContentResolver.update(uri, ContentValues().apply { put("is_selected", false) }, null, null)
        mezzoContentResolver.update(
            uri, ContentValues().apply { put("is_selected", true) }, "app_id = ?", arrayOf(cameraAppId.toString())
        )
    }

    override fun getSelectedCameraAppPackage(): String? =
        cupboard.query(uri, CameraApp::class.java).withSelection("is_selected = 1").get()?.packageName
}
