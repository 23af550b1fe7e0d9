/*
 * Checks that a binary backup taken from a HubStandIn can be restored into it over a local socket,
 * and that restore failures are reported. Each test seeds the HubStandIn's rooms and nodes and
 * runs the backup processor to capture the general and zwave byte arrays. It then changes or
 * empties the HubStandIn, writes those bytes to temp files and runs the restore processor from
 * their paths. Finally it checks the HubStandIn's state and the ordered events the handler
 * recorded.
 */
package com.fenletor.mezzo.binarybackup

import com.fenletor.mezzo.binarybackup.di.BinaryBackupProcessorFactory
import com.fenletor.mezzo.binarybackup.restore.BinaryRestoreFileProgress
import com.fenletor.mezzo.binarybackup.restore.IRestoreOutputHandler
import com.fenletor.standin.hub.HubStandIn
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BinaryBackupProcessorTest {
    /**
     * JUnit builds a fresh instance for each test, so every test gets its own started hub and its
     * own empty events list.
     */
    private val hub = HubStandIn().start()
    private val events = mutableListOf<String>()
    /**
     * Turns each callback into one string so a test can check order and content; a zwave progress
     * of 512 sent of 1024 is recorded as "zwave 512/1024".
     */
    private val handler = object : IRestoreOutputHandler {
        override fun notifySwitchedToRestoreMode() { events += "restore mode" }
        override fun notifyZWaveFileProgress(progress: BinaryRestoreFileProgress) { events += "zwave ${progress.dataSent}/${progress.fileSize}" }
        override fun notifyMezzoFileProgress(progress: BinaryRestoreFileProgress) { events += "general ${progress.dataSent}/${progress.fileSize}" }
        override fun notifyFinished() { events += "finished" }
        override fun notifyFatalError(message: String) { events += "fatal: $message" }
    }

    @After
    fun stop() = hub.stop()

    /**
     * The restore processor takes file paths rather than bytes, so backup data is written to a
     * temp file that is removed when the JVM exits.
     */
    private fun file(bytes: ByteArray) = File.createTempFile("backup", ".bin").apply { writeBytes(bytes); deleteOnExit() }

    @Test
    fun restorePutsBackWhatTheBackupRead() {
        hub.rooms[1] = "Kitchen"
        hub.nodes[3] = HubStandIn.Node("Lamp")
        val progress = mutableListOf<Double>()
        val backup = BinaryBackupProcessorFactory.createBinaryBackupProcessor({ progress += it }, 1, "127.0.0.1", hub.port).run()
        // Backup progress is reported as a fraction, and the last value must be exactly 1.0.
        assertEquals(1.0, progress.last(), 0.0)

        // Garage is added after the clear so the exact-map check below shows that the restore
        // replaces the rooms rather than merging into them.
        hub.rooms.clear()
        hub.rooms[2] = "Garage"
        hub.nodes.clear()
        BinaryBackupProcessorFactory.createBinaryRestoreProcessor(
            handler, 1, file(backup.general.data).path, file(backup.zwave.data).path, "127.0.0.1", hub.port
        ).run()

        // Only the first and last events are pinned, so any number of progress events may come
        // between them.
        assertEquals("restore mode", events.first())
        assertEquals("finished", events.last())
        assertEquals(mapOf(1 to "Kitchen"), hub.rooms.toMap())
        assertEquals("Lamp", hub.nodes[3]?.name)
    }

    @Test
    fun unreachableHubEndsTheRestoreWithAFatalError() {
        // The port is read before stopping, so the restore aims at a port where nothing listens.
        val port = hub.port
        hub.stop()
        BinaryBackupProcessorFactory.createBinaryRestoreProcessor(
            handler, 1, file(byteArrayOf(1)).path, file(byteArrayOf(2)).path, "127.0.0.1", port
        ).run()
        // The connection failure must be the only event, with no switch to restore mode before it.
        assertEquals(1, events.size)
        assertTrue(events.single().startsWith("fatal"))
    }

    @Test
    fun aBackupThatFailsItsCrcIsRefusedWithItsMessage() {
        hub.nodes[3] = HubStandIn.Node("Lamp")
        val backup = BinaryBackupProcessorFactory.createBinaryBackupProcessor({}, 1, "127.0.0.1", hub.port).run()
        // A copy is changed so the backup itself stays intact; raising the byte at index 2 by one
        // must break the zwave CRC.
        val zwave = backup.zwave.data.copyOf().also { it[2] = (it[2] + 1).toByte() }
        hub.nodes.clear()

        BinaryBackupProcessorFactory.createBinaryRestoreProcessor(
            handler, 1, file(backup.general.data).path, file(zwave).path, "127.0.0.1", hub.port
        ).run()
        // The CRC message is the only event, so the check runs before restore mode is entered.
        assertEquals(listOf("fatal: The zwave file fails its CRC check"), events)
        assertTrue(hub.nodes.isEmpty())
    }
}
