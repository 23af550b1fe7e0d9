package com.fenletor.mezzo.sphereUsers.interfaces

/** What kind of hub is current: a Ness Central takes a different PIN code. */
interface IHubType {
    fun isNessCentral(): Boolean
}
