package com.fenletor.android.mezzo.fcm.push

import com.fenletor.android.mezzo.utils.bundle.DeserializedName
import com.fenletor.android.mezzo.utils.bundle.Optional

/**
 * A push about one hub, named by its serial.
 */
open class MultihubPush : BasePush() {
    @JvmField
    @DeserializedName("unit_device")
    var deviceSerial: String = ""

    /** A silent push updates the app without telling the user. */
    @JvmField
    @Optional
    @DeserializedName("silent")
    var silent: Boolean = false
}
