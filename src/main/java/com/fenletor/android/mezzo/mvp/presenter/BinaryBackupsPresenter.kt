/*
 * Runs the screen's binary backup and restore flows. Each action is offered only while the phone
 * is on a trusted Wi-Fi. Creating a backup disconnects the client, finds the hub on the local
 * network, captures the general and zwave sections, zips them into the cache directory, uploads
 * the archive and refreshes the backup list. Restoring downloads the backup chosen in
 * restoreButtonPressed, unpacks its Base64 zip into temporary files and passes two of their paths
 * to the restore processor. Progress and results reach the view through the inner handler classes,
 * which post onto the main thread.
 */
package com.fenletor.android.mezzo.mvp.presenter

import android.util.Base64
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.appContext
import com.fenletor.android.mezzo.api.connection.ClientFacade
import com.fenletor.android.mezzo.api.connection.ConnectionCommand
import com.fenletor.android.mezzo.api.request.UploadBackupRequest
import com.fenletor.android.mezzo.api.requester.requesters.BinaryBackupApiRequester
import com.fenletor.android.mezzo.api.response.json.BinaryBackupJsonResponse
import com.fenletor.android.mezzo.api.response.json.BinaryBackupListJsonResponse
import com.fenletor.android.mezzo.api.response.json.CreateBinaryBackupJsonResponse
import com.fenletor.android.mezzo.getStringBy
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.mvp.view.iView.IBackupsView
import com.fenletor.android.mezzo.utils.HlkSearchHelper
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.ITrustedWifiManager
import com.fenletor.android.mezzo.utils.ZipManager
import com.fenletor.android.mezzo.utils.completableOn
import com.fenletor.android.mezzo.utils.computationThread
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.observable
import com.fenletor.android.mezzo.utils.single
import com.fenletor.android.mezzo.utils.switchThread
import com.fenletor.mezzo.binarybackup.backup.BinaryBackupProcessorResult
import com.fenletor.mezzo.binarybackup.backup.IBackupOutputHandler
import com.fenletor.mezzo.binarybackup.di.BinaryBackupProcessorFactory
import com.fenletor.mezzo.binarybackup.restore.BinaryRestoreFileProgress
import com.fenletor.mezzo.binarybackup.restore.IRestoreOutputHandler
import io.reactivex.rxjava3.core.Single
import moxy.InjectViewState
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.File
import java.util.zip.ZipFile

@InjectViewState
class BinaryBackupsPresenter : BaseMvpPresenter<IBackupsView>(), ILoggable, KoinComponent {

    companion object {
        private const val TEMPORARY_BACKUP_FILE_NAME = "backup"
        private const val TEMPORARY_BACKUP_FILE_EXTENSION = ".zip"
        private const val FILENAME_SECTION_GENERAL = "general"
        private const val FILENAME_SECTION_ZWAVE = "zwave"
    }
    private val trustedWifiManager: ITrustedWifiManager by inject()
    /**
     * Set by restoreButtonPressed and read by restoreConfirmed, so a restore must be confirmed
     * only after a press has stored the id; it holds 0 until then.
     */
    private var backupId = 0
    private val zipManager = ZipManager()

    fun runSync() {
        viewState.onSyncRunning()
        // A failed sync shows the exception message, or an empty string when the throwable has
        // none.
        autoSubscribe(
            getSyncObservable().switchThread(ioThread, mainThread),
            onSuccess = {
                viewState.syncEnd()
            },
            onError = {
                log("Cant sync binary backups", it)
                viewState.syncFailed(it.message ?: "")
            }
        )
    }

    fun createBackupButtonPressed() {
        if (isDirectConnectionAvailable())
            viewState.showBackupWarning()
        else
            viewState.showDirectConnectionRequiredWarning()
    }

    fun createBackupConfirmed() {
        viewState.showBackupProgressDialog()
        // The disconnect command is queued before the chain starts; the backup itself talks to the
        // hub at the address findMezzo returns.
        ClientFacade.addCommand(ConnectionCommand.DISCONNECT)
        autoSubscribe(getCreateBackupObservable()
            .switchThread(ioThread, computationThread)
            .flatMap { getSaveBackupToZipObservable(it) }
            .observeOn(ioThread)
            .flatMap { getUploadObservable(it) }
            .flatMap { getSyncObservable().onErrorReturn { BinaryBackupListJsonResponse() } }
            .observeOn(mainThread),

            onSuccess = {
                viewState.hideProgressDialog()
            },

            onError = {
                notifyBackupFailed(it)
            })
    }

