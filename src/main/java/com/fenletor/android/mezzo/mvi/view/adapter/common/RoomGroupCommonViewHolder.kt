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
    ) = config?.groups?.items?.find {
        // Only the first item with a matching code counts; later duplicates are ignored.
        it.code == code
    }?.state.selectState(ViewState.INVISIBLE).isVisible()

    private fun AppConfigStateHelper.checkIfCallbackEnabledForRoom(
        config: AccountEntity?,
        code: String
    ) = config?.rooms?.items?.find {
        it.code == code
    }?.state.selectState(ViewState.INVISIBLE).isVisible()

    protected fun AppConfigStateHelper.isCallbackEnabled(
        config: AccountEntity?,
        code: String,
        isGroup: Boolean
    ) = if(isGroup)
        checkIfCallbackEnabledForGroup(config, code)
    else checkIfCallbackEnabledForRoom(config, code)

}
