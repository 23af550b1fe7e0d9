/*
 * Syncs the timer list from a GetTimersResponse into the stored Timer rows by giving the
 * SyncByPatchProcessor base its hooks. A patch matches a stored timer when their numbers agree and
 * the stored timer belongs to the current hub, and getWhere limits the rows to that hub.
 */
package com.fenletor.android.mezzo.api.events.processors.timers

import android.net.Uri
import com.fenletor.android.mezzo.api.events.processors.base.SyncByPatchProcessor
import com.fenletor.android.mezzo.api.response.timers.GetTimersResponse
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.model.Timer
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.mezzo_core.model.timer.MezzoTimer

class GetTimersProcessor : SyncByPatchProcessor<Timer, MezzoTimer, Long, GetTimersResponse>() {
    override fun getId(entity: Timer): Long {
        return entity.id
    }

    override fun getPatchList(response: GetTimersResponse): List<MezzoTimer> {
        return response.timers
    }

    /**
     * Rebuilds the timer from the patch but keeps the mezzoId of the stored row.
     */
    override fun patchModel(model: Timer, patch: MezzoTimer): Timer = Timer.fromCoreTimer(patch,
            model.mezzoId)

    /**
     * New timers are tied to Mezzo.current. checkNotNull throws IllegalStateException when there
     * is none, and the !! throws when its id is null.
     */
    override fun buildModel(patch: MezzoTimer): Timer? = Timer.fromCoreTimer(patch,
            checkNotNull(Mezzo.current).id!!)

    override fun getEntityUri(): Uri = MezzoContentProvider.CONTENT_URI_TIMERS

    override fun getEntityClass(): Class<Timer> = Timer::class.java

    override fun compare(model: Timer, patch: MezzoTimer): Boolean =
            model.number == patch.number &&
                    model.mezzoId == HubManager.requireHub().id

    override fun getWhere(): String? = "mezzo_id = ${HubManager.requireHub().id!!}"
}
