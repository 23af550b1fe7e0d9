package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.model.ActionModel
import com.fenletor.android.mezzo.scenes.model.BrokenActionModel
import kotlinx.parcelize.Parcelize

/**
 * An action whose device, room, timer or web action no longer exists.
 */
@Parcelize
object BrokenSceneAction : SceneAction {
    override val model: ActionModel get() = BrokenActionModel

    override fun getDescription(context: Context): String =
        context.getString(R.string.new_scene_action_scene_broken_action, getBrokenColor(context))
}
