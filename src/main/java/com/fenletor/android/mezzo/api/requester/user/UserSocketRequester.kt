package com.fenletor.android.mezzo.api.requester.user

/** The hub side of the users screen, wrapped by feature.users.UserSocketRequesterImpl; no call of its own yet. */
interface UserSocketRequester

class UserSocketRequesterImpl : UserSocketRequester
