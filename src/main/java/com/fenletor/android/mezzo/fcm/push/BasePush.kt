package com.fenletor.android.mezzo.fcm.push

import com.fenletor.android.mezzo.utils.bundle.DeserializedName

/**
 * The payload every push carries. PushDataDeserializer fills the public fields from the push
 * data by key, so each class keeps a no-argument constructor.
 */
open class BasePush {
    @JvmField
    @DeserializedName("text")
    var text: String = ""
}
