package com.fenletor.mezzo.sphere.data.dataSource

/**
 * The hub family an app config is for; the app stores each account under this name.
 */
enum class AppConfigDeviceType {
    MEZZO,
    NESS_CENTRAL,
    NESS_CENTRAL_GEN2,
}