    fun restoreButtonPressed(backupId: Int) {
        this.backupId = backupId
        if (isDirectConnectionAvailable())
            viewState.showRestoreWarning()
        else
            viewState.showDirectConnectionRequiredWarning()
    }

    fun restoreConfirmed() {
        viewState.showRestoreProgressDialog()
        // Downloads the backup whose id restoreButtonPressed stored; a download error shows its
        // raw message, or an empty string.
        autoSubscribe(single { BinaryBackupApiRequester.getBinaryBackup(backupId) }.switchThread(ioThread, mainThread),
            onSuccess = { proceedRestore(it) },
            onError = { notifyRestoreFailed(it.message ?: "") }
        )
    }

    private fun proceedRestore(response: BinaryBackupJsonResponse) {
        launchRestoreProcessor(getFilePaths(response))
    }

    private fun getFilePaths(response: BinaryBackupJsonResponse): List<String> {
        // Flag 0 is Base64.DEFAULT; the decoded bytes are a zip archive, written to disk so
        // ZipFile can open it.
        val content = Base64.decode(response.backupArchive, 0)
        val mainArchiveFile = createTmpFile(content)
        // Each entry is copied to its own temp file, and the paths are ordered by file size,
        // smallest first: entries of 40 KB and 2 MB yield [40 KB path, 2 MB path].
        // launchRestoreProcessor reads indices 0 and 1, so the archive needs at least two entries.
        ZipFile(mainArchiveFile).use { zipFile ->
            return zipFile.entries().iterator().asSequence()
                .map { zipFile.getInputStream(it) }
                .map { it.use { it.readBytes() } }
                .map{ createTmpFile(it) }
                .sortedBy { it.length() }
                .map { it.absolutePath }
                .toList()
        }
    }

    private fun launchRestoreProcessor(files: List<String>) {
        autoSubscribe(observable {
            // Runs on the io scheduler; any throwable, including MezzoNotFoundException from
            // findMezzo, goes to the Throwable overload of notifyRestoreFailed.
            val (mezzoIp, port) = findMezzo()
            BinaryBackupProcessorFactory.createBinaryRestoreProcessor(
                RestoreOutputHandler(),
                getUserAddress(),
                files[0],
                files[1],
                mezzoIp,
                port
            ).run()
        }.switchThread(ioThread, mainThread), onError = { notifyRestoreFailed(it) })
    }

    private fun createTmpFile(bytes: ByteArray): File{
        // createTempFile picks a unique name that starts with "backup" and ends with ".zip" inside
        // the app cache directory.
        val file = File.createTempFile(TEMPORARY_BACKUP_FILE_NAME, TEMPORARY_BACKUP_FILE_EXTENSION, appContext.cacheDir)
        file.writeBytes(bytes)
        return file
    }

    private fun getCreateBackupObservable(): Single<BinaryBackupProcessorResult> {
        // run() blocks until the processor finishes; progress arrives meanwhile through
        // BackupOutputHandler.
        return Single.fromCallable {
            val (mezzoIp, port) = findMezzo()
            BinaryBackupProcessorFactory.createBinaryBackupProcessor(
                BackupOutputHandler(),
                getUserAddress(),
                mezzoIp,
                port
            ).run()
        }
    }

    private fun getSaveBackupToZipObservable(backup: BinaryBackupProcessorResult): Single<String> {
        return Single.fromCallable {
            val file = File.createTempFile(TEMPORARY_BACKUP_FILE_NAME, TEMPORARY_BACKUP_FILE_EXTENSION, appContext.cacheDir)
            // The empty file is removed and only its unique path is kept as the target for
            // zipManager.zip.
            file.delete()
            // Entry names match the two captured sections, general and zwave.
            val entries = listOf(
                ZipManager.Entry(FILENAME_SECTION_GENERAL, backup.general.data),
                ZipManager.Entry(FILENAME_SECTION_ZWAVE, backup.zwave.data),
            )
            zipManager.zip(entries, file.absolutePath)
            file.absolutePath
        }
    }

    private fun getUploadObservable(backupPath: String): Single<CreateBinaryBackupJsonResponse> {
        // The request carries the path of the zip archive, not its bytes.
        val request = UploadBackupRequest(backupPath)
        return single { BinaryBackupApiRequester.uploadBinaryBackup(request) }
    }

