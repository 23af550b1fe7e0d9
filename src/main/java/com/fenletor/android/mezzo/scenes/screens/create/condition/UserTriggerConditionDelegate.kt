/*
 * Represents a hand-run trigger for the condition screen, parcelling only the operand and the
 * scene being built.
 */
package com.fenletor.android.mezzo.scenes.screens.create.condition

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.fenletor.android.mezzo.scenes.element.SceneCondition
import com.fenletor.android.mezzo.scenes.element.UserTriggerSceneCondition
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * The scene is run by hand.
 */
@Parcelize
class UserTriggerConditionDelegate(val operand: Operand, override val sceneBuilder: SceneBuilder) : IConditionDelegate {
    /**
     * Left out of the parcel and rebuilt from operand by this initializer, so an unparcelled
     * delegate gets a fresh condition made from the same operand.
     */
    @IgnoredOnParcel
    override val condition: SceneCondition = UserTriggerSceneCondition(operand)

    /**
     * Shows only the condition's text.
     */
    override fun insertNestedView(fragment: Fragment, inflater: LayoutInflater, parent: ConstraintLayout) =
        parent.addConditionText(condition)
}
