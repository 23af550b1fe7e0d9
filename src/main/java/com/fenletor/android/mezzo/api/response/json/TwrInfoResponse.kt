/*
 * Wraps exactly one non-null package-level TwrDevice as its only field.
 */
package com.fenletor.android.mezzo.api.response.json

data class TwrInfoResponse(val device: TwrDevice) : BaseJsonResponse()
