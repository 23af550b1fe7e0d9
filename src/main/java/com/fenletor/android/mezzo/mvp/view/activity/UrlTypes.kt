package com.fenletor.android.mezzo.mvp.view.activity

/**
 * The cloud web pages the app shows; url is the path under the cloud's /web/.
 */
enum class UrlTypes(val url: String) {
    EVENTS("events"),
    ENERGY("energy"),
    REMINDERS("reminders"),
    SECURITY_RULES("security_rules"),
    TAKE_ON_BOARD_SETTINGS("take_on_board_settings"),
    ARMOR_IP("armor_ip"),
}
