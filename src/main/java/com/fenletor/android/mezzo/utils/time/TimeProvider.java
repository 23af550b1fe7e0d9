package com.fenletor.android.mezzo.utils.time;

/**
 * The clock the sync rules read, so tests can set the time.
 */
public interface TimeProvider {
    long getEpochMilliseconds();
}
