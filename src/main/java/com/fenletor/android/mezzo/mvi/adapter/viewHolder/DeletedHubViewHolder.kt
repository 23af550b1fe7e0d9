/*
 * Binds one row for a deleted hub. It fills the name and SSID, shows the reset button only when
 * the hub is the current device and editable, and shows the switch button only for other hubs.
 * Both buttons pass the item id to the callbacks given at construction.
 */
package com.fenletor.android.mezzo.mvi.adapter.viewHolder

import androidx.core.view.isVisible
import com.fenletor.android.mezzo.databinding.HubDeletedItemBinding
import com.fenletor.android.mezzo.mvi.adapter.HubItemState

class DeletedHubViewHolder(
    binding: HubDeletedItemBinding,
    val onResetClick: (Long) -> Unit,
    val onSwitchClick: (Long) -> Unit,
    ) : BaseHubViewHolder<HubDeletedItemBinding>(binding) {

    override fun onBind(item: HubItemState) {
        // An item of any other kind leaves the row's views and listeners unchanged.
        if (item !is HubItemState.DeletedHubItem) {
            return
        }
        binding.apply {
            hubNameText.text = item.name
            hubSsidText.text = item.ssid
            resetBtn.isVisible = item.isCurrentDevice && item.isEditable
            resetBtn.setOnClickListener { onResetClick(item.id) }
            switchBtn.isVisible = !item.isCurrentDevice
            switchBtn.setOnClickListener { onSwitchClick(item.id) }
        }
    }

}
