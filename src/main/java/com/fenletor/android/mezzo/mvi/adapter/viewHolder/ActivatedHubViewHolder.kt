/*
 * Binds an activated hub row with its icon, name, SSID, role text and switch button. When the hub
 * is editable, the whole row becomes tappable and starts a rename with the current id, name and
 * SSID. Because holders are reused, each bind sets or clears every listener and background rather
 * than keeping those of the previous row.
 */
package com.fenletor.android.mezzo.mvi.adapter.viewHolder

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.HubItemBinding
import com.fenletor.android.mezzo.mvi.adapter.HubItemState

class ActivatedHubViewHolder(
    binding: HubItemBinding,
    val onSwitchClick: (Long) -> Unit,
    val onNameChangeClick: (Long, String, String) -> Unit
) : BaseHubViewHolder<HubItemBinding>(binding) {
    /**
     * This is captured at construction, before any bind replaces it, so the non-editable branch
     * can restore the layout's original background.
     */
    private val defaultBackground = binding.root.background

    override fun onBind(item: HubItemState) {
        (item as? HubItemState.ActivatedHubItem)?.let {
            binding.icon.setImageResource(it.icon)
            binding.hubNameText.text = it.name
            binding.hubSsidText.text = it.ssid
            binding.userRoleText.text =
                binding.root.context.getString(item.role)
            binding.switchBtn.isVisible = it.isSwitchVisible
            binding.switchBtn.setOnClickListener {
                onSwitchClick(item.id)
            }
            binding.editImage.isVisible = it.isEditable
            if (item.isEditable) {
                binding.root.setOnClickListener {
                    onNameChangeClick(item.id, item.name, item.ssid)
                }
                binding.root.background = ContextCompat.getDrawable(
                    binding.root.context,
                    R.drawable.ripple_background_without_coroners_selector
                )
            } else {
                // setOnClickListener marks a view clickable even when it is given null, so
                // clickability is turned off explicitly afterwards.
                binding.root.setOnClickListener(null)
                binding.root.isClickable = false
                binding.root.background = defaultBackground
            }
        }
    }
}
