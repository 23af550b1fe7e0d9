package com.fenletor.mezzo.binarybackup.restore

/**
 * Writes a binary backup back to the hub. Blocking: call it off the main thread.
 */
interface BinaryRestoreProcessor {
    /**
     * Runs the whole restore; progress, completion and fatal errors go to the output handler it
     * was created with.
     */
    fun run()
}
