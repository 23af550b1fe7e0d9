/*
 * One-off effects for subscription management: navigate back, or show a message whose text also
 * satisfies the UiTextContainer message property.
 */
package com.fenletor.android.mezzo.mvi.mvi

import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedAndroidUI.strings.UiTextContainer

sealed interface SubscriptionManagementEffect {
    object NavigateBack : SubscriptionManagementEffect

    class ShowMessage(override val message: UiText) : SubscriptionManagementEffect, UiTextContainer
}
