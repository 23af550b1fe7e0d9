package com.fenletor.android.mezzo.api.requester.counters_checks

/** The hub's change counter, which a sync compares with the value it stored last time. */
interface ISyncCountersSocketRequester {
    fun getCounterValue(): String
}
