package com.fenletor.android.mezzo.model

import android.net.Uri
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.mezzo_core.model.HubGroup
import com.fenletor.mezzo_core.model.RoomGroupBase

class Group(number: Long?) : DeviceSet<Group>(number) {
    companion object {
        fun byNumber(number: Int): Group {
            // The Int number is widened to match the Long key used in the groups table.
            return DeviceSet.byNumber(MezzoContentProvider.CONTENT_URI_GROUPS, number.toLong(), Group::class.java)
        }
    }

    constructor() : this(null)

    constructor(number: Long, name: String): this(number) {
        setName(name)
    }

    override fun getEntityClass(): Class<Group> = Group::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_GROUPS


    override fun getType(): Int = 0

    /**
     * Converts this entity to a HubGroup model.
     *
     * @return A [HubGroup] representing this entity.
     */
    override fun toHubModel(): RoomGroupBase {
        // This uses the database id. toHubModelByNumber uses the group number instead. Both narrow
        // Long to Int, so values above Int.MAX_VALUE wrap.
        return HubGroup(
            groupId = this.id.toInt(),
            groupName = name
        )
    }

    /**
     * Converts this entity to a HubGroup model using the group number.
     *
     * @return A [HubGroup] representing this entity using the group number.
     */
    override fun toHubModelByNumber(): RoomGroupBase {
        return HubGroup(
            groupId = this.number.toInt(),
            groupName = name
        )
    }

}
