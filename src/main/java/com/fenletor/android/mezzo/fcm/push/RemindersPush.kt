package com.fenletor.android.mezzo.fcm.push

import com.fenletor.android.mezzo.utils.bundle.DeserializedName

class RemindersPush : BasePush() {
    /** The reminder event the snooze, take and skip actions answer. */
    @JvmField
    @DeserializedName("eid")
    var eid: String = ""
}
