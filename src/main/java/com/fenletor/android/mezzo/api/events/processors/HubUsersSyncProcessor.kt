/*
 * Maps hub user records from a HubUserListResponse onto stored HubUser rows through the
 * SyncByPatchProcessor hooks. A patch either builds a new HubUser or overwrites the idOnHub, name,
 * pin and role of the stored one it matches. Patches and stored rows are paired by equal idOnHub,
 * and only rows whose mezzo_id is the current hub's id are considered. Both paths rename the hub's
 * "Sphere" user to "System".
 */
package com.fenletor.android.mezzo.api.events.processors

import android.net.Uri
import com.fenletor.android.mezzo.api.events.processors.base.SyncByPatchProcessor
import com.fenletor.android.mezzo.api.response.HubUserListResponse
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.devices.HubUser
import com.fenletor.android.mezzo.utils.HubManager

class HubUsersSyncProcessor : SyncByPatchProcessor<HubUser, HubUser, Long, HubUserListResponse>() {

    /**
     * Non-null asserted, so a stored HubUser without an id throws NullPointerException here.
     */
    override fun getId(entity: HubUser) = entity.id!!

    override fun getPatchList(response: HubUserListResponse) = response.hubUsers

    override fun buildModel(patch: HubUser): HubUser {
        // The hub's own "Sphere" user is shown as "System"
        val prefName = if (patch.prefName == "Sphere")
            "System"
        else
            patch.prefName ?: throw RuntimeException("Cannot create a Phone without 'prefName' property")
        val idOnHub = patch.idOnHub ?: throw RuntimeException("Cannot create a Phone without 'idOnHub' property")
        return HubUser(idOnHub, prefName, patch.pin, patch.role)
    }

    override fun patchModel(model: HubUser, patch: HubUser) = model.apply {
        this.idOnHub = patch.idOnHub
        this.prefName = if (patch.prefName == "Sphere") "System" else patch.prefName
        this.pin = patch.pin
        this.role = patch.role
    }

    override fun getEntityUri(): Uri = MezzoContentProvider.CONTENT_URI_PHONES

    override fun getEntityClass() = HubUser::class.java

    override fun compare(model: HubUser, patch: HubUser) = model.idOnHub == patch.idOnHub

    override fun getWhere(): String? = "mezzo_id = ${HubManager.requireHub().id}"
}
