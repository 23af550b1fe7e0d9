package com.fenletor.android.mezzo.api.events.processors.base

import com.fenletor.android.mezzo.api.events.EventProcessing
import com.fenletor.android.mezzo.api.events.EventProcessor

/**
 * A processor that is handed the event processing, for its content provider, with each event.
 */
abstract class BaseProcessor<T> : EventProcessor<T> {

    abstract fun processEvent(event: T, processing: EventProcessing)

    override fun process(event: T) = processEvent(event, EventProcessing)
}
