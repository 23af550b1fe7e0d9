package com.fenletor.mezzo.sphere.data.dataSource

import com.fenletor.mezzo.sphere.data.dataSource.remote.json.AppConfigEntity

/**
 * The app config of one supported account. [appConfig] is kept whole so storage can save the
 * entity and build it again; the sections the app reads are exposed directly.
 */
class AccountEntity(val appConfig: AppConfigEntity) {

    /**
     * Taken from the config code; a config with another code is typed by its title. A config that
     * matches neither throws IllegalArgumentException (AccountJson filters those out first).
     */
    val type: AppConfigDeviceType = when {
        appConfig.code == AppConfigEntity.CONFIG_CODE_MEZZO -> AppConfigDeviceType.MEZZO
        appConfig.code == AppConfigEntity.CONFIG_CODE_NESS_CENTRAL -> AppConfigDeviceType.NESS_CENTRAL
        appConfig.code == AppConfigEntity.CONFIG_CODE_NESS_CENTRAL_GEN2 -> AppConfigDeviceType.NESS_CENTRAL_GEN2
        appConfig.title == AppConfigEntity.CONFIG_TITLE_MEZZO -> AppConfigDeviceType.MEZZO
        appConfig.title == AppConfigEntity.CONFIG_TITLE_NESS_CENTRAL -> AppConfigDeviceType.NESS_CENTRAL
        else -> throw IllegalArgumentException(
            "Unsupported app config: code=${appConfig.code}, title=${appConfig.title}"
        )
    }

    val about get() = appConfig.about
    val connectivity get() = appConfig.connectivity
    val devices get() = appConfig.devices
    val factoryDefault get() = appConfig.factoryDefault
    val featureFlags get() = appConfig.featureFlags
    val groups get() = appConfig.groups
    val hardware get() = appConfig.hardware
    val home get() = appConfig.home
    val mySecurity get() = appConfig.mySecurity
    val rooms get() = appConfig.rooms
    val security get() = appConfig.security
}
