/*
 * Wraps one Scene as a JSON response built on BaseJsonResponse.
 */
package com.fenletor.android.mezzo.api.response.json.scene

import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse

data class SceneJsonResponse(
    val scene: Scene
) : BaseJsonResponse()
