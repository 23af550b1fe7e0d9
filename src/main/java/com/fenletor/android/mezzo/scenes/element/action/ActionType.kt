/*
 * Maps each scene action kind to its JSON type code. The codes run from 0 to 25 in declaration
 * order with no gaps.
 */
package com.fenletor.android.mezzo.scenes.element.action

/**
 * The kinds of scene action, each with the type code the scene JSON carries.
 */
enum class ActionType(val code: Int) {
    DEVICE_DURATION(0),
    DEVICE_DELAY(1),
    DEVICE_DELAY_DURATION(2),
    ZWAVE_TOGGLE(3),
    ZWAVE_TOGGLE_DURATION(4),
    ZWAVE_COLOR(5),
    ZWAVE_COLOR_DURATION(6),
    ZWAVE_COLOR_DELAY_DURATION(7),
    MEZZO_LIGHTS(8),
    MEZZO_TOP_LIGHT(9),
    MEZZO_BOTTOM_LIGHT(10),
    ROOM_CONTROL(11),
    ROOM_COLOR_CONTROL(12),
    ROOM_COLOR_CONTROL_DURATION(13),
    ROOM_COLOR_CONTROL_DELAY_DURATION(14),
    GROUP_CONTROL(15),
    GROUP_COLOR_CONTROL(16),
    GROUP_COLOR_CONTROL_DURATION(17),
    GROUP_COLOR_CONTROL_DELAY_DURATION(18),
    VIRTUAL_SWITCH(19),
    VIRTUAL_SWITCH_DELAY_DURATION(20),
    START_TIMER(21),
    STOP_TIMER(22),
    PUSH(23),
    EMAIL(24),
    REQUEST(25);

    companion object {
        /**
         * A linear search over the entries. An unknown code such as 26 or -1 returns null instead
         * of throwing, so callers must handle actions they cannot read.
         */
        fun fromCode(code: Int): ActionType? = entries.firstOrNull { it.code == code }
    }
}
