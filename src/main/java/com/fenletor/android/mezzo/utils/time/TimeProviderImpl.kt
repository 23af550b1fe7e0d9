/*
 * Reads the device wall clock in milliseconds since the Unix epoch.
 */
package com.fenletor.android.mezzo.utils.time

class TimeProviderImpl : TimeProvider {
    override fun getEpochMilliseconds(): Long = System.currentTimeMillis()
}
