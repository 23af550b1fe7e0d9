package com.fenletor.mezzo.binarybackup.backup

/**
 * Receives the progress of a binary backup. A fun interface, so a lambda can stand for it.
 */
fun interface IBackupOutputHandler {
    /**
     * [progress] is a fraction from 0.0 to 1.0; callers show it as a percentage.
     */
    fun notifyBackupProgress(progress: Double)
}
