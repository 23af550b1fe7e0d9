package com.fenletor.android.mezzo.api.requester.requesters.interfaces

/** The cloud's full sync of the current hub; bound in Koin, no job calls it yet. */
interface ISyncAllApiRequester
