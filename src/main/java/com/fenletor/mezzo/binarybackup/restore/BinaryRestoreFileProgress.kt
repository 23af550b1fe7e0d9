package com.fenletor.mezzo.binarybackup.restore

/**
 * How much of one restore file has been sent to the hub, in bytes.
 */
data class BinaryRestoreFileProgress(
    val dataSent: Int,
    val fileSize: Int,
)
