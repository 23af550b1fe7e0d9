package com.fenletor.android.mezzo.model

import android.net.Uri
import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.utils.HubManager
import nl.qbusict.cupboard.annotation.Column

/** The stored value of one program option (by its number) of a hub. */
class ProgramOption(
    @Column("mezzo_id")
    var mezzoId: Long = 0,
    @Column("key")
    var key: Int = 0,
    @Column("value")
    var value: String? = null
) : DbModel<ProgramOption>() {

    override fun getEntityClass(): Class<ProgramOption> = ProgramOption::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_PROGRAM_OPTIONS

    companion object {
        /** The option of the current hub, or null. */
        @JvmStatic
        fun get(key: Int): ProgramOption? {
            val hubId = HubManager.hub?.id ?: return null
            return cupboard.query(MezzoContentProvider.CONTENT_URI_PROGRAM_OPTIONS, ProgramOption::class.java)
                .withSelection("mezzo_id = ? AND key = ?", hubId.toString(), key.toString())
                .get()
        }

        /** Stores the value of the option for the current hub, replacing the one stored. */
        @JvmStatic
        fun set(key: Int, value: String?) {
            val hubId = HubManager.requireHub().id
            val option = get(key) ?: ProgramOption(hubId, key)
            option.value = value
            option.updateDb()
        }
    }
}
