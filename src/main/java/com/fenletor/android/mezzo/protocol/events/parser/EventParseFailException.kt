package com.fenletor.android.mezzo.protocol.events.parser

/** The event config has no rule for an event, or the rule cannot be read. */
class EventParseFailException(message: String) : Exception(message)
