/*
 * Wraps an endpoint in a response whose getCode always returns the constant 92.
 */
package com.fenletor.android.mezzo.api.response.endpoints

import com.fenletor.android.mezzo.api.model.EndpointResponse
import com.fenletor.android.mezzo.api.response.BaseResponse

class SetEndpointResponse(val endpoint: EndpointResponse): BaseResponse() {
    override fun getCode(): Int = 92
}
