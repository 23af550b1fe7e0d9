package com.fenletor.android.mezzo.protocol

/** The hub's arm state as the app shows it; the names match the core's ArmStatus. */
enum class StatusType { DISARMED, ARMED, ARMED_HOME, ALARM }
