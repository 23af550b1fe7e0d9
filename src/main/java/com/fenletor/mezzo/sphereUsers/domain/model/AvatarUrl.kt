package com.fenletor.mezzo.sphereUsers.domain.model

/** Where a user's picture is; empty when the user has none. */
@JvmInline
value class AvatarUrl(val url: String)
