/*
 * Renders a mixed list of hub-related entries in a RecyclerView, giving each HubItemState subtype
 * its own view holder and layout. ListAdapter receives each list and diffs it against the previous
 * one with HubItemDiffUtil. For each position, getItemViewType returns an integer type,
 * onCreateViewHolder builds the holder for that type, and onBindViewHolder passes the item to the
 * holder's onBind. The constructor callbacks are only passed on to the holders, so a tap in a row
 * reaches the adapter's owner with the row's id and, for some rows, its name or SSID.
 */
package com.fenletor.android.mezzo.mvi.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding
import com.fenletor.android.mezzo.databinding.HubDeletedItemBinding
import com.fenletor.android.mezzo.databinding.HubItemBinding
import com.fenletor.android.mezzo.databinding.WizardItemBinding
import com.fenletor.android.mezzo.mvi.adapter.viewHolder.ActivatedHubViewHolder
import com.fenletor.android.mezzo.mvi.adapter.viewHolder.BaseHubViewHolder
import com.fenletor.android.mezzo.mvi.adapter.viewHolder.DeclinedRequestViewHolder
import com.fenletor.android.mezzo.mvi.adapter.viewHolder.DeletedHubViewHolder
import com.fenletor.android.mezzo.mvi.adapter.viewHolder.HubItemDiffUtil
import com.fenletor.android.mezzo.mvi.adapter.viewHolder.IncompleteWizardViewHolder
import com.fenletor.android.mezzo.mvi.adapter.viewHolder.NotActivatedHubViewHolder
import com.fenletor.android.mezzo.mvi.adapter.viewHolder.RequestViewHolder

class HubListAdapter(
    private val onSwitchClick: (Long) -> Unit,
    private val onActivateClick: () -> Unit,
    private val restoreWizard: (Long) -> Unit,
    private val showWizardDialog: (Long, String) -> Unit,
    private val onRequestClick: (Long) -> Unit,
    private val onDeclinedRequestClick: (Long, String) -> Unit,
    private val onNameChangeClick: (Long, String, String) -> Unit,
    private val onResetClick: (Long) -> Unit
) : ListAdapter<HubItemState, BaseHubViewHolder<out ViewBinding>>(HubItemDiffUtil()) {
    /**
     * The enum ordinals serve as RecyclerView view type codes. getItemViewType and
     * onCreateViewHolder both read ordinal, so they stay in step if entries are reordered, but a
     * new entry needs a branch in both methods.
     */
    private enum class ItemViewType {
        ACTIVATED_HUB,
        NOT_ACTIVATED_HUB,
        INCOMPLETE_WIZARD,
        USER_REQUEST,
        DECLINED_REQUEST,
        DELETED_HUB
    }

    /**
     * Each branch inflates its binding without attaching it to parent, because RecyclerView adds
     * the item view itself. Hub rows use HubItemBinding, wizard and request rows share
     * WizardItemBinding, and deleted hubs have their own layout. A code that getItemViewType does
     * not produce throws.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseHubViewHolder<out ViewBinding> {
        return when (viewType) {
            ItemViewType.ACTIVATED_HUB.ordinal ->
                ActivatedHubViewHolder(
                    HubItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    { id ->
                        onSwitchClick(id)
                    },
                    { id, name, ssid ->
                        onNameChangeClick(id, name, ssid)
                    }
                )
            // The activate callback takes no argument, so this row passes its id up only when
            // switching.
            ItemViewType.NOT_ACTIVATED_HUB.ordinal ->
                NotActivatedHubViewHolder(
                    HubItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    { onActivateClick() },
                    { onSwitchClick(it) }
                )
            // Both wizard callbacks are handed over unwrapped, and the holder chooses between them
            // when its button is tapped.
            ItemViewType.INCOMPLETE_WIZARD.ordinal ->
                IncompleteWizardViewHolder(
                    WizardItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    restoreWizard,
                    showWizardDialog
                )
            ItemViewType.USER_REQUEST.ordinal ->
                RequestViewHolder(
                    WizardItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    { id -> onRequestClick(id) }
                )
            ItemViewType.DECLINED_REQUEST.ordinal ->
                DeclinedRequestViewHolder(
                    WizardItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    { id, name -> onDeclinedRequestClick(id, name) }
                )
            ItemViewType.DELETED_HUB.ordinal ->
                DeletedHubViewHolder(
                    HubDeletedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    onResetClick,
                    onSwitchClick
                )
            else -> throw IllegalArgumentException("Unknown viewType: $viewType")
        }
    }

    /**
     * The holder was created for the type getItemViewType returned at this position, so the item
     * matches the subtype that the holder casts to.
     */
    override fun onBindViewHolder(holder: BaseHubViewHolder<out ViewBinding>, position: Int) {
        holder.onBind(getItem(position))
    }

    /**
     * For example, a DeletedHubItem maps to DELETED_HUB, the sixth entry, so its code is 5. Any
     * subtype not listed here throws, because no holder exists for it.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is HubItemState.ActivatedHubItem -> ItemViewType.ACTIVATED_HUB.ordinal
            is HubItemState.NotActivatedHubItem -> ItemViewType.NOT_ACTIVATED_HUB.ordinal
            is HubItemState.WizardItem -> ItemViewType.INCOMPLETE_WIZARD.ordinal
            is HubItemState.RequestItem -> ItemViewType.USER_REQUEST.ordinal
            is HubItemState.DeclinedRequestItem -> ItemViewType.DECLINED_REQUEST.ordinal
            is HubItemState.DeletedHubItem -> ItemViewType.DELETED_HUB.ordinal
            else -> throw IllegalStateException("Unknown item type")
        }
    }
}
