/*
 * Serializable remote config section holding a keypad visibility flag and a list of config items.
 */
package com.fenletor.mezzo.sphere.data.dataSource.remote.json

import kotlinx.serialization.Serializable

@Serializable
class AppConfigMySecurityEntity(
    val isKeypadVisible: Boolean,
    val items: List<AppConfigItemEntity>,
) {
    /**
     * Fixed string codes live in the companion, so kotlinx serialization does not treat them as
     * serialized properties.
     */
    companion object {
        const val CODE_ARM_DISARM_PANEL = "arm_disarm_panel"
        const val CODE_HOME_MODE_BUTTON = "home_mode_button"
        const val CODE_PANIC_BUTTON = "panic_button"
        const val CODE_EVENTS = "events"
    }
}
