package com.fenletor.android.mezzo.model

import android.net.Uri
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.sync.SyncDataType
import nl.qbusict.cupboard.annotation.Column

/**
 * A hub's row of sync counters. The counter values the hub last reported are kept in memory per
 * data type; cleared values make the next sync fetch that type again.
 */
class SyncCounter(
    @Column("mezzo_id")
    var mezzoId: Long = 0
) : DbModel<SyncCounter>() {

    override fun getEntityClass(): Class<SyncCounter> = SyncCounter::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_SYNC_COUNTERS

    companion object {
        private val counters = java.util.concurrent.ConcurrentHashMap<SyncDataType, Any>()

        @JvmStatic
        fun getCounter(type: SyncDataType): Any? = counters[type]

        /** Stores the value; null forgets it. */
        @JvmStatic
        @JvmOverloads
        fun updateCounter(type: SyncDataType, value: Any? = null) {
            if (value == null) counters.remove(type) else counters[type] = value
        }
    }
}
