package com.fenletor.android.mezzo.api.webSocketRequest

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * Subscribes to or leaves a channel of the cloud web socket. The identifier travels as a JSON
 * string, and the cloud echoes it in each message of that channel.
 */
class ChannelCommand(val command: ActionChannelCommand, identifier: Identifier) {

    val identifier: String = Gson().toJson(identifier)

    enum class ActionChannelCommand {
        @SerializedName("subscribe")
        SUBSCRIBE,

        @SerializedName("unsubscribe")
        UNSUBSCRIBE
    }
}
