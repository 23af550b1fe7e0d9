/*
 * Builds colour-setting scene actions for a room group in two forms: core data objects and
 * readable text. The three protected builders pack the group number with the colour in its core
 * form, adding the colour reached after a fade, its duration and a delay where present. getPreview
 * picks one of four string templates depending on which of duration and delay are set, and
 * getDescription wraps that preview with the group name. Colour text comes from getColorString,
 * which matches on the colour's concrete type.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.action.ActionDelayDuration
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoActionColourDuration
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoDelay
import com.fenletor.android.mezzo.scenes.element.data.ColourChannelActionData
import com.fenletor.android.mezzo.scenes.element.data.DelayDurationColourChannelActionData
import com.fenletor.android.mezzo.scenes.element.data.DurationColourChannelActionData
import com.fenletor.android.mezzo.scenes.element.data.MezzoChannelColour
import com.fenletor.android.mezzo.scenes.element.data.RgbActionColour
import com.fenletor.android.mezzo.scenes.element.data.WhiteColdActionColour
import com.fenletor.android.mezzo.scenes.element.data.WhiteWarmActionColour

sealed class RoomGroupColorControlSceneAction : RoomGroupSceneAction(),ColorSceneAction{
    protected fun getData(): ColourChannelActionData = ColourChannelActionData(roomGroup.number, color.toCoreColor())

    protected fun getDurationData(duration: MezzoActionColourDuration): DurationColourChannelActionData =
        DurationColourChannelActionData(roomGroup.number, color.toCoreColor(),duration.colourAfter.toCoreColor(),duration.toCoreModel())

    /**
     * Duration is optional here. With none, the colour-after is null and the duration falls back
     * to ActionDelayDuration.absent, while the delay is always converted.
     */
    protected fun getDelayData(duration: MezzoActionColourDuration?, delay: MezzoDelay): DelayDurationColourChannelActionData =
        DelayDurationColourChannelActionData(roomGroup.number,color.toCoreColor(),duration?.colourAfter?.toCoreColor(),duration?.toCoreModel() ?: ActionDelayDuration.absent, delay.toCoreDelay())

    override fun getPreview(context: Context): String {
        // Copies the properties into locals so the null checks below can smart-cast them to
        // non-null.
        val duration = duration
        val delay = delay
        val colorString = getColorString(color, context)

        return when {
            // With both set, the delay time is first wrapped in its own template, then passed as
            // the third argument between the duration time and the value-after text.
            duration!=null && delay!=null-> {
                context.getString(R.string.new_scene_action_scene_delay_duration_preview,
                                  colorString,
                                  duration.getTimeString(context),
                                  context.getString(R.string.new_scene_action_scene_delay,
                                                    delay.getTimeString(context)),
                                  duration.getValueAfterString(context))
            }
            duration !=null && delay ==null->{
                context.getString(R.string.new_scene_action_scene_duration_preview,
                                  colorString,
                                  duration.getTimeString(context),
                                  duration.getValueAfterString(context))
            }
            // Delay alone passes only the colour and the delay time, so no value-after text
            // appears.
            duration ==null && delay !=null->{
                context.getString(R.string.new_scene_action_scene_delay_preview,colorString,delay.getTimeString(context))
            }
            else -> {
                // With neither set, the preview is just the colour text.
                colorString
            }
        }

    }

    /**
     * The preview is recomputed on each call and placed after the group name.
     */
    override fun getDescription(context: Context): String = context.getString(R.string.new_scene_action_scene_room_group_control_description,roomGroup.name,getPreview(context))

    /**
     * The when has no else branch, so it compiles only while these three are the only subtypes of
     * MezzoChannelColour. RGB shows as hex and the white variants as a percent.
     */
    private fun getColorString(color: MezzoChannelColour, context: Context) = when (color){
        is RgbActionColour ->
            context.getString(R.string.new_scene_condition_scene_set_colour_to,color.toHexString())
        is WhiteColdActionColour -> context.getString(R.string.new_scene_action_scene_set_white_cold,color.getPercent())
        is WhiteWarmActionColour -> context.getString(R.string.new_scene_action_scene_set_white_warm,color.getPercent())
    }
}
