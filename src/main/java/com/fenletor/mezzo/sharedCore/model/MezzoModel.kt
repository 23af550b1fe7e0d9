package com.fenletor.mezzo.sharedCore.model

/**
 * A hub as the shared modules see it; the app maps its own hub model to this (MezzoStorageImpl).
 * [provider] tells a Ness Central, whose users take other PIN codes, from any other hub.
 */
class MezzoModel(val provider: Provider = Provider.Mezzo)

/** The kind of hub behind a [MezzoModel]. */
sealed interface Provider {
    object Mezzo : Provider
    object NCentral : Provider
}
