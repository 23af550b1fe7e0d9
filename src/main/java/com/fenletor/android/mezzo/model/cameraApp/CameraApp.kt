package com.fenletor.android.mezzo.model.cameraApp

import android.net.Uri
import com.fenletor.android.mezzo.api.response.cameras.CameraAppJsonResponse
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.DbModel
import com.fenletor.android.mezzo.mvi.mvi.CameraAppDto
import nl.qbusict.cupboard.annotation.Column

/** A camera app the cloud offers; the selected one opens from the Camera tab. */
class CameraApp(
    @Column("app_id") var appId: Int = 0,
    @Column("app_name") var appName: String = "",
    @Column("package_name") var packageName: String = "",
    @Column("icon_url") var iconUrl: String = "",
    @Column("is_selected") var isSelected: Boolean = false
) : DbModel<CameraApp>() {

    fun fromCameraAppResponse(response: CameraAppJsonResponse): CameraApp = apply {
        appId = response.id
        appName = response.name
        packageName = response.packageName
        iconUrl = response.iconUrl.orEmpty()
        isSelected = response.isSelected
    }

    /** The row of the list on the settings screen; the selection is the same for every hub. */
    @Suppress("UNUSED_PARAMETER")
    fun toCameraAppDto(hubId: Int): CameraAppDto =
        CameraAppDto(appId = appId, appName = appName, iconUrl = iconUrl, isSelected = isSelected)

    override fun getEntityClass(): Class<CameraApp> = CameraApp::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_CAMERA_APPS
}
