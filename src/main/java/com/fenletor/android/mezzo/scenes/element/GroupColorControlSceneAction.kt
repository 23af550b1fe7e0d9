/*
 * Represents a scene action that sets a room group to a channel colour, with an optional
 * transition duration and an optional delay. The change methods return modified copies, and the
 * model property turns the current fields into one of three action models, depending on which
 * optional fields are set. The action is parceled field by field, with each nullable field
 * preceded by a presence flag, and CREATOR reads the fields back in exactly the order
 * writeToParcel wrote them.
 */
package com.fenletor.android.mezzo.scenes.element

import android.os.Parcel
import android.os.Parcelable
import com.fenletor.android.mezzo.scenes.devices.SceneGroup
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoActionColourDuration
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoDelay
import com.fenletor.android.mezzo.scenes.element.data.MezzoChannelColour
import com.fenletor.android.mezzo.scenes.model.GroupColorControlActionModel
import com.fenletor.android.mezzo.scenes.model.GroupColorControlDelayDurationActionModel
import com.fenletor.android.mezzo.scenes.model.GroupColorControlDurationActionModel
import com.fenletor.android.mezzo.scenes.model.TypeActionModel

data class GroupColorControlSceneAction(
        override val roomGroup: SceneGroup,
        override val color: MezzoChannelColour,
        override val duration: MezzoActionColourDuration? = null,
        override val delay: MezzoDelay? = null
) : RoomGroupColorControlSceneAction() {

    override fun changeDuration(duration: MezzoActionColourDuration?): GroupColorControlSceneAction {
        return copy(duration = duration)
    }

    override fun changeDelay(delay: MezzoDelay?): GroupColorControlSceneAction {
        return copy(delay = delay)
    }

    /**
     * Delay takes precedence: whenever a delay is set, the delay-duration model is used even if
     * duration is null, and that null is passed on as is. A set duration chooses the duration
     * model only when there is no delay, and with neither set the plain model is used. For
     * example, delay=null and duration=d give
     * GroupColorControlDurationActionModel(getDurationData(d)).
     */
    override val model: TypeActionModel
        get() {
            // Reading each property once into a local lets the null checks below narrow the types
            // for the calls that follow.
            val delay = delay
            val duration =  duration
            return if (delay != null) {
                GroupColorControlDelayDurationActionModel(getDelayData(duration, delay))
            } else if (duration != null) {
                GroupColorControlDurationActionModel(getDurationData(duration))
            } else {
                GroupColorControlActionModel(getData())
            }
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The group is written without a class header, so the reader must use SceneGroup.CREATOR
        // directly rather than readParcelable.
        roomGroup.writeToParcel(dest, flags)
        dest.writeParcelable(color, flags)
        // Writes a presence flag of 1 followed by the value, or a lone 0 when the value is absent;
        // createFromParcel checks the flag before reading.
        duration?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        delay?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<GroupColorControlSceneAction> {

        override fun createFromParcel(source: Parcel): GroupColorControlSceneAction {
            // Reads in the write order: group, colour, then each flag with its optional value.
            // With duration absent and delay present, the parcel holds 0, then 1 and the delay
            // data, so duration becomes null and the delay is rebuilt. The !! throws if the colour
            // reads back as null.
            return GroupColorControlSceneAction(
                    SceneGroup.CREATOR.createFromParcel(source),
                    source.readParcelable<MezzoChannelColour>(GroupColorControlSceneAction::class.java.classLoader)!!,
                    if (source.readInt() != 0) {
                        MezzoActionColourDuration.CREATOR.createFromParcel(source)
                    } else {
                        null
                    },
                    if (source.readInt() != 0) {
                        MezzoDelay.CREATOR.createFromParcel(source)
                    } else {
                        null
                    }
            )
        }

        override fun newArray(size: Int): Array<GroupColorControlSceneAction?> {
            return arrayOfNulls(size)
        }
    }
}
