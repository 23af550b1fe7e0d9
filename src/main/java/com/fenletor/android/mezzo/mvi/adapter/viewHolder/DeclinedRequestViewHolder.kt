/*
 * Binds a declined request row in the shared wizard layout, showing the name in both text slots
 * and the subtitle resource as the third line. The right icon is always shown, and tapping it
 * sends the request's id and name to the callback from the adapter.
 */
package com.fenletor.android.mezzo.mvi.adapter.viewHolder

import androidx.core.view.isVisible
import com.fenletor.android.mezzo.databinding.WizardItemBinding
import com.fenletor.android.mezzo.mvi.adapter.HubItemState

class DeclinedRequestViewHolder(
    binding: WizardItemBinding,
    val onButtonClick: (Long, String) -> Unit
) : BaseHubViewHolder<WizardItemBinding>(binding) {
    override fun onBind(item: HubItemState) {
        (item as? HubItemState.DeclinedRequestItem)?.let {
            binding.icon.setImageResource(it.icon)
            binding.hubSsidText.text = it.name
            binding.hubNameText.text = it.name
            binding.userRoleText.text =
                binding.root.context.getString(it.subtitle)
            binding.rightIcon.isVisible = true

            binding.rightIcon.setOnClickListener {
                onButtonClick(item.id, item.name)
            }
        }
    }
}
