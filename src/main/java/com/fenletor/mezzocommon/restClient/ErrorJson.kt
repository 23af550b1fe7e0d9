/*
 * Serializable pair of a numeric error code and required message, nested inside
 * SphereApiErrorResponse.
 */
package com.fenletor.mezzocommon.restClient

import kotlinx.serialization.Serializable

@Serializable
class ErrorJson constructor(
    val code: Int,
    val message: String,
)
