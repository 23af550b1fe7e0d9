/*
 * Supplies the group-specific hooks for SyncByPatchProcessor, working from one reply that holds
 * one group. A stored Group matches the patch when its number equals the patch id; a match gets
 * the patch's name, otherwise a new Group is built for the current hub. Stored rows are looked up
 * by the number given to the constructor and the current hub's id, so a hub must be set or
 * requireHub is reached with none.
 */
package com.fenletor.android.mezzo.api.events.processors

import android.net.Uri

import com.fenletor.android.mezzo.api.events.processors.base.SyncByPatchProcessor
import com.fenletor.android.mezzo.api.response.HubSimpleModelResponse
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.Group
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.mezzo_core.model.RoomGroupBase

class GroupSyncByPatchProcessor(
    private val number: Long
) : SyncByPatchProcessor<Group, RoomGroupBase, Long, HubSimpleModelResponse>() {
    override fun getId(entity: Group): Long = entity.id

    /**
     * The reply holds a single group, so the patch list always has exactly one element.
     */
    override fun getPatchList(response: HubSimpleModelResponse): List<RoomGroupBase> =
        mutableListOf(response.hubSimpleModel)

    /**
     * A group with no number never matches, whatever the patch id.
     */
    override fun compare(model: Group, patch: RoomGroupBase): Boolean =
        model.number != null && model.number == patch.id

    /**
     * Only the name is copied; the same instance is changed and returned.
     */
    override fun patchModel(model: Group, patch: RoomGroupBase): Group {
        model.name = patch.name
        return model
    }

    /**
     * The new group is tied to the hub from requireHub at the moment it is built.
     */
    override fun buildModel(patch: RoomGroupBase): Group =
        Group(patch.id, patch.name).apply { mezzoId = HubManager.requireHub().id }

    override fun getEntityUri(): Uri = MezzoContentProvider.CONTENT_URI_GROUPS
    override fun getEntityClass(): Class<Group> = Group::class.java
    /**
     * The hub id is read on each call, so the filter follows whichever hub is current when it
     * runs.
     */
    override fun getWhere(): String = "number = $number AND mezzo_id = ${HubManager.requireHub().id}"
}
