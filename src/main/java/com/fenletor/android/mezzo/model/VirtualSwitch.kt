package com.fenletor.android.mezzo.model

import android.net.Uri
import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import nl.qbusict.cupboard.annotation.Column

/** A virtual (aux) switch of a hub and whether it is off. */
class VirtualSwitch(
    @Column("mezzo_id") var mezzoId: Int = 0,
    @Column("number") var number: Int = 0,
    @Column("is_off") var isOff: Boolean = true
) : DbModel<VirtualSwitch>() {

    override fun getEntityClass(): Class<VirtualSwitch> = VirtualSwitch::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_VIRTUAL_SWITCH

    companion object {
        /** Removes every switch of the hub with this id. */
        @JvmStatic
        fun deleteAll(mezzoId: Int) {
            cupboard.delete(MezzoContentProvider.CONTENT_URI_VIRTUAL_SWITCH, "mezzo_id = ?", mezzoId.toString())
        }
    }
}
