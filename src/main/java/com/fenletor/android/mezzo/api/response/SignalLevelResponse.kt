/*
 * Reports a device's signal level and whether it is a detector, under code 68.
 */
package com.fenletor.android.mezzo.api.response

data class SignalLevelResponse(
        val level : Int,
        val deviceId : Long,
        val isDetector : Boolean
): BaseResponse() {
    override fun getCode() = 68
}
