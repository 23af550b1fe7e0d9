/*
 * Serializable wrapper for a list of config items. The companion constants are plain string codes
 * and are not serialized fields.
 */
package com.fenletor.mezzo.sphere.data.dataSource.remote.json

import kotlinx.serialization.Serializable

@Serializable
class AppConfigTimeRecommendationsEntity(
    val items: List<AppConfigSimpleItemEntity>
) {
    companion object {
        const val CODE_THIRD_TIP = "third_tip"
        const val CODE_FOURTH_TIP = "fourth_tip"
    }
}
