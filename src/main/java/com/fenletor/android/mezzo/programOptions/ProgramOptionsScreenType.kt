package com.fenletor.android.mezzo.programOptions

/** The hub settings screens drawn natively from a program-option collection. */
enum class ProgramOptionsScreenType {
    SECURITY_RULES,
    TAKE_ON_BOARD_SETTINGS,
    ALARM_REPORTING,
}
