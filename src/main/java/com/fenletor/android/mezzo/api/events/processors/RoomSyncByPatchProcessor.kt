/*
 * Syncs one room, carried as the single model of a HubSimpleModelResponse, with the stored Room
 * rows whose number equals the constructor's number on the current hub. A new Room takes the
 * patch's id and name plus the current hub's id, while an existing one has only its name replaced.
 */
package com.fenletor.android.mezzo.api.events.processors

import android.net.Uri
import com.fenletor.android.mezzo.api.events.processors.base.SyncByPatchProcessor
import com.fenletor.android.mezzo.api.response.HubSimpleModelResponse
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.Room
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.mezzo_core.model.RoomGroupBase

class RoomSyncByPatchProcessor(private val number: Long) : SyncByPatchProcessor<Room, RoomGroupBase, Long, HubSimpleModelResponse>() {

    override fun getId(entity: Room) = entity.id!!

    override fun getPatchList(response: HubSimpleModelResponse) = mutableListOf(response.hubSimpleModel)

    override fun buildModel(patch: RoomGroupBase): Room = Room(patch.id, patch.name).apply {
        mezzoId = HubManager.requireHub().id
    }

    override fun patchModel(model: Room, patch: RoomGroupBase) = model.apply {
        this.name = patch.name
    }

    override fun getEntityUri(): Uri = MezzoContentProvider.CONTENT_URI_ROOMS

    override fun getEntityClass() = Room::class.java

    /**
     * A stored room with a null number never matches, so no patch can update it.
     */
    override fun compare(model: Room, patch: RoomGroupBase) = model.number.let { it != null && it == patch.id }

    override fun getWhere(): String? = "number = $number AND mezzo_id = ${HubManager.requireHub().id}"
}
