/*
 * Serializable remote config entry pairing a menu group with its title.
 */
package com.fenletor.mezzo.sphere.data.dataSource.remote.json

import kotlinx.serialization.Serializable

@Serializable
class AppConfigMenuItemEntity(
    val group: String,
    val title: String,
)
