package com.fenletor.android.mezzo.mvp.view.fragment.automation

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.fenletor.android.mezzo.databinding.SceneListItemBinding

/**
 * One scene: its name and description, its on/off switch and, when expanded, its buttons. A scene
 * the user can run by hand shows the activate button.
 */
class SceneViewHolder(val binding: SceneListItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun onBind(item: SceneModel) {
        with(binding) {
            nameTextView.text = item.name
            descriptionTextView.text = item.description.description
            switchButton.isChecked = item.isActive
            switchButton.isEnabled = !item.isProgress && item.isValid
            activateButton.isVisible = item.isUserTriggerable && item.isValid
            buttonsLayout.isVisible = item.isExpanded
        }
    }
}
