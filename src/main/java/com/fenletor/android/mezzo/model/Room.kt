/*
 * Stores a room as a DeviceSet row in the rooms table and converts it to a HubRoom for the hub.
 */
package com.fenletor.android.mezzo.model

import android.net.Uri

import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.mezzo_core.model.HubRoom
import com.fenletor.mezzo_core.model.RoomGroupBase

class Room : DeviceSet<Room> {
    constructor(number: Long?) : super(number)

    constructor() : this(null)

    constructor(number: Long, name: String) : this(number) {
        setName(name)
    }

    override fun getEntityClass() = Room::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_ROOMS

    /**
     * Uses the row id as the hub's room id, whereas toHubModelByNumber uses the room number; both
     * values are narrowed with toInt.
     */
    override fun toHubModel(): RoomGroupBase {
        return HubRoom(
            id.toInt(), name
        )
    }

    override fun toHubModelByNumber(): RoomGroupBase {
        return HubRoom(
            number.toInt(), name
        )
    }

    override fun getType(): Int = 1

    companion object {
        /**
         * Widens the Int to a Long and looks up the room in the rooms table through the inherited
         * helper.
         */
        fun byNumber(number: Int): Room? {
            return byNumber(MezzoContentProvider.CONTENT_URI_ROOMS, number.toLong(), Room::class.java)
        }
    }
}
