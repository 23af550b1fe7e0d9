/*
 * Maps a user account on a hub to a database row that Cupboard reads and writes through the
 * content provider's phones URI. It can also turn that row into the wizard's User object. The
 * no-argument constructor leaves every field unset for the framework. The four-argument
 * constructor fills the fields and ties the user to the current hub.
 */
package com.fenletor.android.mezzo.model.devices

import android.net.Uri
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.DbModel
import com.fenletor.android.mezzo.model.IModelName
import com.fenletor.android.mezzo.model.types.UserType
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.mezzo.wizard.dtos.User
import nl.qbusict.cupboard.annotation.Column

class HubUser() : DbModel<HubUser>(), IModelName {
    constructor(idOnHub: Long, prefName: String, pin: String?, role: UserType?): this() {
        this.idOnHub = idOnHub
        this.prefName = prefName
        // The hub id is not a parameter: it comes from the hub that HubManager requires at
        // construction time, so building a user needs a current hub.
        this.mezzoId = HubManager.requireHub().id
        this.pin = pin
        this.role = role
    }

    /**
     * Returns null when the user has no preferred name set.
     */
    override fun getNameForReplacement(): String? = prefName

    @Column("id_on_hub")
    var idOnHub: Long? = null

    @Column("prefName")
    var prefName: String? = null

    @Column("mezzo_id")
    var mezzoId: Long = 0

    @Column("pin")
    var pin: String? = null

    @Column("role")
    var role: UserType? = null

    /** The hub's admin as the wizard keeps it: its pin is its code. */
    fun toWizardUser(): User =
        User(prefName.orEmpty(), idOnHub?.toInt() ?: 0, pin.orEmpty(), (role ?: UserType.UNKNOWN).coreCode)

    override fun getEntityClass(): Class<HubUser> = HubUser::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_PHONES

    companion object {
        const val SPHERE_USER_NAME = "Sphere"
        const val SPHERE_USER_APP_NAME = "System"
    }
}
