// Stand-in for the hub maker's absent SDK (mezzo_core): a small working replacement that talks to the
// hub (or the hub stand-in in stubs/com/fenletor/standin/hub) over the socket protocol.
package com.fenletor.mezzo_core

import com.fenletor.mezzo.sharedClient.message.request.FieldsCommand
import com.fenletor.mezzo.sharedClient.message.request.HubCommandType
import com.fenletor.mezzo_core.endpoint.Endpoint
import com.fenletor.mezzo_core.errors.MezzoCoreError

/**
 * The hub's scenes by context. A scene is sent as its info, conditions and actions (JSON texts)
 * and listed as one JSON object {"info":…, "conditions":…, "actions":…}. Each call answers 0 or
 * more, or the hub's negative code.
 */
object MezzoScenes {
    class CreateResult(val result: Int, val number: Int)
    class ListResult(val result: Int, val scenes: List<String>?)
    class StatusResult(val result: Int, val active: Map<Int, Boolean>)

    fun createScene(context: Long, info: String, conditions: String, actions: String): CreateResult = try {
        CreateResult(0, request(context, "create", info, conditions, actions).first().toInt())
    } catch (e: MezzoCoreError) {
        CreateResult(e.codeRaw, -1)
    }

    fun updateScene(context: Long, info: String, conditions: String, actions: String): Int = code { request(context, "update", info, conditions, actions) }

    fun getSceneList(context: Long): ListResult = try {
        ListResult(0, request(context, "list"))
    } catch (e: MezzoCoreError) {
        ListResult(e.codeRaw, null)
    }

    fun deleteScene(context: Long, number: Int): Int = code { request(context, "delete", number) }

    fun triggerScene(context: Long, number: Int): Int = code { request(context, "trigger", number) }

    fun forceAction(context: Long, number: Int): Int = code { request(context, "force", number) }

    fun setSceneActivation(context: Long, number: Int, isActivated: Boolean): Int =
        code { request(context, "activate", number, if (isActivated) 1 else 0) }

    /** Which of the scenes [numbers] are active. */
    fun getScenesStatus(context: Long, numbers: List<Int>): StatusResult = try {
        StatusResult(0, request(context, "status", *numbers.toTypedArray()).associate {
            FieldsCommand.decode(it).let { f -> f[0].toInt() to (f[1] == "1") }
        })
    } catch (e: MezzoCoreError) {
        StatusResult(e.codeRaw, emptyMap())
    }

    private fun code(block: () -> Unit): Int = try {
        block()
        0
    } catch (e: MezzoCoreError) {
        e.codeRaw
    }

    private fun request(context: Long, vararg fields: Any) =
        MezzoCore.session(context).request(HubCommandType.SCENES, fields.map { it.toString() }, Endpoint.DEFAULT_TIMEOUT_SECONDS)
}
