/*
 * Binds an unfinished wizard row in the shared wizard layout, with the name in both text slots and
 * the subtitle below. The right icon is always shown, and its click checks the item's wizard
 * state. UNIT_ADMIN_CREATED resumes through restoreWizard with the id, and any other state opens
 * showWizardDialog with the id and name.
 */
package com.fenletor.android.mezzo.mvi.adapter.viewHolder

import androidx.core.view.isVisible
import com.fenletor.android.mezzo.api.model.WizardStatus
import com.fenletor.android.mezzo.databinding.WizardItemBinding
import com.fenletor.android.mezzo.mvi.adapter.HubItemState

class IncompleteWizardViewHolder(
    binding: WizardItemBinding,
    private val restoreWizard: (Long) -> Unit,
    private val showWizardDialog: (Long, String) -> Unit
) : BaseHubViewHolder<WizardItemBinding>(binding) {
    override fun onBind(item: HubItemState) {
        (item as? HubItemState.WizardItem)?.let {
            binding.icon.setImageResource(it.icon)
            binding.hubSsidText.text = it.name
            binding.hubNameText.text = it.name
            binding.userRoleText.text =
                binding.root.context.getString(it.subtitle)
            binding.rightIcon.isVisible = true

            binding.rightIcon.setOnClickListener {
                if (item.wizardState == WizardStatus.UNIT_ADMIN_CREATED)
                    restoreWizard(item.id)
                else
                    showWizardDialog(item.id, item.name)
            }
        }
    }
}
