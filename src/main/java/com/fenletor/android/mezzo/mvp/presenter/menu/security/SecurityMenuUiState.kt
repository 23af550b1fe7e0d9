/*
 * Holds the security menu's three items, each with a title and state, plus the visibility of the
 * zones panel.
 */
package com.fenletor.android.mezzo.mvp.presenter.menu.security

import com.fenletor.android.mezzo.feature.appConfig.ItemState
import com.fenletor.mezzo.sphere.data.dataSource.ViewState

data class SecurityMenuUiState(
    val securityRules: ItemState,
    val takeOnBoardSettings: ItemState,
    val alarmSettings: ItemState,
    val zonesNumberPanel: ViewState,
)
