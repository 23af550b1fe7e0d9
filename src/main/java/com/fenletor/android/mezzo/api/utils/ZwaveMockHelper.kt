package com.fenletor.android.mezzo.api.utils

import com.fenletor.mezzo.sharedClient.message.request.FieldsCommand
import com.fenletor.mezzo_core.endpoint.zwave.ZwaveMockSystem

/**
 * A Z-Wave network kept in memory, for builds that configure the Z-Wave mock instead of the
 * hub's network: two switches whose states can be set and read back.
 */
object ZwaveMockHelper {

    fun createZwaveMockSystem(): ZwaveMockSystem {
        val names = mutableMapOf(2 to "Mock switch 2", 3 to "Mock switch 3")
        val states = mutableMapOf(2 to 0, 3 to 0)
        fun describe(n: Int) = listOf(n, names.getValue(n), SWITCH_TYPE, 0, 0, 0).map { it.toString() }
        return ZwaveMockSystem { f ->
            synchronized(states) {
                when (f[0]) {
                    "devices" -> names.keys.map { FieldsCommand.encode(describe(it)) }
                    "states" -> states.map { (n, s) -> FieldsCommand.encode(listOf("0", n.toString(), s.toString())) }
                    "describe" -> describe(f[1].toInt())
                    "update" -> { names[f[1].toInt()] = f[2]; emptyList() }
                    "setState" -> { states[f[1].toInt()] = f[2].toInt(); listOf(f[2]) }
                    "getState" -> listOf(states.getValue(f[1].toInt()).toString())
                    "homeId" -> listOf(HOME_ID)
                    "battery" -> listOf("100")
                    else -> listOf("0")
                }
            }
        }
    }

    private const val SWITCH_TYPE = 0x10
    private const val HOME_ID = "00000000"
}
