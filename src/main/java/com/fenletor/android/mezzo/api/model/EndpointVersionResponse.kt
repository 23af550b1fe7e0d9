/*
 * JSON response model that carries only a version string.
 */
package com.fenletor.android.mezzo.api.model

import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse

data class EndpointVersionResponse(
    val version: String,
): BaseJsonResponse()
