/*
 * Carries one language code string as a JSON response built on BaseJsonResponse.
 */
package com.fenletor.android.mezzo.api.response.json.firmware

import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse

data class FirmwareLangJsonResponse(
    val languageCode: String
) : BaseJsonResponse()
