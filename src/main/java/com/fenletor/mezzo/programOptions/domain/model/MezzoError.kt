package com.fenletor.mezzo.programOptions.domain.model

/** One hub hardware error, as the two-character code the hub reports it by. */
data class MezzoError(val code: String)
