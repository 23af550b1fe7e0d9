package com.fenletor.android.mezzo.db.provider.abstraction

/** The stored program option values of the current hub. */
interface ProgramOptionDatabase {
    /** Stores [value] as the value of option [number]. */
    fun setPo(number: Int, value: String)
}
