/*
 * Serializable wrapper that holds only an AppConfigStateEntity in its state property.
 */
package com.fenletor.mezzo.sphere.data.dataSource.remote.json

import kotlinx.serialization.Serializable

@Serializable
class AppConfigSimpleStateEntity(val state: AppConfigStateEntity)
