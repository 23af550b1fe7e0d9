package com.fenletor.android.mezzo.scenes.screens.create.bottom

import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenletor.android.mezzo.R

/**
 * Creating a scene: add a condition with AND or OR, or go on to the actions.
 */
class ConditionBottomSectionDelegate(
    private val onAndClicked: () -> Unit,
    private val onOrClicked: () -> Unit,
    private val onNextClicked: () -> Unit
) : IBottomSectionDelegate {
    override fun setupBinding(inflater: LayoutInflater, parent: ViewGroup) = parent.addButtonRow(
        R.string.new_scene_condition_and_button to onAndClicked,
        R.string.new_scene_condition_or_button to onOrClicked,
        R.string.new_scene_condition_next_button to onNextClicked
    )
}
