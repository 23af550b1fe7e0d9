package com.fenletor.android.mezzo.api.response.cameras

import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse

/** A camera app the cloud offers, and whether the user chose it. */
class CameraAppJsonResponse(
    val id: Int,
    val name: String,
    val packageName: String,
    val iconUrl: String?,
    val isSelected: Boolean,
)

class CameraAppsJsonResponse(val apps: List<CameraAppJsonResponse>) : BaseJsonResponse()
