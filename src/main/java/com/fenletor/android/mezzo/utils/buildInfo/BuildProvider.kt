package com.fenletor.android.mezzo.utils.buildInfo

/**
 * The build the app runs as; KoinDi hands it out, nothing reads from it yet.
 */
interface BuildProvider

object BuildProviderImpl : BuildProvider
