package com.fenletor.android.mezzo.api.events.processors.timers

import com.fenletor.android.mezzo.api.events.EventProcessing
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.utils.HubManager

/** A timer reset on the hub is no longer set: its row (or with number null, every timer row of the current hub) goes. */
class ResetTimersProcessor {

    fun process(number: Int?) {
        val hubId = HubManager.requireHub().id.toString()
        if (number == null) EventProcessing.providerCompartment.delete(MezzoContentProvider.CONTENT_URI_TIMERS, "mezzo_id = ?", hubId)
        else EventProcessing.providerCompartment.delete(MezzoContentProvider.CONTENT_URI_TIMERS, "mezzo_id = ? AND number = ?", hubId, number.toString())
    }
}
