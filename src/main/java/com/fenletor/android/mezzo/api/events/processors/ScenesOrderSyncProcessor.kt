/*
 * Updates the stored position of NewScene rows from a ScenesOrderListResponse, limited to rows
 * whose mezzo_number equals the current hub's id. Patches are matched to scenes by model number,
 * and hard merge is switched off. buildModel returns null for every patch, so no new scene is ever
 * built from one.
 */
package com.fenletor.android.mezzo.api.events.processors

import android.net.Uri
import com.fenletor.android.mezzo.api.events.processors.base.SyncByPatchProcessor
import com.fenletor.android.mezzo.api.response.ScenesOrderListResponse
import com.fenletor.android.mezzo.api.response.json.entitiesOrder.OrderedEntity
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.scenes.model.NewScene
import com.fenletor.android.mezzo.utils.HubManager

class ScenesOrderSyncProcessor :
    SyncByPatchProcessor<NewScene, OrderedEntity, Int, ScenesOrderListResponse>() {
    override fun useHardMerge() = false

    override fun buildModel(patch: OrderedEntity): NewScene? = null

    override fun patchModel(model: NewScene, patch: OrderedEntity) = model.apply {
        position = patch.position
    }

    override fun getEntityUri(): Uri? = MezzoContentProvider.CONTENT_URI_NEW_SCENES

    override fun getEntityClass(): Class<NewScene> = NewScene::class.java

    /**
     * A patch with a null modelNumber matches no scene; otherwise the scene's number must equal
     * modelNumber converted with toInt().
     */
    override fun compare(model: NewScene, patch: OrderedEntity) =
        patch.modelNumber?.let { model.number == it.toInt() } ?: false

    override fun getPatchList(response: ScenesOrderListResponse) = response.list.toMutableList()

    override fun getId(entity: NewScene) = entity.id!!.toInt()

    override fun getWhere() = "mezzo_number = ${HubManager.requireHub().id}"
}
