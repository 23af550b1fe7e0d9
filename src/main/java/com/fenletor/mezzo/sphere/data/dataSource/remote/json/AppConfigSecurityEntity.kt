/*
 * Holds the security section of the app configuration, read from snake_case keys. PIN bounds
 * default to 8 and pinForbiddenFirst to null when their keys are absent, while the zones panel
 * state and items have no defaults, so those keys must appear.
 */
package com.fenletor.mezzo.sphere.data.dataSource.remote.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AppConfigSecurityEntity (

    @SerialName("pin_max")
    val pinMax: Int? = 8,

    @SerialName("pin_min")
    val pinMin: Int? = 8,

    @SerialName("pin_forbidden_first")
    val pinForbiddenFirst: String?= null,

    @SerialName("zones_number_panel")
    val zonesNumberPanel: AppConfigSimpleStateEntity,
    val items: List<AppConfigItemEntity>
) {
    /**
     * String codes naming security settings sections.
     */
    companion object {
        const val CODE_SECURITY_SECURITY_RULES = "security_rules"
        const val CODE_SECURITY_ALARM_SETTINGS = "alarm_report_settings"
        const val CODE_SECURITY_ZONES_PANEL = "zones_panel"
        const val CODE_SECURITY_TAKEON_BOARD_SETTINGS = "take_on_board_settings"
    }
}
