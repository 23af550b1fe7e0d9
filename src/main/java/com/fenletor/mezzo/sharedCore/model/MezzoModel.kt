package com.fenletor.mezzo.sharedCore.model

/**
 * A hub as the shared modules see it; the app maps its own hub model to this (MezzoStorageImpl).
 */
class MezzoModel
