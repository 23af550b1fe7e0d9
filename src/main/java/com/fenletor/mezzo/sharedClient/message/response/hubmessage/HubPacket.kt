package com.fenletor.mezzo.sharedClient.message.response.hubmessage

import com.fenletor.mezzo.sharedClient.message.request.FieldsCommand
import com.fenletor.mezzo.sharedClient.message.request.HubCommandType

/**
 * One packet read by HubPacketReader: the user address, the type code and the raw data.
 */
data class HubPacket(val userAddress: Int, val code: String, val data: String) : HubMessage {
    val type: HubCommandType? get() = HubCommandType.fromCode(code)
    val fields: List<String> get() = FieldsCommand.decode(data)
}
