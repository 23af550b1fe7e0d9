/*
 * Holds a scene condition's time of day with a display string formatted by default, and maps it to
 * a core TimeModel whose date and second fields are zero.
 */
package com.fenletor.android.mezzo.scenes.element.condition.time

import android.os.Parcelable
import com.fenletor.android.mezzo.scenes.getDayTime
import com.fenletor.android.mezzo.scenes.getDayTimeFormatter
import kotlinx.parcelize.Parcelize

@Parcelize
data class MezzoDayTime(val hour: Int, val minute: Int, val string: String = getDayTime(hour, minute).format(getDayTimeFormatter())) : Parcelable {
    fun toCoreModel(): TimeModel {
        return TimeModel(0, 0, 0, hour, minute, 0)
    }
}
