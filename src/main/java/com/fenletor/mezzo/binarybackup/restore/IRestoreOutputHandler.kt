package com.fenletor.mezzo.binarybackup.restore

/**
 * Receives the events of a binary restore. Calls come from the thread running the restore.
 */
interface IRestoreOutputHandler {
    /**
     * The hub has entered restore mode.
     */
    fun notifySwitchedToRestoreMode()

    /**
     * Progress of the Z-Wave parameters file, the first one sent.
     */
    fun notifyZWaveFileProgress(progress: BinaryRestoreFileProgress)

    /**
     * Progress of the hub's general file, the second one sent.
     */
    fun notifyMezzoFileProgress(progress: BinaryRestoreFileProgress)

    fun notifyFinished()

    /**
     * The restore stopped; [message] says why.
     */
    fun notifyFatalError(message: String)
}
