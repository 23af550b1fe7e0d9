/*
 * Verifies a freshly opened connection and maps the outcome to a Client.Result. check picks one of
 * two paths. While the setup wizard runs, only a firmware version query must succeed. Otherwise
 * the stored hub must exist, and its device info, parsed as PO8309, must match that hub's serial
 * and SSID tail. Core errors are mapped by raw code to OK, SETUP_ERROR or OFFLINE_ERROR, and any
 * other exception yields OFFLINE_ERROR; side effects are a boot-mode broadcast, a cache wipe on a
 * hub mismatch and saving a changed hub IP.
 */
package com.fenletor.android.mezzo.api.connection.utils

import android.content.Context
import android.content.Intent
import com.fenletor.android.mezzo.api.connection.Client
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.cleanup.ICleanUpManager
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.grouppoparser.GroupProgramOptionParser
import com.fenletor.mezzo.grouppoparser.GroupProgramOptionsEnum
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8309Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOptionFailureResponse
import com.fenletor.mezzo.wizard.interactors.WizardInteractor
import com.fenletor.mezzo_core.endpoint.ConnectionEndpoint
import com.fenletor.mezzo_core.errors.MezzoCoreError

class ConnectionChecker(
        private val endpoint: ConnectionEndpoint,
        private val groupPoParser: GroupProgramOptionParser,
        private val broadcastLauncher: HubInBootStateBroadcastLauncher,
        private val hubProvider: HubProvider,
        private val cleanUpManager: ICleanUpManager,
        private val wizardInteractor: WizardInteractor
) : ILoggable {

    companion object {
        /**
         * Receivers of the boot-mode broadcast must register for this same action string.
         */
        const val LAUNCH_FIRMWARE_UPGRADE_DIALOG_ACTION = "HUB_IS_IN_BOOT_MODE"
    }

    fun check(): Client.Result {
        return if (wizardInteractor.isWizardInProgress()) checkForWizard() else checkForHub()
    }

    private fun checkForHub(): Client.Result {
        // Without a stored hub there is nothing to compare against, so the check fails as offline
        // without calling the client.
        val currentHub = hubProvider.hub ?: let {
            log("Current hub is missing")
            return Client.Result.OFFLINE_ERROR
        }

        return try {
            Client.getInstance().perform { mezzoSessionId ->
                endpoint.setMezzoContext(mezzoSessionId)
                getDeviceInfo(currentHub)
            }
        } catch (e: MezzoCoreError) {
            // Code -203, logged as boot mode, still returns OK after the broadcast, so the
            // connection is not reported as failed.
            when (e.codeRaw) {
                -203 -> {
                    logWarning("Hub is in boot mode")
                    broadcastLauncher.sendBroadcast()
                    Client.Result.OK
                }
                -1001 -> {
                    logWarning("PO8309 not supported for this fw. Trying PO1340")

                    // This fallback only checks that the firmware version query succeeds; the
                    // returned value is discarded.
                    try {
                        endpoint.getFwVersion(false)
                        Client.Result.OK
                    } catch (e: Throwable) {
                        log("An error receiving device info after opening a connection", e)
                        Client.Result.OFFLINE_ERROR
                    }
                }
                -46 -> {
                    Client.Result.SETUP_ERROR
                }
                else -> {
                    Client.Result.OFFLINE_ERROR
                }
            }
        } catch (e: Throwable) {
            log("An error receiving device info after opening a connection", e)
            Client.Result.OFFLINE_ERROR
        }
    }

    private fun checkForWizard(): Client.Result {
        return try {
            Client.getInstance().perform { mezzoSessionId ->
                endpoint.setMezzoContext(mezzoSessionId)

                endpoint.getFwVersion(false)
                Client.Result.OK
            }
        } catch (e: MezzoCoreError) {
            // Same mapping as the hub path for -46, but without the boot-mode or fallback cases.
            when (e.codeRaw) {
                -46 -> Client.Result.SETUP_ERROR
                else -> Client.Result.OFFLINE_ERROR
            }
        } catch (e: Throwable) {
            log("An error receiving device info after opening a connection", e)
            Client.Result.OFFLINE_ERROR
        }
    }

    private fun getDeviceInfo(currentHub: Mezzo): Client.Result {
        // A null message means no payload came back, which counts as a setup problem rather than
        // an offline one.
        val message = endpoint.getDeviceInfo(false)
                .msg ?: let {
            log("Missing device info after opening a connection")
            return Client.Result.SETUP_ERROR
        }

        return when (val parserResponse =
                groupPoParser.parseHubResponse(GroupProgramOptionsEnum.PO8309, String(message))) {
            is ProgramOption8309Response -> {
                // The serial must match exactly, but the SSID only in its last four characters;
                // for example stored "Hub-7F3A" and reported "Mezzo-7F3A" pass. takeLast returns
                // the whole string when it is shorter than four.
                if (parserResponse.deviceSerial != currentHub.serial ||
                        parserResponse.deviceSsid.takeLast(4) != currentHub.ssid.takeLast(4)
                ) {
                    log(
                            "Attempt to connect to the wrong Device[" +
                                    "ssid: ${currentHub.ssid}, " +
                                    "serial: ${currentHub.serial}, " +
                                    "ip: ${currentHub.ip}" +
                                    "]. Clean App cache."
                    )

                    // A mismatch means the cached hub data belongs to another device, so it is
                    // wiped and the connection is reported offline.
                    cleanUpManager.cleanAppCache()
                    return Client.Result.OFFLINE_ERROR
                }

                // A null or blank reported IP never overwrites the stored one; a different
                // non-blank IP is saved and persisted.
                if (!parserResponse.deviceIp.isNullOrBlank() &&
                        parserResponse.deviceIp != currentHub.ip
                ) {
                    currentHub.ip = parserResponse.deviceIp
                    currentHub.updateDb()
                }

                Client.Result.OK
            }
            is ProgramOptionFailureResponse -> {
                log(
                        "Incorrect device info after opening a connection",
                        parserResponse.error
                )

                Client.Result.SETUP_ERROR
            }
            else -> {
                logWarning("Incorrect PO call after opening a connection. Response: $parserResponse")
                Client.Result.SETUP_ERROR
            }
        }
    }

    class HubInBootStateBroadcastLauncher(private val context: Context) {
        fun sendBroadcast() {
            // setPackage limits delivery to receivers in this app.
            context.sendBroadcast(
                    Intent(LAUNCH_FIRMWARE_UPGRADE_DIALOG_ACTION)
                            .setPackage(context.packageName)
            )
        }
    }
}
