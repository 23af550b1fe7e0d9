package com.fenletor.android.mezzo.api.events.processors.util

/** What a processor does to one stored row. */
enum class DBAction {
    ADD, UPDATE, DELETE, REPLACE
}
