/*
 * Builds a scene's readable summary as styled text. It starts with the first condition and its
 * capitalized prefix, chains the remaining conditions by their AND or OR operand, and then joins
 * all actions with "and". Both parts go into one "then" template, which is parsed as HTML.
 * getDescription drives two recursive builders, each folding a list left to right into a growing
 * string.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.automation

import android.content.Context
import android.text.Spanned
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.BrokenSceneCondition
import com.fenletor.android.mezzo.scenes.element.SceneAction
import com.fenletor.android.mezzo.scenes.element.SceneCondition
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.getBrokenColor
import com.fenletor.android.mezzo.utils.parseFromHtml

interface SceneDescription {
    /**
     * Returns null when isValid is false. When it is true, both lists must be non-empty or an
     * IllegalStateException is thrown.
     */
    fun getDescription(
        context: Context,
        conditions: List<SceneCondition>,
        actions: List<SceneAction>,
        isValid: Boolean
    ): Spanned? = if (isValid) {
        if (conditions.isEmpty() || actions.isEmpty()) {
            throw IllegalStateException("Check failed.")
        }

        val firstCondition = conditions.first()
        val brokenFirstCondition = firstCondition is BrokenSceneCondition

        val conditionsDescription: String = if (brokenFirstCondition) {
            context.getString(
                R.string.new_scene_condition_scene_broken_condition_capitalized,
                getBrokenColor(context)
            )
        } else {
            firstCondition.getDescription(context)
        }.let {
            if (conditions.size > 1) {
                buildConditionsDescription(
                    0,
                    context,
                    it,
                    conditions.subList(1, conditions.size)
                )
            } else {
                it
            }
        }.let { str ->
            if (brokenFirstCondition) {
                // A broken first condition already has its own capitalized text, so no prefix is
                // added.
                str
            } else {
                context.getString(firstCondition.prefix.capitalized, str)
            }
        }

        val description = actions.first().getDescription(context).let {
            if (actions.size > 1) {
                buildActionsDescription(
                    0,
                    context,
                    it,
                    actions.subList(1, actions.size)
                )
            } else {
                it
            }
        }

        val fullDescription = context.getString(
            R.string.new_scene_action_scene_then_description_replaceable,
            conditionsDescription,
            description
        )

        fullDescription.parseFromHtml()
    } else {
        null
    }

    /**
     * Works as a left fold by recursion. For first condition A followed by [B(AND), C(OR)], index
     * 0 formats the AND template with A and B. Index 1 then formats the OR template with that
     * result and C. Callers must pass a non-empty list.
     */
    private fun buildConditionsDescription(
        index: Int,
        context: Context,
        previousDescription: String,
        conditions: List<SceneCondition>
    ): String {
        val condition = conditions[index].let {
            val description = it.getDescription(context)
            // Broken conditions skip the lowercase prefix, which matches how the first condition
            // is handled.
            if (it is BrokenSceneCondition) {
                description
            } else {
                context.getString(it.prefix.lowercase, description)
            }
        }
        val newDescription = context.getString(
            getOperandString(conditions[index].operand),
            previousDescription,
            condition
        )

        return if (index < conditions.size - 1) {
            buildConditionsDescription(index + 1, context, newDescription, conditions)
        } else {
            newDescription
        }
    }

    /**
     * The same fold as for conditions, but every action is joined with the AND template, whatever
     * its position.
     */
    private fun buildActionsDescription(
        index: Int,
        context: Context,
        previousDescription: String,
        actions: List<SceneAction>
    ): String {
        val newDescription = context.getString(
            R.string.new_scene_condition_scene_and_operand_replaceable,
            previousDescription,
            actions[index].getDescription(context)
        )

        return if (index < actions.size - 1) {
            buildActionsDescription(index + 1, context, newDescription, actions)
        } else {
            newDescription
        }
    }

    /**
     * Maps an operand to the string resource used as the two-argument join template.
     */
    private fun getOperandString(operand: Operand): Int = when (operand) {
        Operand.FIRST -> R.string.scene_empty
        Operand.AND -> R.string.new_scene_condition_scene_and_operand_replaceable
        Operand.OR -> R.string.new_scene_condition_scene_or_operand_replaceable
    }
}
