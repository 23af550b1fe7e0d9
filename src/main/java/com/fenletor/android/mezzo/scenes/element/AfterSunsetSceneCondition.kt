package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.model.AfterSunsetConditionModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class AfterSunsetSceneCondition(override val operand: Operand): AfterSunsetSunriseSceneCondition {

    override fun getPreview(context: Context) = context.getString(R.string.new_scene_condition_after_sunset)!!

    override fun changeOperandTo(operand: Operand): SceneCondition = copy(operand = operand)

    /**
     * Built anew on every read, so each access yields a separate model instance.
     */
    override val model get() = AfterSunsetConditionModel(operand)

}
