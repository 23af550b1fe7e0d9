package com.fenletor.mezzo_core

import com.fenletor.mezzo_core.callback.MezzoConnectionCallback
import com.fenletor.mezzo_core.endpoint.ConnectionEndpoint
import com.fenletor.mezzo_core.endpoint.FirmwareUpgradeEndpoint
import com.fenletor.mezzo_core.endpoint.ProgramOptionsEndpoint
import com.fenletor.mezzo_core.endpoint.factory.EndpointsFactory
import com.fenletor.mezzo_core.endpoint.timers.TimersEndpoint
import com.fenletor.mezzo_core.errors.MezzoCoreError
import com.fenletor.mezzo_core.firmware.UpgradeStatus
import com.fenletor.mezzo_core.firmware.Version
import com.fenletor.mezzo_core.model.D8D16Timestamp
import com.fenletor.mezzo_core.model.EventData
import com.fenletor.mezzo_core.model.timer.MezzoTimer
import com.fenletor.mezzo_core.model.timer.TimerTime
import com.fenletor.mezzo_core.model.timer.TimerType
import com.fenletor.mezzo_core.model.zw.event.ZWaveEvent
import com.fenletor.mezzo_core.model.zw.event.ZWaveStatusEvent
import com.fenletor.mezzo_core.response.SuccessResponse
import com.fenletor.mezzo_core.utils.ArmStatus
import com.fenletor.mezzo_core.utils.ArmType
import com.fenletor.standin.hub.HubStandIn
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MezzoCoreStandInTest {
    private lateinit var hub: HubStandIn
    private var context = -1L
    private val received = LinkedBlockingQueue<Any>()

    private val callback = object : MezzoConnectionCallback() {
        override fun onEventReceived(data: EventData, timestamp: D8D16Timestamp) { received.put(data) }
        override fun onZWaveEventReceived(data: ZWaveEvent) { received.put(data) }
        override fun onDisconnectReceived(errnoCode: Int) { received.put(errnoCode) }
    }

    @Before
    fun connect() {
        hub = HubStandIn().start()
        context = MezzoCore.openDirectConnection("127.0.0.1", hub.port, 1, callback)
        assertTrue(context > 0)
    }

    @After
    fun close() {
        MezzoCore.closeDirectConnection(context)
        hub.stop()
        System.clearProperty("mezzo.hub.search.port")
    }

    @Test
    fun programOptionsHubIdentityAndFirmwareAreReadBack() {
        assertTrue(MezzoProgramOptions.setProgramOption(context, 1317, "secret|pass"))
        assertEquals("secret|pass", MezzoProgramOptions.getProgramOption(context, 1317, false).msg)
        assertEquals(-1001, MezzoProgramOptions.getProgramOption(context, 4321, true).result)
        hub.options[8001] = "1,Kitchen"
        assertEquals("1,Kitchen", String(ProgramOptionsEndpoint().apply { setMezzoContext(context) }.getGroupPo(8001, false).msg!!))
        val connection = ConnectionEndpoint().apply { setMezzoContext(context) }
        assertEquals("1000000000000001;Mezzo_0001;127.0.0.1", String(connection.getDeviceInfo(false).msg!!))
        val firmware = FirmwareUpgradeEndpoint().apply { setMezzoContext(context) }
        assertEquals(Version("1.0.0", "1.0.0"), firmware.checkVersion())
        assertEquals(-1, firmware.startUpgrade("127.0.0.1", 8480, "/firmware/1.0.1.bin"))
        assertEquals(UpgradeStatus(0, 0, 0), firmware.getFirmwareUpgradeStatus())
    }

    @Test
    fun armingChangesStatusAndPushesTheEvent() {
        val arm = EndpointsFactory.getInstance().armEndpoint.apply { setMezzoContext(context) }
        arm.arm("1234", ArmType.ARM)
        assertEquals(ArmStatus.ARMED, arm.status())
        assertEquals(0x24, (received.poll(2, TimeUnit.SECONDS) as EventData).event)
        val refused = runCatching { arm.arm("0000", ArmType.DISARM) }.exceptionOrNull() as MezzoCoreError
        assertEquals(-3018, refused.codeRaw)
    }

    @Test
    fun zwaveTimersAndVirtualSwitchesKeepWhatWasSet() {
        val zwave = EndpointsFactory.getInstance().zwaveEndpoint.apply { setMezzoContext(context) }
        val node = zwave.addDevice { }.zwId
        assertEquals(99, zwave.setState(node, 99).state)
        assertEquals(node, (received.poll(2, TimeUnit.SECONDS) as ZWaveStatusEvent).deviceNumber)
        assertEquals(listOf(node), zwave.devices.map { it.number })
        assertEquals(0, MezzoZwaveDevices.setColorSwitchOnlyOneComponent(context, node, 0, com.fenletor.mezzo_core.model.zw.ZwColorCapabilities(true, true, false, false, false), 40))
        assertEquals(40, zwave.getColorSwitchComponent(node, 0))

        TimersEndpoint.setMezzoContext(context)
        TimersEndpoint.setTimer(MezzoTimer(3, TimerType.RETRIGGERABLE, TimerTime(0, 1, 2, 3)))
        TimersEndpoint.startTimer(3)
        assertEquals(listOf(MezzoTimer(3, TimerType.RETRIGGERABLE, TimerTime(0, 1, 2, 3), true)), TimersEndpoint.getTimers().toList())

        assertEquals(0, MezzoVirtualSwitches.setVirtualSwitch(context, 2, 1))
        assertEquals(1, (MezzoVirtualSwitches.getVirtualSwitches(context, 1) as SuccessResponse).switches.first { it.number == 2 }.value)
    }

    @Test
    fun silenceTimesOutAndADroppedSocketIsReported() {
        hub.silent = true
        val error = runCatching { EndpointsFactory.getInstance().armEndpoint.apply { setMezzoContext(context); armTimeoutSeconds = 1 }.status() }
        assertEquals(MezzoCore.ERROR_TIMEOUT, (error.exceptionOrNull() as MezzoCoreError).codeRaw)
        hub.dropClients()
        assertEquals(MezzoCore.ERROR_REFUSED, received.poll(3, TimeUnit.SECONDS))
    }

    @Test
    fun searchFindsTheStandInAndAClosedPortIsRefused() {
        System.setProperty("mezzo.hub.search.port", hub.port.toString())
        val found = MezzoCore.searchHubDevices(null, null, 1, 1).single()
        assertEquals(listOf("127.0.0.1", hub.port, "Mezzo_0001", "1000000000000001"), listOf(found.ip, found.port, found.ssid, found.serial))
        assertEquals(MezzoCore.ERROR_REFUSED.toLong(), MezzoCore.openDirectConnection("127.0.0.1", 1, 1, null))
    }
}
