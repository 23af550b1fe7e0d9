/*
 * Syncs the single user from a GetMeResponse with stored SphereUser rows, pairing them by userId,
 * with hard merge switched off.
 */
package com.fenletor.android.mezzo.api.events.processors

import android.net.Uri
import com.fenletor.android.mezzo.api.events.processors.base.SyncByPatchProcessor
import com.fenletor.android.mezzo.api.model.SphereUser
import com.fenletor.android.mezzo.api.response.sphereUsers.GetMeResponse
import com.fenletor.android.mezzo.db.MezzoContentProvider

class SphereUserSyncProcessor :
    SyncByPatchProcessor<SphereUser, SphereUser, Long, GetMeResponse>() {

    override fun getId(entity: SphereUser) = entity.id!!

    override fun getPatchList(response: GetMeResponse) = mutableListOf(response.user)

    override fun getEntityUri(): Uri? = MezzoContentProvider.CONTENT_URI_SPHERE_USER

    override fun getEntityClass(): Class<SphereUser> = SphereUser::class.java

    override fun compare(model: SphereUser, patch: SphereUser) = model.userId == patch.userId

    override fun useHardMerge() = false

    /**
     * No mapping is done: the patch itself is returned both as a new model and in place of a
     * matched stored model, so none of the stored object's fields, its id included, are carried
     * over.
     */
    override fun buildModel(patch: SphereUser) = patch

    override fun patchModel(model: SphereUser, patch: SphereUser) = patch
}
