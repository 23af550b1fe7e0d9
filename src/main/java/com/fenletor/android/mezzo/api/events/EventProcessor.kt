package com.fenletor.android.mezzo.api.events

/**
 * Handles one kind of response from the hub or the cloud, usually by writing it to the local
 * database.
 */
interface EventProcessor<T> {
    fun process(event: T)
}
