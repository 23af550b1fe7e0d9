/*
 * Decodes a JSON object whose required items array becomes a list, and holds string codes for
 * group actions.
 */
package com.fenletor.mezzo.sphere.data.dataSource.remote.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AppConfigGroupsEntity(
    @SerialName("items") val items: List<AppConfigSimpleItemEntity>
) {
    /**
     * Compile-time constants that callers compare against; this class never reads them itself.
     */
    companion object {
        const val CODE_GROUP_ADD = "add"
        const val CODE_GROUP_ADD_DEVICE = "add_device"
        const val CODE_GROUP_DELETE = "delete"
        const val CODE_GROUP_DELETE_DEVICE = "delete_device"
        const val CODE_GROUP_EDIT = "edit"
    }
}
