package com.fenletor.mezzo.binarybackup.exceptions.restore

/**
 * This exception is thrown when the received address is out of order,
 * meaning it doesn't match the expected sequential order.
 */
class AddressOutOfOrderException(message: String = "") : RestoreModeException(message)
