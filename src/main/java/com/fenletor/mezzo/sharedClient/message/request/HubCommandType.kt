package com.fenletor.mezzo.sharedClient.message.request

/**
 * Hub request types. IHubConnection.buildPacket writes code between the length byte and the data.
 */
enum class HubCommandType(val code: String) {
    PROGRAM_OPTION_GET("01")
}
