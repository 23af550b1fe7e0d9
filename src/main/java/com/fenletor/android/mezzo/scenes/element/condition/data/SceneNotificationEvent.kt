package com.fenletor.android.mezzo.scenes.element.condition.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A Z-Wave notification event: the notification type, the event code and its kind.
 */
@Parcelize
data class SceneNotificationEvent(val notificationType: Int, val eventCode: Int, val eventType: Int) : Parcelable
