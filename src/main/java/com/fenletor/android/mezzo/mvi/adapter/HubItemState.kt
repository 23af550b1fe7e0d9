/*
 * Models the hub list's rows as a closed set of item kinds, which the adapter tells apart by
 * class. Every kind carries an id and a name. HubItemDiffUtil treats two rows as the same item
 * only when both their class and their id match, so equal ids in different kinds count as
 * different rows.
 */
package com.fenletor.android.mezzo.mvi.adapter

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.fenletor.android.mezzo.api.model.WizardStatus

/** One row of the hub list: a hub in one of its states, an unfinished wizard or a join request. */
sealed class HubItemState {
    /**
     * Together with the row's class, this decides row identity in HubItemDiffUtil.areItemsTheSame,
     * so it must stay the same for a row across list updates.
     */
    abstract val id: Long
    abstract val name: String

    data class ActivatedHubItem(
        override val id: Long,
        override val name: String,
        val ssid: String,
        @DrawableRes val icon: Int,
        @StringRes val role: Int,
        val isSwitchVisible: Boolean,
        val isEditable: Boolean
    ) : HubItemState()

    data class NotActivatedHubItem(
        override val id: Long,
        override val name: String,
        val ssid: String,
        @DrawableRes val icon: Int,
        @StringRes val role: Int,
        val isCurrent: Boolean,
        val inProgress: Boolean
    ) : HubItemState()

    /**
     * Unlike the other hub kinds, this one carries no icon or role.
     */
    data class DeletedHubItem(
        override val id: Long,
        override val name: String,
        val ssid: String,
        val isCurrentDevice: Boolean,
        val isEditable: Boolean
    ) : HubItemState()

    data class WizardItem(
        override val id: Long,
        override val name: String,
        @DrawableRes val icon: Int,
        @StringRes val subtitle: Int,
        val wizardState: WizardStatus?
    ) : HubItemState()

    data class RequestItem(
        override val id: Long,
        override val name: String,
        @DrawableRes val icon: Int,
        @StringRes val subtitle: Int
    ) : HubItemState()

    data class DeclinedRequestItem(
        override val id: Long,
        override val name: String,
        @DrawableRes val icon: Int,
        @StringRes val subtitle: Int
    ) : HubItemState()
}
