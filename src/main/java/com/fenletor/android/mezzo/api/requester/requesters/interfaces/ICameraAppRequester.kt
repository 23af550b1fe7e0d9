package com.fenletor.android.mezzo.api.requester.requesters.interfaces

import com.fenletor.android.mezzo.api.response.cameras.CameraAppsJsonResponse

interface ICameraAppRequester {
    /** The camera apps the cloud offers. */
    val cameraApps: CameraAppsJsonResponse
}
