package com.fenletor.android.mezzo.utils.analytics

import com.fenletor.android.mezzo.firebaseAnalytics

/**
 * Tags what is reported from here on with the current hub and user.
 */
interface CrashlyticsManager {
    fun setData(hubSsid: String?, hubSerial: String?, sphereUserId: String?, unitUserId: String?)

    fun setUserId(userId: String?)
}

/**
 * Sets them as Firebase Analytics user properties.
 */
class CrashlyticsManagerImpl : CrashlyticsManager {
    override fun setData(hubSsid: String?, hubSerial: String?, sphereUserId: String?, unitUserId: String?) {
        firebaseAnalytics.setUserProperty("hub_ssid", hubSsid)
        firebaseAnalytics.setUserProperty("hub_serial", hubSerial)
        firebaseAnalytics.setUserProperty("sphere_user_id", sphereUserId)
        firebaseAnalytics.setUserProperty("unit_user_id", unitUserId)
    }

    override fun setUserId(userId: String?) {
        firebaseAnalytics.setUserId(userId)
    }
}
