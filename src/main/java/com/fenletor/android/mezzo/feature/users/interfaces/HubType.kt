package com.fenletor.android.mezzo.feature.users.interfaces

import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.sphereUsers.interfaces.IHubType

/** The current hub's kind, as the users module asks for it. */
class HubType(private val hubProvider: HubProvider) : IHubType {
    override fun isNessCentral(): Boolean = hubProvider.hub?.type?.isNessCentralOrNessCentralGen2() ?: false
}
