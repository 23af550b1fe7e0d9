/*
 * Models the app configuration JSON for kotlinx.serialization, with @SerialName mapping its
 * snake_case keys to camelCase properties and each app area decoded into its own nested entity.
 */
package com.fenletor.mezzo.sphere.data.dataSource.remote.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No constructor parameter has a default, so decoding throws if any of these keys is missing;
 * created_at and updated_at stay raw strings with no date parsing.
 */
@Serializable
class AppConfigEntity(
    val id: Int,
    @SerialName("created_at") val createdAt: String,
    @SerialName("updated_at") val updatedAt: String,
    @SerialName("app_kind_code") val code: String,
    @SerialName("my_security") val mySecurity: AppConfigMySecurityEntity,
    val cameras: AppConfigCamerasEntity,
    val devices: AppConfigDevicesEntity,
    val energy: AppConfigBaseEntity,
    val health: AppConfigBaseEntity,
    val home: AppConfigHomeEntity,
    val menu: AppConfigMenuEntity,
    val scenes: AppConfigScenesEntity,
    val security: AppConfigSecurityEntity,
    val title: String,
    val wizard: AppConfigWizardEntity,
    val about: AppConfigAboutEntity,
    val application: AppConfigApplicationEntity,
    val automation: AppConfigAutomationEntity,
    val hardware: AppConfigHardwareEntity,
    val reboot: AppConfigRebootEntity,
    @SerialName("factory_default") val factoryDefault: AppConfigFactoryDefaultEntity,
    val connectivity: AppConfigConnectivityEntity,
    @SerialName("time_recommendations") val timeRecommendations: AppConfigTimeRecommendationsEntity,
    val rooms: AppConfigRoomsEntity,
    val groups: AppConfigGroupsEntity,
    @SerialName("feature_flags") val featureFlags: FeatureFlags,
) {
  /**
   * These are const vals, so each use is inlined at compile time and changing a value means
   * recompiling the code that uses it.
   */
  companion object {
    const val CONFIG_CODE_MEZZO = "mezzo"
    const val CONFIG_CODE_NESS_CENTRAL = "ness_central"
    const val CONFIG_CODE_NESS_CENTRAL_GEN2 = "ness_central_gen2"
    const val CONFIG_TITLE_MEZZO = "Mezzo"
    const val CONFIG_TITLE_NESS_CENTRAL = "Ness Central"
  }
}
