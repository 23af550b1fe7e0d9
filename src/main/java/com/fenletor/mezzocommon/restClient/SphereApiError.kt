package com.fenletor.mezzocommon.restClient

/**
 * A 400 response of the Sphere API: the code and message from its `error` object.
 */
class SphereApiError(
    val code: Int,
    override val message: String,
) : Exception(message)
