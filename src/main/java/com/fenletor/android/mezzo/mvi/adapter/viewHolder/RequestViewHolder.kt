/*
 * Binds a user request row in the shared wizard layout, with the name in both text slots and the
 * subtitle string below. The right icon is always visible, and tapping it sends only the request's
 * id to the callback from the adapter.
 */
package com.fenletor.android.mezzo.mvi.adapter.viewHolder

import androidx.core.view.isVisible
import com.fenletor.android.mezzo.databinding.WizardItemBinding
import com.fenletor.android.mezzo.mvi.adapter.HubItemState

class RequestViewHolder(
    binding: WizardItemBinding,
    val onButtonClick: (Long) -> Unit
) : BaseHubViewHolder<WizardItemBinding>(binding) {
    override fun onBind(item: HubItemState) {
        (item as? HubItemState.RequestItem)?.let {
            binding.icon.setImageResource(it.icon)
            binding.hubSsidText.text = it.name
            binding.hubNameText.text = it.name
            binding.userRoleText.text =
                binding.root.context.getString(it.subtitle)
            binding.rightIcon.isVisible = true

            binding.rightIcon.setOnClickListener{
                onButtonClick(item.id)
            }
        }
    }
}
