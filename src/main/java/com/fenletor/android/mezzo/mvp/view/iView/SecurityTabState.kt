package com.fenletor.android.mezzo.mvp.view.iView

import com.fenletor.android.mezzo.feature.appConfig.ItemState
import com.fenletor.android.mezzo.feature.evets.statusBar.EventState
import com.fenletor.android.mezzo.utils.UiArmStatus
import com.fenletor.mezzo.sphere.data.dataSource.ViewState

/** Everything the security tab shows: which layout, the last event, the arm state and the buttons. */
data class SecurityTabState(
    val isKeypadVisible: Boolean,
    val isContainsUnsealedDevice: Boolean,
    val isLoading: Boolean,
    val armDisarmViewState: ViewState,
    val eventState: EventState,
    val armStatus: UiArmStatus,
    val eventsViewState: ItemState,
    val panicViewState: ItemState,
    val perimeterViewState: ItemState,
)
