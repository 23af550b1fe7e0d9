/*
 * Sealed set of RuntimeException subclasses that the connection classes throw when a connection
 * cannot be set up; each subclass fixes its own message, which is passed both as msg and as the
 * exception message.
 */
package com.fenletor.android.mezzo.api.connection.implementation

sealed class ConnectionFailedException(val msg: String) : RuntimeException(msg){
    class NoUnitUserException: ConnectionFailedException("There is no unit user model")
    class NoUnitTokenException: ConnectionFailedException("There is no unit token")
    class NoActiveHubException: ConnectionFailedException("There is no active mezzo or wizard")
    class OpenTransitServiceException: ConnectionFailedException("Can't open transit service. Disconnect required.")
    class MezzoNotFoundByHLKException: ConnectionFailedException("Mezzo not found by HLK search")
}
