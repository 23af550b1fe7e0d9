/*
 * Finds hubs on the local network through Android NSD (DNS-SD), resolves each advertised service,
 * and returns one HubDevice per physical hub. searchHubs blocks its caller. It starts discovery
 * and passes each found service to a single-thread executor that resolves services one at a time.
 * It then waits on a latch until discovery stops or fails, stopSearch releases it, or
 * discoveryTimeoutMs passes. The listener and latch sit in volatile fields so stopSearch on
 * another thread can end a running search, and the results are merged by base name, preferring
 * Ethernet records.
 */
package com.fenletor.android.mezzo.utils

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import com.fenletor.mezzo_core.model.HubDevice
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object NsdSearchHelper : KoinComponent, ILoggable {

    private const val NSD_SERVICE_TYPE = "_Nessbp._tcp"
    private const val KEY_SERIAL_NUMBER = "sn"
    private const val KEY_INTERFACE = "iface"
    private const val KEY_INTERFACE_ETHERNET = "Ethernet"
    private const val KEY_INTERFACE_WIFI = "WiFi"

    private const val DEFAULT_DISCOVERY_TIMEOUT_MS = 15L * 1000
    /**
     * Bounds how long one resolve can hold the single executor thread before the next queued
     * service is tried.
     */
    private const val RESOLVE_AWAIT_TIMEOUT_MS = 3L * 1000
    private const val DEFAULT_RESOLVE_DRAIN_TIMEOUT_MS = 5L * 1000

    /**
     * Set only while searchHubs runs so stopSearch can stop that discovery; searchHubs clears it
     * in its finally block.
     */
    @Volatile
    private var currentListener: NsdManager.DiscoveryListener? = null

    @Volatile
    private var searchLatch: CountDownLatch? = null

    // Discovery and resolve-drain timeouts, adjustable within the module.
    internal var discoveryTimeoutMs: Long = DEFAULT_DISCOVERY_TIMEOUT_MS
    internal var resolveDrainTimeoutMs: Long = DEFAULT_RESOLVE_DRAIN_TIMEOUT_MS

    /**
     * Fetched from Koin on every access rather than cached.
     */
    private val nsdManager: NsdManager
        get() = get()

    // Raw NSD resolve result: one entry per resolved service. `baseName` is the grouping key
    // for records that belong to the same hub.
    internal data class ResolvedDevice(
        val baseName: String,
        val iface: String?,
        val device: HubDevice
    )

    /**
     * Worst case blocks for roughly discoveryTimeoutMs plus resolveDrainTimeoutMs, so it should
     * not run on a thread that must stay responsive.
     */
    fun searchHubs(): List<HubDevice> {
        // The executor thread adds entries while this thread later reads them, hence a concurrent
        // list.
        val foundDevices = CopyOnWriteArrayList<ResolvedDevice>()

        val latch = CountDownLatch(1)
        searchLatch = latch
        val executor = Executors.newSingleThreadExecutor()
        val listener = object : NsdManager.DiscoveryListener {
            override fun onServiceFound(serviceInfo: NsdServiceInfo) {
                // Resolving is handed off because resolveService blocks waiting for its callback.
                executor.submit { resolveService(serviceInfo, foundDevices) }
            }

            override fun onDiscoveryStarted(regType: String?) {
                log("NSD discovery started")
            }

            override fun onServiceLost(serviceInfo: NsdServiceInfo) {
                log("NSD service lost: ${serviceInfo.serviceName}")
            }

            override fun onDiscoveryStopped(serviceType: String?) {
                log("NSD discovery stopped")
                latch.countDown()
            }

            override fun onStartDiscoveryFailed(serviceType: String?, errorCode: Int) {
                log("NSD start discovery failed: $errorCode")
                latch.countDown()
            }

            override fun onStopDiscoveryFailed(serviceType: String?, errorCode: Int) {
                log("NSD stop discovery failed: $errorCode")
                latch.countDown()
            }
        }
        currentListener = listener

        try {
            nsdManager.discoverServices(NSD_SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, listener)
            // The await result is ignored, so a timeout and an early release take the same path.
            latch.await(discoveryTimeoutMs, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            log("NSD search error", e)
        } finally {
            // Runs after a timeout or an exception too; a repeated stop after stopSearch only logs
            // the error.
            stopDiscoverySafely(listener)
            currentListener = null
            searchLatch = null
            // shutdown lets queued resolves finish but rejects new ones. Anything resolved after
            // the drain timeout is missing from the returned list.
            executor.shutdown()
            executor.awaitTermination(resolveDrainTimeoutMs, TimeUnit.MILLISECONDS)
        }

        log("NSD search complete. Found ${foundDevices.size} devices")
        return foundDevices.foldByBaseNamePreferEthernet()
    }

    // Folds resolved devices by their base name. A hub visible on multiple interfaces
    // (e.g. both Ethernet and Wi-Fi) appears as several resolved services but represents a
    // single physical device. Prefers the Ethernet record per group and falls back to the
    // first record in the group; the "-<digits>" suffix is stripped from the SSID.
    internal fun List<ResolvedDevice>.foldByBaseNamePreferEthernet(): List<HubDevice> =
        this
            .groupBy { it.baseName }
            .map { (_, group) ->
                val chosen = group.firstOrNull { it.iface == KEY_INTERFACE_ETHERNET } ?: group.first()
                HubDevice(
                    chosen.device.ip,
                    chosen.device.port,
                    chosen.device.ssid!!.replace(Regex("-\\d+$"), ""),
                    chosen.device.serial
                )
            }

    /**
     * Matches the stripped name, so pass "Hub" rather than "Hub-2".
     */
    fun searchHub(ssid: String): HubDevice? = searchHubs().find { it.ssid == ssid }

    fun stopSearch() {
        // Released first so searchHubs resumes even if stopping discovery throws.
        searchLatch?.countDown()
        val listener = currentListener ?: return
        stopDiscoverySafely(listener)
    }

    private fun stopDiscoverySafely(listener: NsdManager.DiscoveryListener) {
        try {
            nsdManager.stopServiceDiscovery(listener)
        } catch (e: Exception) {
            log("NSD stop discovery error", e)
        }
    }

    private fun resolveService(serviceInfo: NsdServiceInfo, foundDevices: CopyOnWriteArrayList<ResolvedDevice>) {
        val resolveLatch = CountDownLatch(1)
        nsdManager.resolveService(serviceInfo, object : NsdManager.ResolveListener {
            override fun onResolveFailed(serviceInfo: NsdServiceInfo?, errorCode: Int) {
                log("NSD resolve failed: $errorCode")
                resolveLatch.countDown()
            }

            override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
                log("NSD service found: $serviceInfo")
                val ssid = serviceInfo.serviceName
                // TXT attributes are raw bytes; a missing key gives a null serial or iface.
                val serial = serviceInfo.attributes[KEY_SERIAL_NUMBER]?.let { String(it, Charsets.UTF_8) }
                val iface = serviceInfo.attributes[KEY_INTERFACE]?.let { String(it, Charsets.UTF_8) }
                // Only a trailing hyphen plus digits is removed: "Hub-12" becomes "Hub", while
                // "Hub-A" is unchanged.
                val baseName = ssid.replace(Regex("-\\d+$"), "")

                @Suppress("DEPRECATION")
                val device = HubDevice(
                    serviceInfo.host.hostAddress,
                    serviceInfo.port,
                    ssid,
                    serial
                )
                // Data-class equality means an identical repeated resolution is stored once.
                foundDevices.addIfAbsent(ResolvedDevice(baseName, iface, device))

                resolveLatch.countDown()
            }
        })
        // After a timeout the callback may still fire later and add its device if the search is
        // still collecting.
        resolveLatch.await(RESOLVE_AWAIT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
    }
}
