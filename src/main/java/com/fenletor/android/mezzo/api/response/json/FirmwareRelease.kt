/*
 * Holds a firmware release result: status code, release id, messages and customer type.
 */
package com.fenletor.android.mezzo.api.response.json

class FirmwareRelease(val code: Int, val releaseId: String, val messages: List<String>, val customerType: CustomerType): BaseJsonResponse() {

    /**
     * Named values for code: update available, none found, latest already installed.
     */
    companion object {
        const val CODE_NEW_FW_AVAILABLE = 0
        const val CODE_NEW_FW_NOT_FOUND = 404
        const val CODE_LATEST_FW_ALREADY_INSTALLED = 101
    }


    class CustomerType(val title: String, val code: String, val voiceTypeCode: String): BaseJsonResponse()
}
