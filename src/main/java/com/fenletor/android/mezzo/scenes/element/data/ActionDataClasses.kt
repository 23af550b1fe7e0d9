package com.fenletor.android.mezzo.scenes.element.data

import com.fenletor.android.mezzo.scenes.element.action.ActionDelayDuration
import com.fenletor.android.mezzo.scenes.element.action.GeneralDelayDuration
import com.fenletor.android.mezzo.scenes.element.action.ActionDurationValue
import com.fenletor.android.mezzo.scenes.element.action.ActionColours
import com.fenletor.android.mezzo.scenes.element.action.data.WebActionFullType

/**
 * type: 1 a wireless device, 2 a Z-Wave device. value is the state set now.
 */
data class DeviceDurationActionData(val number: Int, val value: Int, val type: Int, val duration: GeneralDelayDuration) :
    ActionData

data class DeviceDelayActionData(val number: Int, val value: Int, val type: Int, val delay: ActionDelayDuration) :
    ActionData

/**
 * The value set after the delay goes inside delay.
 */
data class DeviceDelayDurationActionData(
    val type: Int,
    val number: Int,
    val duration: GeneralDelayDuration,
    val delay: GeneralDelayDuration
) : ActionData

data class NumberDurationActionData(val number: Int, val duration: ActionDelayDuration) : ActionData

data class ColourChannelActionData(val number: Int, val colours: ChannelColours) : ActionData

data class DurationColourChannelActionData(
    val number: Int,
    val coloursBefore: ChannelColours,
    val coloursAfter: ChannelColours,
    val duration: ActionDelayDuration
) : ActionData

data class DelayDurationColourChannelActionData(
    val nodeId: Int,
    val colourBefore: ChannelColours,
    val colourAfter: ChannelColours?,
    val duration: ActionDelayDuration,
    val delay: ActionDelayDuration
) : ActionData {
    val number: Int get() = nodeId
}

/**
 * The hub's own lights: which colours are lit, and for how long.
 */
data class ColourActionData(val colours: ActionColours, val duration: ActionDelayDuration) : ActionData

data class MezzoLightsActionData(val value: Int, val duration: ActionDurationValue) : ActionData

data class VirtualSwitchDelayDurationActionData(
    val number: Int,
    val duration: GeneralDelayDuration,
    val delay: GeneralDelayDuration
) : ActionData

/**
 * number is the web action's number on the cloud.
 */
data class WebActionData(val number: Int, val type: WebActionFullType) : ActionData
