/*
 * Carries the parsed auth tokens as a response reported under code 73.
 */
package com.fenletor.android.mezzo.api.response

import com.fenletor.android.mezzo.api.response.json.AuthTokenJsonResponse

class AuthTokenResponse(val authTokens: AuthTokenJsonResponse) : BaseResponse() {
    override fun getCode() = 73
}
