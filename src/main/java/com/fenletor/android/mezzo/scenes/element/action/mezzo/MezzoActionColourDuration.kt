/*
 * Stores a day/hour/minute/second delay together with the channel colour to set when it ends. The
 * colour can be an RGB, cold-white or warm-white subtype. Unlike the other durations, the colour
 * is parcelled with its class name, so any of these subtypes is restored. getValueAfterString
 * picks a label string per subtype. The core model keeps only the time.
 */
package com.fenletor.android.mezzo.scenes.element.action.mezzo

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.action.ActionDelayDuration
import com.fenletor.android.mezzo.scenes.element.data.MezzoChannelColour
import com.fenletor.android.mezzo.scenes.element.data.RgbActionColour
import com.fenletor.android.mezzo.scenes.element.data.WhiteColdActionColour
import com.fenletor.android.mezzo.scenes.element.data.WhiteWarmActionColour

data class MezzoActionColourDuration(
        override val day: Int,
        override val hour: Int,
        override val minute: Int,
        override val second: Int,
        val colourAfter: MezzoChannelColour
) : MezzoDuration {
    companion object {
        /**
         * @return empty unit of type MezzoActionColourDuration with zeros instead of time and default state
         */
        val empty: MezzoActionColourDuration
            get() = MezzoActionColourDuration(0, 0, 0, 0, RgbActionColour.red)

        @JvmField
        val CREATOR: Parcelable.Creator<MezzoActionColourDuration> = object : Parcelable.Creator<MezzoActionColourDuration> {

            // readParcelable uses the stored class name and this class loader to rebuild the
            // concrete colour subtype. The !! throws if a null colour was read.
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                MezzoActionColourDuration(
                        day = readInt(),
                        hour = readInt(),
                        minute = readInt(),
                        second = readInt(),
                        colourAfter = readParcelable(MezzoActionColourDuration::class.java.classLoader)!!)
            }

            override fun newArray(size: Int): Array<MezzoActionColourDuration?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The when has no else branch, so these three subtypes cover every MezzoChannelColour. RGB is
     * shown as hex, and both whites are shown as a percent.
     */
    override fun getValueAfterString(context: Context): String = when(colourAfter){
        is RgbActionColour -> context.getString(R.string.new_scene_condition_scene_set_colour_to, colourAfter.toHexString())
        is WhiteColdActionColour -> context.getString(R.string.new_scene_action_scene_set_white_cold, colourAfter.getPercent())
        is WhiteWarmActionColour -> context.getString(R.string.new_scene_action_scene_set_white_warm, colourAfter.getPercent())
    }

    /**
     * colourAfter is kept, and only the time fields come from time.
     */
    override fun changeTime(time: MezzoDelayDuration) = copy(day = time.day, hour = time.hour, minute = time.minute, second = time.second)

    /**
     * ActionDelayDuration carries no colour, so the colour is lost here.
     */
    fun toCoreModel(): ActionDelayDuration {
        return ActionDelayDuration(day = day, hour = hour, minute = minute, second = second)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(day)
            writeInt(hour)
            writeInt(minute)
            writeInt(second)
            // Writes the class name before the data, which createFromParcel needs in order to
            // choose the subtype.
            writeParcelable(colourAfter, flags)
        }
    }

}
