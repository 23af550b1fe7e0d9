/*
 * Serializable scenes configuration holding one required zwave entry of the base config type.
 */
package com.fenletor.mezzo.sphere.data.dataSource.remote.json

import kotlinx.serialization.Serializable

@Serializable
class AppConfigScenesEntity (
    val zwave: AppConfigBaseEntity
)
