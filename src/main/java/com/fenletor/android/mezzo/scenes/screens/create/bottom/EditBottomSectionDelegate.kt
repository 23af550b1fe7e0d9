package com.fenletor.android.mezzo.scenes.screens.create.bottom

import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenletor.android.mezzo.R

/**
 * Adding or changing an element from the review: cancel, or save and go back to the review.
 */
class EditBottomSectionDelegate(
    private val onCancelClickListener: () -> Unit,
    private val onSaveClickListener: () -> Unit
) : IBottomSectionDelegate {
    override fun setupBinding(inflater: LayoutInflater, parent: ViewGroup) = parent.addButtonRow(
        R.string.new_scene_edit_cancel_button to onCancelClickListener,
        R.string.new_scene_edit_save_button to onSaveClickListener
    )
}
