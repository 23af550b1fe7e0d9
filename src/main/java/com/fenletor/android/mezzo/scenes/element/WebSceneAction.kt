/*
 * Builds the web-action model from only the type and the cloud number. The text and users never
 * enter the model and serve only the preview and the description. The description picks a string
 * by type and fills it with the users' names.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.SharedSceneEntity
import com.fenletor.android.mezzo.scenes.element.action.data.WebActionFullType
import com.fenletor.android.mezzo.scenes.element.data.WebActionData
import com.fenletor.android.mezzo.scenes.model.ActionModel
import com.fenletor.android.mezzo.scenes.model.WebActionModel
import kotlinx.parcelize.Parcelize

/**
 * A push notification, e-mail or web request sent by the cloud to users. number is set once the
 * cloud has created it.
 */
@Parcelize
data class WebSceneAction(
    val type: WebActionFullType,
    val text: String,
    val users: List<SharedSceneEntity>,
    var number: Int = 0
) : HealthySceneAction {
    /**
     * A getter over a var, so a number assigned after construction appears in the next model
     * built; until then it carries the default 0.
     */
    override val model: ActionModel get() = WebActionModel(WebActionData(number, type))

    override fun getPreview(context: Context): String = text

    /**
     * The when covers all three enum constants, so no else branch is needed. Names are joined with
     * joinToString's default ", " separator: two users named first and second give "first,
     * second", and an empty list gives an empty string.
     */
    override fun getDescription(context: Context): String = context.getString(
        when (type) {
            WebActionFullType.PUSH -> R.string.new_scene_action_scene_push_description
            WebActionFullType.EMAIL -> R.string.new_scene_action_scene_email_description
            WebActionFullType.REQUEST -> R.string.new_scene_action_scene_web_request_description
        },
        users.joinToString { it.name }
    )
}
