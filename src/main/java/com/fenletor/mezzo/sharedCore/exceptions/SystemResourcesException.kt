package com.fenletor.mezzo.sharedCore.exceptions

/**
 * SystemResourcesException, throw when platform can't provide required resource
 */
class SystemResourcesException(message: String = "") : MezzoCoreException(message)
