package com.fenletor.mezzo.sharedClient.message.request

/**
 * A request to the hub, framed by IHubConnection.buildPacket.
 */
abstract class Command(
    val userAddress: Int,
    val command: HubCommandType,
    data: String
) {
    private val constructorData = data

    /**
     * The payload. Subclasses that build it from their own fields, like ProgramOptionGetCommand,
     * override this and pass "" to the constructor.
     */
    open fun getData(): String = constructorData

    /**
     * Always goes through getData(), so overrides apply. The JVM getter is renamed because
     * getData() already takes the name getData.
     */
    val data: String
        @JvmName("getDataValue") get() = getData()
}
