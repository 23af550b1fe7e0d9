package com.fenletor.android.mezzo.api.response

/**
 * A result the requesters hand to the app, tagged with the event code that names its kind.
 */
abstract class BaseResponse {

    abstract fun getCode(): Int

    /** The event codes this response answers. */
    open fun getAcceptableCodes(): ArrayList<Int> = arrayListOf(getCode())

    /** A response exists only once its command succeeded; failures are thrown instead. */
    open fun isSuccess(): Boolean = true
}
