package com.fenletor.android.mezzo.protocol.events

import androidx.annotation.DrawableRes
import com.fenletor.android.mezzo.R

/** The icon of a hub event; [id] is the icon number of the hub's event config. */
enum class HubEventIcon(val id: Int, @DrawableRes val imageId: Int) {
    UNIVERSAL(0, R.drawable.ic_event_universal),
    ARMED(1, R.drawable.arm_icon_white_all_armed),
    DISARMED(2, R.drawable.arm_icon_white_disarmed),
    ALARM(3, R.drawable.ic_event_alarm);

    companion object {
        fun getById(id: Int): HubEventIcon? = entries.firstOrNull { it.id == id }
    }
}
