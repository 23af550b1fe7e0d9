package com.fenletor.android.mezzo.api.response

import com.fenletor.android.mezzo.utils.programOptions.ProgramOption

data class ProgramOptionNewResponse<T>(val po: ProgramOption<T>,
                                       val value: String) : BaseResponse() {
    /** The hub's code and message when the option could not be written. */
    var errorCode: Int? = null
    var errorMessage: String? = null

    /**
     * Passes the raw string to the option whatever T is, and returns this so calls can chain.
     */
    fun saveValue(): ProgramOptionNewResponse<T> {
        po.saveValue(value)
        return this
    }

    /**
     * getCode is -1, shared with GetHubLocationResponse.
     */
    override fun getCode(): Int = -1

}
