/*
 * Holds the camera app id from a camera selection update.
 */
package com.fenletor.android.mezzo.api.response.cameras

import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse

data class UpdateCameraSelectionJsonResponse(val cameraAppId: Int) : BaseJsonResponse()
