package com.fenletor.android.mezzo.scenes.screens.create.condition

import android.os.Parcelable
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.fenletor.android.mezzo.scenes.element.SceneCondition
import com.fenletor.android.mezzo.scenes.model.SceneBuilder

/**
 * The condition shown on the condition screen, and the views that show and change it.
 */
interface IConditionDelegate : Parcelable {
    val condition: SceneCondition
    val sceneBuilder: SceneBuilder

    fun insertNestedView(fragment: Fragment, inflater: LayoutInflater, parent: ConstraintLayout)
}
