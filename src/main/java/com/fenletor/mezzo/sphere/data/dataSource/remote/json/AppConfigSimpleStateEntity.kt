package com.fenletor.mezzo.sphere.data.dataSource.remote.json

import kotlinx.serialization.Serializable

/**
 * Decodes an object carrying only a required "state" key; decoding fails without it.
 */
@Serializable
internal class AppConfigSimpleStateEntity(val state: AppConfigStateEntity)
