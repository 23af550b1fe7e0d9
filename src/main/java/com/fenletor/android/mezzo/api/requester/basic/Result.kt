package com.fenletor.android.mezzo.api.requester.basic

/** What a core call's answer converts to: its value, or the hub's (negative) code. */
sealed class Result<out S, out E>

class ResultSuccess<out S>(val value: S) : Result<S, Nothing>()

class ResultError(val code: Int) : Result<Nothing, Nothing>()
