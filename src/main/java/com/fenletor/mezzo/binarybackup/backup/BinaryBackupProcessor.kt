package com.fenletor.mezzo.binarybackup.backup

/**
 * Reads a binary backup from the hub. Blocking: call it off the main thread.
 */
interface BinaryBackupProcessor {
    /**
     * Runs the whole backup, reporting progress to the output handler it was created with; throws
     * when the backup fails.
     */
    fun run(): BinaryBackupProcessorResult
}
