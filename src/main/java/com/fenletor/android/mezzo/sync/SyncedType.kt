package com.fenletor.android.mezzo.sync

/**
 * Emitted by SyncManager right after a type's build completes, so a run's listeners can tell the
 * types that are done from the markers and build output around them.
 */
class SyncedType(val type: SyncDataType)

val Any?.isSynced: Boolean get() = this is SyncedType

val Any?.type: SyncDataType get() = (this as SyncedType).type
