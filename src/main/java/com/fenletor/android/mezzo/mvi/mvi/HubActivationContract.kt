package com.fenletor.android.mezzo.mvi.mvi

import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

sealed interface HubActivationAction {
    object ActivateHub : HubActivationAction
}

/**
 * One-time outcomes of an activation request.
 */
sealed interface HubActivationEffect {
    class ShowMessage(val message: UiText) : HubActivationEffect
    object LaunchActivationService : HubActivationEffect
    object MoveToWaitForRestart : HubActivationEffect
}

/**
 * isWaiting is true while the activation request runs.
 */
data class HubActivationState(val isWaiting: Boolean)

sealed interface HubActivationWaitingEffect {
    object Finish : HubActivationWaitingEffect
}

data class HubActivationWaitingState(val maxSec: Int, val elapsedSec: Int)

/**
 * Which of the two time tips of the time recommendations screen show.
 */
data class MezzoTimeRecommendationsUiState(val thirdTipState: com.fenletor.mezzo.sphere.data.dataSource.ViewState, val fourthTipState: com.fenletor.mezzo.sphere.data.dataSource.ViewState)
