package com.fenletor.android.mezzo.api.events.processors.wrappers

import com.fenletor.android.mezzo.api.events.EventProcessing
import com.fenletor.android.mezzo.api.events.processors.util.DBAction

/**
 * Work done around a stored row: before runs ahead of the write (e.g. default names), after runs
 * once the row is written and has its id (e.g. related rows, cloud updates).
 */
open class DBActionWrapper<T>(
    private var before: ((T, DBAction, EventProcessing) -> Unit)?,
    private var after: ((T, DBAction, EventProcessing) -> Unit)?
) {

    constructor() : this(null, null)

    fun init(
        before: ((T, DBAction, EventProcessing) -> Unit)?,
        after: ((T, DBAction, EventProcessing) -> Unit)?
    ) {
        this.before = before
        this.after = after
    }

    fun before(model: T, action: DBAction, processing: EventProcessing) {
        before?.invoke(model, action, processing)
    }

    fun after(model: T, action: DBAction, processing: EventProcessing) {
        after?.invoke(model, action, processing)
    }
}