    private fun getSyncObservable(): Single<BinaryBackupListJsonResponse> {
        return single { BinaryBackupApiRequester.updateBinaryBackupList() }
    }

    private fun findMezzo(): Pair<String, Int> {
        // Searches by the current hub's SSID; requireHub is called with no fallback, and a null
        // search result becomes MezzoNotFoundException.
        val ssid = HubManager.requireHub().ssid
        val mezzo = HlkSearchHelper.searchHub(ssid)
        mezzo ?: throw MezzoNotFoundException()
        return Pair(mezzo.ip, mezzo.port)
    }

    fun notifyBackupFailed(err: Throwable) {
        viewState.hideProgressDialog()
        // MezzoNotFoundException gets the dedicated no-hub text; every other error gets the
        // generic backup-failed text.
        val errorDesc = if (err is MezzoNotFoundException)
            getStringBy(R.string.backup_restore_error_no_mezzo)
        else
            getStringBy(R.string.backup_restore_backup_failed)

        viewState.showBackupFailurePopup(errorDesc)
    }

    private fun notifyRestoreFailed(err: Throwable) {
        viewState.hideProgressDialog()
        // Same mapping as the backup case, with the restore-failed text as the fallback.
        val errorDesc = if (err is MezzoNotFoundException)
            getStringBy(R.string.backup_restore_error_no_mezzo)
        else
            getStringBy(R.string.backup_restore_restore_failed)

        viewState.showRestoreFailurePopup(errorDesc)
    }

    private fun notifyRestoreFailed(message: String) {
        // Shows the given text as is; used for download errors and for fatal processor errors.
        log("notifyRestoreFailed: $message")
        viewState.showRestoreFailurePopup(message)
    }

    private fun notifyRestoreProgress(step: IBackupsView.BinaryRestoreStep, progress: BinaryRestoreFileProgress) {
        // Progress is sent as a whole percentage, so 250 of 1000 bytes shows 25.
        runOnUIThread { viewState.showBinaryRestoreProgress(step, calcProgress(progress.dataSent, progress.fileSize)) }
    }

    private fun runOnUIThread(block: () -> Unit) {
        // Handler callbacks fire while the processors run on background schedulers, so every view
        // call from them is posted through a Completable on the main thread.
        autoSubscribe(completableOn(mainThread) { block() })
    }

    private fun isDirectConnectionAvailable() = trustedWifiManager.isConnectedToTrustedWifi()

    private fun getUserAddress(): Int {
        // Missing hub, unit user or number throws, which fails whichever backup or restore stream
        // called this.
        return HubManager.getHub()?.unitUser?.number?.toInt() ?: throw IllegalArgumentException("No unit user number")
    }

    /**
     * Floating-point division avoids integer truncation to 0. A total of 0 gives NaN for 0/0,
     * which becomes 0, or Infinity, which becomes Int.MAX_VALUE.
     */
    private fun calcProgress(progress: Int, total: Int): Int =
        ((progress.toDouble() / total) * 100).toInt()

    /**
     * Marker type that both notify methods check to choose the no-hub message.
     */
    private class MezzoNotFoundException: RuntimeException()

    inner class BackupOutputHandler: IBackupOutputHandler {
        override fun notifyBackupProgress(progress: Double) {
            // The value is read as a fraction, so 0.375 is shown as 37.
            runOnUIThread { viewState.showBackupProgress((progress * 100).toInt()) }
        }
    }

    inner class RestoreOutputHandler: IRestoreOutputHandler {
        override fun notifyMezzoFileProgress(progress: BinaryRestoreFileProgress) {
            // The mezzo file is reported as the second restore step, and the zwave file below as
            // the first.
            notifyRestoreProgress(IBackupsView.BinaryRestoreStep.SECOND, progress)
        }

        override fun notifyZWaveFileProgress(progress: BinaryRestoreFileProgress) {
            notifyRestoreProgress(IBackupsView.BinaryRestoreStep.FIRST, progress)
        }

        override fun notifyFinished() {
           runOnUIThread {
               viewState.showRestoreSuccessPopup()
           }
        }

        /**
         * The processor's message is not shown; the view gets the generic restore-failed text
         * instead.
         */
        override fun notifyFatalError(message: String) {
            runOnUIThread {
                notifyRestoreFailed(
                    getStringBy(R.string.backup_restore_restore_failed)
                )
            }
        }

        /**
         * Entering restore mode causes no view update.
         */
        override fun notifySwitchedToRestoreMode() = Unit
    }

}
