/*
 * Serializable cameras config section; enabled has no default, so JSON without it fails to decode.
 */
package com.fenletor.mezzo.sphere.data.dataSource.remote.json

import kotlinx.serialization.Serializable

@Serializable
class AppConfigCamerasEntity(
    val enabled: Boolean,
)
