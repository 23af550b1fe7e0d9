/*
 * Binds a hub that is not activated, showing its icon, name, SSID and role, and choosing one of
 * three controls from two flags. The activate click reports no id, and the switch click reports
 * this hub's id.
 */
package com.fenletor.android.mezzo.mvi.adapter.viewHolder

import androidx.core.view.isVisible
import com.fenletor.android.mezzo.databinding.HubItemBinding
import com.fenletor.android.mezzo.mvi.adapter.HubItemState

class NotActivatedHubViewHolder(
    binding: HubItemBinding,
    val onActivateClick: () -> Unit,
    val onSwitchClick: (Long) -> Unit
) : BaseHubViewHolder<HubItemBinding>(binding) {
    override fun onBind(item: HubItemState) {
        (item as? HubItemState.NotActivatedHubItem)?.let {
            binding.icon.setImageResource(it.icon)
            binding.hubNameText.text = it.name
            binding.hubSsidText.text = it.ssid
            binding.userRoleText.text =
                binding.root.context.getString(item.role)

            // Exactly one of the three is shown. When inProgress is true, only the progress view
            // appears. Otherwise, isCurrent true shows the activate button and isCurrent false
            // shows the switch button.
            binding.switchBtn.isVisible = !item.isCurrent && !item.inProgress
            binding.activateBtn.isVisible = item.isCurrent && !item.inProgress
            binding.progress.isVisible = item.inProgress
            binding.activateBtn.setOnClickListener {
                onActivateClick.invoke()
            }
            binding.switchBtn.setOnClickListener {
                onSwitchClick(item.id)
            }
        }
    }
}
