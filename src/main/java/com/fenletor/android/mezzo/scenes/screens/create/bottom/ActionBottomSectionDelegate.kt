/*
 * Ignores the inflater and adds to parent one row of two equally wide buttons, add first and
 * review second. Each button runs the click function passed in the constructor.
 */
package com.fenletor.android.mezzo.scenes.screens.create.bottom

import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenletor.android.mezzo.R

/**
 * Creating a scene: add another action, or review the scene.
 */
class ActionBottomSectionDelegate(
    private val onAddClickListener: () -> Unit,
    private val onReviewClickListener: () -> Unit
) : IBottomSectionDelegate {
    override fun setupBinding(inflater: LayoutInflater, parent: ViewGroup) = parent.addButtonRow(
        R.string.new_scene_action_add_button to onAddClickListener,
        R.string.new_scene_action_review_button to onReviewClickListener
    )
}
