/*
 * Holds the whole home screen snapshot in one immutable data class: arm status, progress flags,
 * the latest status event, six feature buttons and two panel states. Every field is a val, so each
 * change needs a new instance, for example one made with copy. The companion's initial builds the
 * starting value.
 */
package com.fenletor.android.mezzo.mvi.mvi.home

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.feature.appConfig.ItemState
import com.fenletor.android.mezzo.feature.evets.statusBar.EventState
import com.fenletor.android.mezzo.utils.UiArmStatus
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sphere.data.dataSource.ViewState

data class HomeScreenState(
    val armState: UiArmStatus,
    val isArmInProgress: Boolean,
    val isHaveUnsealedDevices: Boolean,
    val lastStatusEvent: EventState,
    val securityButton: ItemState,
    val devicesButton: ItemState,
    val scenesButton: ItemState,
    val camerasButton: ItemState,
    val energyButton: ItemState,
    val healthButton: ItemState,
    val eventsPanel: ViewState,
    val armDisarmPanel: ViewState,
) {

    companion object {
        /**
         * Starting state is disarmed, with no arming in progress and no unsealed devices. Every
         * button and both panels start DISABLED, so nothing is usable until a later state enables
         * it. The status event shows welcomeMessage with the universal event icon. Button titles
         * are stored as UiText string resources rather than as resolved text.
         */
        fun initial(welcomeMessage: String) = HomeScreenState(
            armState = UiArmStatus.Disarmed,
            isArmInProgress = false,
            isHaveUnsealedDevices = false,
            lastStatusEvent = EventState(
                R.drawable.ic_event_universal,
                welcomeMessage
            ),
            securityButton = ItemState(
                title = UiText.StringResource(R.string.btn_security),
                state = ViewState.DISABLED
            ),
            devicesButton = ItemState(
                title = UiText.StringResource(R.string.btn_automation),
                state = ViewState.DISABLED
            ),
            scenesButton = ItemState(
                title = UiText.StringResource(R.string.btn_scenes),
                state = ViewState.DISABLED
            ),
            camerasButton = ItemState(
                title = UiText.StringResource(R.string.btn_cam),
                state = ViewState.DISABLED
            ),
            energyButton = ItemState(
                title = UiText.StringResource(R.string.btn_energy),
                state = ViewState.DISABLED
            ),
            healthButton = ItemState(
                title = UiText.StringResource(R.string.btn_health),
                state = ViewState.DISABLED
            ),
            eventsPanel = ViewState.DISABLED,
            armDisarmPanel = ViewState.DISABLED
        )
    }
}
