package com.fenletor.android.mezzo.model

import android.net.Uri
import com.fenletor.android.mezzo.db.MezzoContentProvider
import nl.qbusict.cupboard.annotation.Column

/** A geofence of a hub: a circle around a point that runs the hub's scenes on entry or exit. */
class Geofence : DbModel<Geofence>() {
    @Column("mezzo_id") var mezzoId: Long = 0
    @Column("number") var number: Long = 0
    @Column("name") var name: String = ""
    @Column("lat") var lat: Double = 0.0
    @Column("lng") var lng: Double = 0.0
    /** The radius in metres. */
    @Column("radius") var size: Int = 0
    @Column("address") var address: String? = null
    @Column("status") var status: UserLocationStatus = UserLocationStatus.UNDEFINED

    override fun getEntityClass(): Class<Geofence> = Geofence::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_GEOFENCES
}
