/*
 * Serializable wrapper whose single wifi field holds an AppConfigBaseEntity.
 */
package com.fenletor.mezzo.sphere.data.dataSource.remote.json

import kotlinx.serialization.Serializable

@Serializable
class AppConfigWizardEntity(
    val wifi: AppConfigBaseEntity
)
