/*
 * Base view holder that decides whether a room or group row has its callback enabled, using the
 * account config. It finds the item whose code matches in the groups or rooms list and passes that
 * item's state to selectState, with INVISIBLE as the fallback. The check is true only when the
 * result is VISIBLE.
 */
package com.fenletor.android.mezzo.mvi.view.adapter.common

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.mezzo.sphere.data.dataSource.AccountEntity
import com.fenletor.mezzo.sphere.data.dataSource.ViewState

abstract class RoomGroupCommonViewHolder(binding: ViewBinding): RecyclerView.ViewHolder(binding.root) {

    private fun AppConfigStateHelper.checkIfCallbackEnabledForGroup(
        config: AccountEntity?,
        code: String
    ) = selectState(config?.groups?.items?.find {
        it.code == code
    }?.state, ViewState.INVISIBLE) == ViewState.VISIBLE

    private fun AppConfigStateHelper.checkIfCallbackEnabledForRoom(
        config: AccountEntity?,
        code: String
    ) = selectState(config?.rooms?.items?.find {
        it.code == code
    }?.state, ViewState.INVISIBLE) == ViewState.VISIBLE

    /**
     * For example, isGroup true with code "a" searches only the groups, so a room coded "a" is
     * ignored.
     */
    protected fun isCallbackEnabled(
        helper: AppConfigStateHelper,
        config: AccountEntity?,
        code: String,
        isGroup: Boolean
    ) = if(isGroup)
        helper.checkIfCallbackEnabledForGroup(config, code)
    else helper.checkIfCallbackEnabledForRoom(config, code)

}
