package com.fenletor.android.mezzo.utils.wizard

import kotlin.random.Random

/**
 * A transmitter id for the app's admin user on the hub: 8 hex digits, as wireless devices have.
 */
class TXIDGenerator {
    fun generate(): String = "%08X".format(Random.nextInt(1, Int.MAX_VALUE))
}
