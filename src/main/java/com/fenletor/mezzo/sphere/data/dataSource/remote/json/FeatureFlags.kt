/*
 * Models a remote feature-flag payload for kotlinx.serialization, with Android flags under the
 * "android" key and iOS flags under "ios"; decoding fails if either key is absent.
 */
package com.fenletor.mezzo.sphere.data.dataSource.remote.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class FeatureFlags(
    @SerialName("android")
    val androidFeatures: AndroidFeatures,
    @SerialName("ios")
    val iosFeatures: IosFeatures
) {

    /**
     * Only isNativeProgramOptionsEnabled may be missing from the payload, and then it decodes as
     * false.
     */
    @Serializable
    class AndroidFeatures(
        val isIpAndPortOnFactoryAvailable: Boolean,
        val isNewSyncEnabled: Boolean,
        val isNativeProgramOptionsEnabled: Boolean = false,
    )

    @Serializable
    class IosFeatures(
        val isIpAndPortOnFactoryAvailable: Boolean,
        val isNewSyncEnabled: Boolean,
        val isNativeScenesEnabled: Boolean,
        val isNativeProgramOptionsEnabled: Boolean = false,
    )
}
