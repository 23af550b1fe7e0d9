/*
 * A per-hub push that also carries a title from the "title" key.
 */
package com.fenletor.android.mezzo.fcm.push

import com.fenletor.android.mezzo.utils.bundle.DeserializedName

class AlertPush : MultihubPush() {
    @JvmField
    @DeserializedName("title")
    var title: String = ""
}
