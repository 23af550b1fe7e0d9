/*
 * kotlinx.serialization model pairing a config item's code string with its AppConfigStateEntity.
 */
package com.fenletor.mezzo.sphere.data.dataSource.remote.json

import kotlinx.serialization.Serializable

@Serializable
class AppConfigSimpleItemEntity(
    val code: String,
    val state: AppConfigStateEntity
)
