package com.fenletor.android.mezzo.programOptions

/** The factory collection that describes each screen's program options. */
class ProgramOptionsCollectionResolver {
    fun resolve(screen: ProgramOptionsScreenType): String = when (screen) {
        ProgramOptionsScreenType.SECURITY_RULES -> "security_rules"
        ProgramOptionsScreenType.TAKE_ON_BOARD_SETTINGS -> "take_on_board_settings"
        ProgramOptionsScreenType.ALARM_REPORTING -> "alarm_reporting"
    }
}
