/*
 * Messages of a room or group list screen: sync, delete by id and long-press, answered by a
 * snackbar or by an action dialog stating whether editing and deleting are allowed.
 */
package com.fenletor.android.mezzo.mvi.mvi

import com.fenletor.android.mezzo.mvi.dto.RoomGroupDto
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sphere.data.dataSource.ViewState

data class RoomGroupListUiState(
    val isLoading: Boolean,
    val deviceSets: List<RoomGroupDto>,
    val fabState: ViewState
) {
    /**
     * Read-only aliases of isLoading and deviceSets; copy() and equals use only the constructor
     * fields.
     */
    val isSyncing: Boolean get() = isLoading
    val itemList: List<RoomGroupDto> get() = deviceSets
}

sealed class RoomGroupAction {
    object SyncData : RoomGroupAction()
    data class OnDeleteClick(val id: Long) : RoomGroupAction()
    data class OnItemLongClick(val id: Long, val name: String) : RoomGroupAction()
}

sealed class RoomGroupSideEffect {
    data class ShowSnackbar(val message: UiText) : RoomGroupSideEffect()
    data class ShowActionDialog(val id: Long, val name: String, val canEdit: Boolean, val canDelete: Boolean) :
        RoomGroupSideEffect()
}
