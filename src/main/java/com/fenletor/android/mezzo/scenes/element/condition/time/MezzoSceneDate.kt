/*
 * Holds a scene condition's calendar date with a display string formatted by default, and maps it
 * to a core TimeModel whose time-of-day fields are zero.
 */
package com.fenletor.android.mezzo.scenes.element.condition.time

import android.os.Parcelable
import com.fenletor.android.mezzo.scenes.getDateFormatter
import java.time.LocalDate
import kotlinx.parcelize.Parcelize

/**
 * When string is left to its default, LocalDate.of throws for an impossible date such as
 * 2023-02-30.
 */
@Parcelize
data class MezzoSceneDate(val year: Int, val month: Int, val day: Int,
                          val string: String = LocalDate.of(year, month, day).format(getDateFormatter())) : Parcelable {
    fun toCoreModel(): TimeModel {
        // The core model keeps the year as an offset from 2000
        return TimeModel(year - 2000, month, day, 0, 0, 0)
    }
}
