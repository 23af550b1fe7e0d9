/*
 * Serializable error body requiring a non-null ErrorJson; decoding fails without it.
 */
package com.fenletor.mezzocommon.restClient

import kotlinx.serialization.Serializable

@Serializable
class SphereApiErrorResponse constructor(
    val error: ErrorJson,
)
