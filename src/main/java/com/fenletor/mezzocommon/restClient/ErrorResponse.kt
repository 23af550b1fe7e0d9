/*
 * Serializable error body whose nested error object may be null or absent.
 */
package com.fenletor.mezzocommon.restClient

import kotlinx.serialization.Serializable

@Serializable
class ErrorResponse constructor(
    val error: MessageResponse?
)
