package com.fenletor.android.mezzo.fcm.push

import com.fenletor.android.mezzo.utils.bundle.DeserializedName

class ChangeUserTypePush : MultihubPush() {
    /** The new role's spec, e.g. "admin" or "guest". */
    @JvmField
    @DeserializedName("ut")
    var ut: String = ""
}
