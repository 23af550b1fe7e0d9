/*
 * Serializable config section with one flag; JSON that omits enabled decodes as true.
 */
package com.fenletor.mezzo.sphere.data.dataSource.remote.json

import kotlinx.serialization.Serializable

@Serializable
class AppConfigBaseEntity(
    val enabled: Boolean = true,
)
