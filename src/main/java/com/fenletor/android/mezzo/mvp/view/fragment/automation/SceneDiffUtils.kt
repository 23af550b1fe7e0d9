/*
 * Lets ListAdapter match scenes by their number and redraw a row only when the old and new
 * SceneModel are not equal.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.automation

import androidx.recyclerview.widget.DiffUtil

class SceneDiffUtils : DiffUtil.ItemCallback<SceneModel>() {
    override fun areItemsTheSame(oldItem: SceneModel, newItem: SceneModel): Boolean =
        oldItem.number == newItem.number

    override fun areContentsTheSame(oldItem: SceneModel, newItem: SceneModel): Boolean =
        oldItem == newItem

}
