/*
 * Immutable state of the scene wizard. Each screen copies it with changes and passes it on, and it
 * is parcelled by hand between screens. Edits go through the getChanged helpers, which swap
 * elements by equality and keep their order. toScene turns the final lists into the models the hub
 * stores, and the two flows tell screens whether they are creating, adding or changing.
 */
package com.fenletor.android.mezzo.scenes.model

import android.os.Parcel
import android.os.Parcelable
import com.fenletor.android.mezzo.scenes.element.BrokenSceneAction
import com.fenletor.android.mezzo.scenes.element.BrokenSceneCondition
import com.fenletor.android.mezzo.scenes.element.SceneAction
import com.fenletor.android.mezzo.scenes.element.SceneCondition
import com.fenletor.android.mezzo.scenes.element.condition.Operand

/**
 * The scene being created or edited, carried from screen to screen. number is null for a new
 * scene.
 */
data class SceneBuilder(
    val name: String = "",
    val number: Int? = null,
    val conditions: List<SceneCondition> = emptyList(),
    val actions: List<SceneAction> = emptyList(),
    val conditionFlow: ConditionFlow = DefaultConditionFlow,
    val actionFlow: ActionFlow = DefaultActionFlow,
    val isChanged: Boolean = false,
    val shouldScrollToEnd: Boolean = false,
    val isNewScene: Boolean = true,
    val isActive: Boolean = true
) : Parcelable {

    /**
     * A stored number marks an existing scene being edited.
     */
    val isEditing: Boolean get() = number != null

    /**
     * The wizard's own back and cancel buttons show only in the plain creation flow; adding or
     * changing from the review has its own back and save buttons.
     */
    val isCancelShown: Boolean
        get() = conditionFlow == DefaultConditionFlow && actionFlow == DefaultActionFlow

    /**
     * Leaving asks first when something was changed or the scene is not saved yet.
     */
    fun isNeededToShowCancelPopup(): Boolean = isChanged || !isEditing

    /**
     * Replaces by equality, so if the list holds duplicates, every match changes.
     */
    fun getChangedConditions(oldCondition: SceneCondition, newCondition: SceneCondition): List<SceneCondition> =
        getChangedElements(oldCondition, newCondition, conditions)

    /**
     * The same replacement, with the new element being the condition with its operand switched by
     * changeOperandTo.
     */
    fun getChangedConditions(condition: SceneCondition, operand: Operand): List<SceneCondition> =
        getChangedElements(condition, condition.changeOperandTo(operand), conditions)

    fun getChangedActions(oldAction: SceneAction, newAction: SceneAction): List<SceneAction> =
        getChangedElements(oldAction, newAction, actions)

    /**
     * A new scene is given number -1. The boolean passed after the number is true only when no
     * condition or action is broken.
     */
    fun toScene(mezzoId: Int): NewScene {
        // Computed once, because both the scene and isUserTriggerable use these models.
        val conditionModels = conditions.map { it.model }
        return NewScene(
            mezzoId,
            number ?: -1,
            conditions.none { it is BrokenSceneCondition } && actions.none { it is BrokenSceneAction },
            isActive,
            name,
            conditionModels,
            actions.map { it.model },
            NewScene.isUserTriggerable(conditionModels),
            NewScene.SCENE_DEFAULT_POSITION,
            null
        )
    }

    override fun describeContents(): Int = 0

    /**
     * The field order here must match createFromParcel exactly. Booleans are written as the ints 1
     * or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        // writeValue keeps null, so a new scene reads back with no number.
        dest.writeValue(number)
        dest.writeList(conditions)
        dest.writeList(actions)
        dest.writeParcelable(conditionFlow, flags)
        dest.writeParcelable(actionFlow, flags)
        dest.writeInt(if (isChanged) 1 else 0)
        dest.writeInt(if (shouldScrollToEnd) 1 else 0)
        dest.writeInt(if (isNewScene) 1 else 0)
        dest.writeInt(if (isActive) 1 else 0)
    }

    /**
     * getChangedElements example: replacing b in [a, b, c] with d gives [a, d, c], while replacing
     * an absent x returns the same elements.
     */
    companion object {
        /**
         * The list with oldElement replaced by newElement at its place; unchanged when absent.
         */
        fun <T> getChangedElements(oldElement: T, newElement: T, elements: List<T>): List<T> =
            elements.map { if (it == oldElement) newElement else it }

        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        @JvmField
        val CREATOR = object : Parcelable.Creator<SceneBuilder> {
            // Fields are read in the order they were written, and a missing flow throws on the !!
            // checks.
            override fun createFromParcel(parcel: Parcel): SceneBuilder {
                // The class loader is needed to read back the condition and action objects inside
                // the lists.
                val loader = SceneBuilder::class.java.classLoader
                return SceneBuilder(
                    name = parcel.readString().orEmpty(),
                    number = parcel.readValue(loader) as Int?,
                    conditions = parcel.readArrayList(loader) as List<SceneCondition>,
                    actions = parcel.readArrayList(loader) as List<SceneAction>,
                    conditionFlow = parcel.readParcelable(loader)!!,
                    actionFlow = parcel.readParcelable(loader)!!,
                    isChanged = parcel.readInt() == 1,
                    shouldScrollToEnd = parcel.readInt() == 1,
                    isNewScene = parcel.readInt() == 1,
                    isActive = parcel.readInt() == 1
                )
            }

            override fun newArray(size: Int): Array<SceneBuilder?> = arrayOfNulls(size)
        }
    }
}
