/*
 * Maps each scene condition kind to its JSON type code. The codes run from 0 to 28 in declaration
 * order with no gaps. UnsupportedSceneCondition compares its typeCode against AUX_BUTTON's code to
 * choose its model.
 */
package com.fenletor.android.mezzo.scenes.element.condition

/**
 * The kinds of scene condition, each with the type code the scene JSON carries.
 */
enum class ConditionType(val code: Int) {
    USER_TRIGGER(0),
    DEVICE(1),
    BASIC_SENSOR(2),
    ZWAVE_CHANGED(3),
    ZWAVE_MULTICHANNEL(4),
    ZWAVE_SCENE_CONTROLLER(5),
    NOTIFICATION(6),
    MULTILEVEL_SENSOR(7),
    REED_SWITCH_AT_LEVEL(8),
    MEZZO_ROOM(9),
    MEZZO_GROUP(10),
    MEZZO_PANIC_DURESS_FIRE(11),
    GEOFENCE(12),
    ANOTHER_SCENE(13),
    AT_THIS_TIME(14),
    AFTER_THIS_TIME(15),
    BEFORE_THIS_TIME(16),
    BETWEEN_THESE_TIMES(17),
    DATE(18),
    BETWEEN_DATES(19),
    DAYS_OF_WEEK(20),
    AFTER_SUNRISE(21),
    AFTER_SUNSET(22),
    SUN_POSITION_OFFSET(23),
    TIMER_EXPIRED(24),
    DEVICE_TIMEOUT(25),
    VIRTUAL_SWITCH(26),
    AUX_BUTTON(27),
    INDEPENDENT_SWITCH(28);

    companion object {
        /**
         * A linear search that returns null for an unknown code instead of throwing; for example,
         * fromCode(27) is AUX_BUTTON and fromCode(29) is null.
         */
        fun fromCode(code: Int): ConditionType? = entries.firstOrNull { it.code == code }
    }
}
