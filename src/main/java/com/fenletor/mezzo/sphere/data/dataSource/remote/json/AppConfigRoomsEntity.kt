/*
 * Describes the rooms section of the app configuration as a serializable list of simple items,
 * plus string codes naming room and room-device actions.
 */
package com.fenletor.mezzo.sphere.data.dataSource.remote.json

import kotlinx.serialization.Serializable

@Serializable
class AppConfigRoomsEntity (
    val items: List<AppConfigSimpleItemEntity>,
) {
    companion object {
        const val CODE_ROOM_ADD = "add"
        const val CODE_ROOM_DELETE = "delete"
        const val CODE_ROOM_EDIT = "edit"
        const val CODE_ROOM_DELETE_DEVICE = "delete_device"
        const val CODE_ROOM_ADD_DEVICE = "add_device"
    }
}
