/*
 * Holds optional message text for the error field of ErrorResponse.
 */
package com.fenletor.mezzocommon.restClient

import kotlinx.serialization.Serializable

@Serializable
class MessageResponse constructor(
    val message: String?
)
