package com.fenletor.android.mezzo.protocol.events.notify

import com.fenletor.android.mezzo.protocol.events.HubEvent
import com.fenletor.android.mezzo.utils.pushes.NotificationTag
import com.fenletor.android.mezzo.utils.pushes.notify as post

/** Posts a hub event as a notification titled with the hub's name. */
class HubEventNotifier {
    fun notify(hubName: String, event: HubEvent) {
        post(title = hubName, message = event.status, isBigTextStyle = true, tag = NotificationTag.EVENT)
    }
}
