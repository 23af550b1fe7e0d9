package com.fenletor.android.mezzo.androidService.alert

/** Where a health alert SMS to one contact stands. */
enum class SmsStatus { WAITING, SENT, FAILED }
