/*
 * Represents one stored scene as a Cupboard entity, with each property mapped to the column named
 * in its @Column annotation and the table given by getTableUri. toJson turns the scene into three
 * JSON strings: a scene-info block built from name, number and isActive, then the conditions list
 * and the actions list. The companion decides whether a list of conditions makes a scene
 * user-triggerable, and it supplies the default position.
 */
package com.fenletor.android.mezzo.scenes.model

import android.content.Context
import android.net.Uri
import android.text.Spanned
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.DbModel
import com.fenletor.android.mezzo.mvp.view.fragment.automation.SceneDescription
import com.fenletor.android.mezzo.scenes.element.SceneAction
import com.fenletor.android.mezzo.scenes.element.SceneCondition
import com.fenletor.android.mezzo.scenes.element.condition.ConditionType
import com.fenletor.android.mezzo.scenes.serialization.getSceneGson
import com.fenletor.android.mezzo.scenes.serialization.serializeSceneInfo
import nl.qbusict.cupboard.annotation.Column

data class NewScene(
    @Column("mezzo_number")
    var mezzoId: Int,
    @Column("number")
    var number: Int,
    @Column("is_valid")
    var isValid: Boolean,
    @Column("is_active")
    var isActive: Boolean,
    @Column("name")
    var name: String,
    @Column("conditions")
    var conditions: List<ConditionModel>,
    @Column("actions")
    var actions: List<ActionModel>,
    @Column("is_user_triggerable")
    var isUserTriggerable: Boolean,
    @Column("position")
    var position: Int,
    @Column("is_next_value_active")
    var isNextValueActive: Boolean?
) : DbModel<NewScene>(), SceneDescription {

    /**
     * Fills every field with a placeholder: -1 for mezzoId and number, false flags, an empty name,
     * empty lists, the default position and a null next-value flag.
     */
    @Deprecated("For Cupboard framework only")
    constructor() : this(-1, -1, false, false, "", emptyList(), emptyList(), false, SCENE_DEFAULT_POSITION, null)

    /**
     * The first element holds only name, number and isActive. The other columns, such as mezzoId,
     * position and isValid, are not in any of the three strings. One Gson instance from
     * getSceneGson serializes all three parts.
     */
    fun toJson(): Triple<String, String, String> {

        val gson = getSceneGson()

        val sceneInfo = serializeSceneInfo(name = name, number = number, isActive =  isActive, gson =  gson)
        val conditionsJson = gson.toJson(conditions)
        val actionsJson = gson.toJson(actions)

        return Triple(sceneInfo, conditionsJson, actionsJson)
    }

    override fun getEntityClass(): Class<NewScene> = NewScene::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_NEW_SCENES

    /**
     * Forwards unchanged to SceneDescription's default implementation. The description is built
     * from the conditions and actions passed in as parameters, not from this scene's own lists.
     */
    override fun getDescription(
        context: Context,
        conditions: List<SceneCondition>,
        actions: List<SceneAction>,
        showDetails: Boolean
    ): Spanned? =super<SceneDescription>.getDescription(context, conditions, actions, showDetails)

    companion object {
        // Used by the no-argument constructor.
        const val SCENE_DEFAULT_POSITION = -1

        // True only when some TypeConditionModel in the list has type USER_TRIGGER. Other
        // condition models are skipped, and an empty list gives false.
        fun isUserTriggerable(conditions: List<ConditionModel>) =
            conditions.filterIsInstance<TypeConditionModel>()
                .map { it.type }
                .contains(ConditionType.USER_TRIGGER)
    }
}
