package com.fenletor.android.mezzo

import android.os.Looper
import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.BinaryBackupInfo
import com.fenletor.android.mezzo.mvi.mvi.hardware.CloudBackupsAction
import com.fenletor.android.mezzo.mvi.view.fragments.hardware.CloudBackupsFragment
import com.fenletor.android.mezzo.mvi.viewModel.hardware.CloudBackupsViewModel
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.standin.hub.HubStandIn
import com.fenletor.android.mezzo.mvi.mvi.FirmwareUpdateModeAction
import com.fenletor.android.mezzo.mvi.view.fragments.FirmwareUpdateModeFragment
import com.fenletor.android.mezzo.mvi.viewModel.FirmwareUpdateModeViewModel
import com.fenletor.android.mezzo.mvp.model.menu.FirmwareUpdateMode
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import com.fenletor.mezzo.firmwareUpgrade.requesters.FirmwareSocketRequester
import com.fenletor.mezzo.firmwareUpgrade.useCases.DownloadFirmwareUseCase
import com.fenletor.mezzo.firmwareUpgrade.useCases.UpdateFirmwareUseCase
import com.fenletor.mezzo.sharedCore.utils.Result
import androidx.work.WorkManager
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The hub's cloud backups (job 88) and firmware: an upgrade from the cloud (job 89), a hub in boot
 * mode, and the update mode (job 90).
 */
@RunWith(RobolectricTestRunner::class)
class BackupsAndFirmwareTest {
    private val app = SignedInHub()
    private val client get() = app.koin.get<ClientProvider>()

    @Before
    fun start() {
        app.start()
    }

    @After
    fun stop() = app.stop()

    /** Runs the main thread's clock a second a step until the app is back online after the hub's restart. */
    private fun awaitBackAfterRestart() {
        assertTrue(awaitMain { !client.isOnline() })
        assertTrue(awaitMain { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); client.isOnline() })
    }

    @Test
    fun aBackupIsReadUploadedListedAndRestoredWhole() {
        app.hub.rooms[1] = "Kitchen"
        app.hub.nodes[3] = HubStandIn.Node("Lamp")
        val backups = app.held(app.scopeOf<CloudBackupsFragment>().get<CloudBackupsViewModel>())
        backups.processAction(CloudBackupsAction.CreateBackup)
        val rows = { cupboard.query(MezzoContentProvider.CONTENT_URI_BINARY_BACKUPS, BinaryBackupInfo::class.java).list() }
        assertTrue(awaitMain { rows().size == 1 })
        assertEquals(HubManager.hub!!.id, rows().single().mezzoId)

        app.hub.rooms.clear()
        app.hub.nodes.clear()
        backups.processAction(CloudBackupsAction.RestoreFromBackupConfirmed(rows().single().backupId.toInt()))
        assertTrue(awaitMain { app.hub.rooms.toMap() == mapOf(1 to "Kitchen") && app.hub.nodes[3]?.name == "Lamp" })
    }

    @Test
    fun aNewerFirmwareOnTheCloudIsDownloadedStreamedAndReportedAfterTheRestart() {
        app.cloud.publishFirmware("1.1.0", "MEZZO-FW 1.1.0\n".toByteArray() + ByteArray(3000) { it.toByte() })
        val download = app.koin.get<DownloadFirmwareUseCase>()
        val file = (runBlocking { download.getFileInfo() } as Result.Success).result
        val hub = (runBlocking { download.getMezzoInfo() } as Result.Success).result
        val path = (runBlocking { download.saveFirmwareFile(file.url, file.fileName) } as Result.Success).result

        val upgrade = app.koin.get<UpdateFirmwareUseCase>().startFirmwareUpgrade(hub.ip!!, hub.port, path)
        assertEquals(0, (upgrade as Result.Success).result.responseCode)
        val status = (runBlocking { app.koin.get<UpdateFirmwareUseCase>().getFirmwareUpgradeStatus() } as Result.Success).result
        assertEquals(listOf(2, 0, 95), listOf(status.step, status.stepsProgress, status.totalProgress))

        // The hub restarts with the new version, which the app reads once it is back.
        assertTrue(awaitMain { !client.isOnline() })
        assertTrue(awaitMain { if (!client.isOnline()) client.connect(); client.isOnline() })
        assertEquals("1.1.0", app.koin.get<FirmwareSocketRequester>().checkFirmwareVersion()?.currentVersion)
    }

    @Test
    fun aHubInBootModeOpensTheUpgrade() {
        app.hub.bootMode = true
        client.reconnect()
        assertTrue(awaitMain { app.main.supportFragmentManager.findFragmentByTag("TAG_FW_UPGRADE_DIALOG") != null })
        // The dialog starts the upgrade's work; it stops with this test.
        WorkManager.getInstance(app.main).cancelAllWork().result.get()
    }

    @Test
    fun theUpdateModeIsSetAndReadBackAfterTheRestart() {
        // On the main thread, whose clock the test runs: the wait for the restart passes a second a step.
        val mode = app.held(with(app.scopeOf<FirmwareUpdateModeFragment>()) { FirmwareUpdateModeViewModel(Dispatchers.Main, get(), get(), get(), get()) })
        mode.processAction(FirmwareUpdateModeAction.SetMode(FirmwareUpdateMode.AUTO.code))
        assertTrue(awaitMain { app.hub.options[1378] == "1" })
        awaitBackAfterRestart()
        assertTrue(awaitMain { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); ProgramOption.FirmwareUpdateMode.get() == 1 })
    }
}
