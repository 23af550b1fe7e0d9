/*
 * Exception for a rejected configuration parameter write, carrying the request's text.
 */
package com.fenletor.android.mezzo.zwaveDetails.exception

import com.fenletor.android.mezzo.api.request.SetConfigParamsRequest

class InvalidParameterException(request: SetConfigParamsRequest) : Exception("The parameter is invalid $request")
