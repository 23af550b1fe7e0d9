/*
 * Stores a scene's web actions as Cupboard rows keyed by hub id and scene number, and limits reads
 * and deletes to the current hub. The companion builds one selection and one argument list for
 * both, so a read and a delete for the same scene match the same rows.
 */
package com.fenletor.android.mezzo.model

import android.net.Uri
import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.scenes.element.action.data.WebActionFullType
import com.fenletor.android.mezzo.utils.HubManager
import nl.qbusict.cupboard.annotation.Column

/** A web action of a scene: a push, e-mail or request with its text, sent to users when the scene runs. */
class WebAction(
    @Column("mezzo_id") var mezzoId: Int = 0,
    @Column("scene_number") var sceneNumber: Int = 0,
    @Column("number") var number: Int = 0,
    @Column("type") var type: WebActionFullType = WebActionFullType.PUSH,
    @Column("user_numbers") var userNumbers: List<Int> = emptyList(),
    @Column("text") var text: String = ""
) : DbModel<WebAction>() {

    override fun getEntityClass(): Class<WebAction> = WebAction::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_WEB_ACTION

    companion object {
        private const val SELECTION = "mezzo_id = ? AND scene_number = ?"

        /**
         * Reads the current hub through HubManager.requireHub on every call. The order must match
         * SELECTION, hub id first and then scene number, so hub 7 and scene 3 give ["7", "3"].
         */
        private fun args(sceneNumber: Int) = arrayOf(HubManager.requireHub().id.toString(), sceneNumber.toString())

        /** The current hub's web actions of the scene. */
        fun getAllBySceneNumber(sceneNumber: Int): List<WebAction> =
            cupboard.query(MezzoContentProvider.CONTENT_URI_WEB_ACTION, WebAction::class.java)
                .withSelection(SELECTION, *args(sceneNumber)).list()

        /**
         * Removes every web action of this scene for the current hub only, so rows of other hubs
         * with the same scene number are kept.
         */
        fun deleteBySceneNumber(sceneNumber: Int) {
            cupboard.delete(MezzoContentProvider.CONTENT_URI_WEB_ACTION, SELECTION, *args(sceneNumber))
        }
    }
}
