package com.fenletor.android.mezzo.model

import android.net.Uri
import com.fenletor.android.mezzo.db.MezzoContentProvider
import nl.qbusict.cupboard.annotation.Column

/** A web action of a scene: a URL the app calls when the scene runs. */
class WebAction : DbModel<WebAction>() {
    @Column("mezzo_number") var mezzoId: Long = 0
    @Column("scene_number") var sceneNumber: Int = 0
    @Column("url") var url: String = ""

    override fun getEntityClass(): Class<WebAction> = WebAction::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_WEB_ACTION
}
