package com.fenletor.android.mezzo.api.webSocketRequest

/**
 * Names the cloud channel a [ChannelCommand] is for; subclasses add the channel's parameters.
 */
open class Identifier(val channel: String)
