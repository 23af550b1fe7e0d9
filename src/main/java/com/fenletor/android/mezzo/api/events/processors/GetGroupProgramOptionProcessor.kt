/*
 * Handles one parsed group program-option reply and records its values locally. process splits the
 * event into the request (gpoe) and the parsed response, logs the request's po, and picks a
 * handler by the response's type. Most handlers copy each response field into a ProgramOption
 * entry through saveValue, turning non-string values into strings first. The 8304 handler also
 * copies firmware and unit token onto the hub from hubProvider. The 8701 and 8702 handlers walk
 * the current hub's detector devices sorted by number, pairing the n-th device with the n-th flag
 * of a list in the response, and persist each device with updateDb.
 */
package com.fenletor.android.mezzo.api.events.processors

import androidx.work.WorkManager

import com.fenletor.android.mezzo.appContext
import com.fenletor.android.mezzo.api.events.EventProcessor
import com.fenletor.android.mezzo.api.response.GroupProgramOptionResponse
import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.VirtualSwitch
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.model.devices.wireless.WirelessBatteryLevel
import com.fenletor.android.mezzo.model.utils.ArmStatuses
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption.*
import com.fenletor.android.mezzo.workers.AlertWorker
import com.fenletor.android.mezzo.workers.FusedLocationWorker
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8001to8032Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8101to8132Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8201Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8301Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8302Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8303Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8304Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8305Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8306Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8307Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8308Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8309Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8401Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8402Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8403Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8404Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8405Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8501Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8502Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8503Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8504Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8505Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8601to8606Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8701Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8702Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOptionFailureResponse

class GetGroupProgramOptionProcessor(
    private val hubProvider: HubProvider
) : EventProcessor<GroupProgramOptionResponse>, ILoggable {


    /**
     * A failure response is only logged and nothing is saved; every other handled subtype writes
     * its fields straight away, so a reply is never held back or merged with others.
     */
    override fun process(event: GroupProgramOptionResponse) {
        // The first component is the request event; it is only used here for its po in log text.
        val (gpoe, response) = event
        log("Process group PO:" + gpoe.po)
        when (response) {
            is ProgramOptionFailureResponse -> log(
                response.error.message
                    ?: "Get group PO: ${gpoe.po} unknown error", response.error
            )
            is ProgramOption8001to8032Response -> TODO()
            is ProgramOption8101to8132Response -> TODO()
            is ProgramOption8201Response -> process8201response(response)
            is ProgramOption8301Response -> process8301response(response)
            is ProgramOption8302Response -> process8302response(response)
            is ProgramOption8303Response -> process8303response(response)
            is ProgramOption8304Response -> process8304response(response)
            is ProgramOption8305Response -> process8305response(response)
            is ProgramOption8306Response -> process8306response(response)
            is ProgramOption8307Response -> TODO()
            is ProgramOption8308Response -> TODO()
            is ProgramOption8309Response -> TODO()
            is ProgramOption8401Response -> TODO()
            is ProgramOption8402Response -> TODO()
            is ProgramOption8403Response -> TODO()
            is ProgramOption8404Response -> TODO()
            is ProgramOption8405Response -> TODO()
            is ProgramOption8501Response -> TODO()
            is ProgramOption8502Response -> TODO()

            is ProgramOption8503Response -> TODO()
            is ProgramOption8504Response -> TODO()
            is ProgramOption8505Response -> TODO()
            is ProgramOption8601to8606Response -> TODO()
            is ProgramOption8701Response -> process8701response(response)
            is ProgramOption8702Response -> process8702response(response)
        }
    }

    /**
     * The signal value is stored as its string form, like every other non-string field below.
     */
    private fun process8201response(option: ProgramOption8201Response) {
        GsmSignal.saveValue(option.cellSignal.toString())
    }

    /**
     * Twelve settings come from one reply; the SSID and password are saved as given and the rest
     * go through toString.
     */
    private fun process8301response(option: ProgramOption8301Response) {
        EntryDelay.saveValue(option.entryDelayTime.toString())
        ExitDelay.saveValue(option.exitDelayTime.toString())
        SupervisionTime.saveValue(option.supervisionTime.toString())
        VoiceOnArm.saveValue(option.voiceOnArm.toString())
        VoiceOnAlarm.saveValue(option.voiceOnAlarm.toString())
        AbortTime.saveValue(option.abortTime.toString())
        MedicalAbortTime.saveValue(option.medicalAbortTime.toString())
        Volume.saveValue(option.mainVolume.toString())
        MezzoLight.saveValue(option.lights.toString())
        MezzoSsid.saveValue(option.mezzoSSID)
        MezzoPassword.saveValue(option.mezzoPassword)
        CellularDialler.saveValue(option.cellularAndDiallerMode.toString())
    }

    private fun process8302response(option: ProgramOption8302Response) {
        HomeSsid.saveValue(option.homeSSID)
        HomePassword.saveValue(option.homePassword)
        RouterMode.saveValue(option.routerMode.toString())
        NessCloudIpAddress.saveValue(option.cloudIp)
        NessCloudPort.saveValue(option.cloudPort)
        CellularMac.saveValue(option.cellularMacAddress)
        AllVoices.saveValue(option.isAllVoicesDisabled.toString())
    }

    private fun process8303response(option: ProgramOption8303Response) {
        Apn.saveValue(option.apnName)
        MainBoardRevision.saveValue(option.mainBoardHardwareRevisionNumber.toString())
        ZWaveRevision.saveValue(option.zWaveRevisionNumber)
        BootLoaderRevision.saveValue(option.bootLoaderRevisionNumber)
        VoiceFileRevision.saveValue(option.voiceFileRevisionNumber)
        CellularRevision.saveValue(option.cellularModuleRevisionNumber)
        RouterRevision.saveValue(option.mezzoRouterRevisionNumber)
        Serial.saveValue(option.mezzoProductSerialNumber)
        HomeProtection.saveValue(option.homeRouterSecurity.toString())
        ClockMode.saveValue(option.mezzoClockMode.toString())
    }

    /**
     * Firmware and unit token go both to the option store and to the hub row, so code reading
     * either sees the same value.
     */
    private fun process8304response(option: ProgramOption8304Response) {
        UnitToken.saveValue(option.mezzoUnitToken)
        ExternalAntenna.saveValue(option.cellularAntenna.toString())
        FirmwareVersion.saveValue(option.mezzoFirmwareRevision)
        val hub = hubProvider.hub
        // With no current hub, only the option store is updated and the hub row is left alone.
        hub?.let {
            it.firmware = option.mezzoFirmwareRevision
            it.unitToken = option.mezzoUnitToken
            it.updateDb()
        }
        LowPowerMode.saveValue(option.lowPowerOperation.toString())
        CellularImeiNumber.saveValue(option.cellularImeiNumber)
    }

    private fun process8305response(option: ProgramOption8305Response) {
        CloudConnection.saveValue(option.nessCloudServerInternetConnectionMode.toString())
        SyncMode.saveValue(option.syncOperation.toString())
    }

    private fun process8306response(option: ProgramOption8306Response) {
        SecondaryIp.saveValue(option.secondaryNessCloudServerIpAddress)
        SecondaryPort.saveValue(option.secondaryNessCloudServerPort)
        SimIccid.saveValue(option.simIccid)
    }

    /**
     * Stores arm state, alarm side effects, detector battery flags and, for some hub types,
     * virtual switches, all for the current hub.
     */
    private fun process8702response(option: ProgramOption8702Response) {
        val hub = hubProvider.hub

        // Nothing is saved unless the hub row exists (_id > 0).
        if (hub == null || hub._id <= 0)
            return

        hub.allArmStatuses = ArmStatuses.fromParserData(option.armingStatus)
        hub.updateDb()

        // A reply whose medical alarm flag is false cancels both the alert worker and the fused
        // location worker through WorkManager.
        if (!option.alarmStatus.medical) {
            val workManager = WorkManager.getInstance(appContext)
            AlertWorker.stopAlarm(workManager)
            FusedLocationWorker.stopWork(workManager)
        }

        // index counts every device visited, even those past the end of the flag list, so devices
        // keep their position. Example: detectors numbered 9, 2, 5 become 2, 5, 9; flags [true,
        // false] set 2 to LOW and 5 to NORMAL, and 9 keeps its old level.
        var index = 0
        var selection = "mezzo_id = ${hub.id} AND is_detector = 1"
        // Battery flags come in detector order, so the devices are sorted to match
        cupboard.query(MezzoContentProvider.CONTENT_URI_WIRELESS_DEVICES, WirelessDevice::class.java)
            .withSelection(selection).list().sortedBy { it.number }
            .forEach { wireLessDevice ->

                if (index < option.isDetectorsBatteriesLow.size) {
                    wireLessDevice.batteryLevel =
                        if (option.isDetectorsBatteriesLow[index]) WirelessBatteryLevel.LOW else WirelessBatteryLevel.NORMAL
                    wireLessDevice.updateDb()
                }

                index++
            }

        // For these hub types the virtual switch table is rebuilt: all rows for the hub are
        // deleted, then one row per aux state is inserted, numbered from 1 and given the negated
        // state. Example: auxStates [true, false] gives switch 1 with false and switch 2 with
        // true.
        if (hub.type.isNessCentralOrNessCentralGen2()) {
            VirtualSwitch.deleteAll(hub.id!!.toInt())
            option.auxStates.mapIndexed { i, state -> VirtualSwitch(hub.id!!.toInt(), i + 1, !state) }
                .also { cupboard.put(MezzoContentProvider.CONTENT_URI_VIRTUAL_SWITCH,VirtualSwitch::class.java,it) }

        }
    }

    /**
     * Marks each detector sealed or unsealed from the reply; unlike 8702, this check uses hub.id
     * instead of _id.
     */
    private fun process8701response(option: ProgramOption8701Response) {
        val hub = hubProvider.hub

        if (hub?.id == null) {
            return
        }

        val id = hub.id
        val where = "mezzo_id = $id AND is_detector = 1"

        var index = 0
        // Sealed statuses come in detector order, so the devices are sorted to match
        cupboard.query(MezzoContentProvider.CONTENT_URI_WIRELESS_DEVICES, WirelessDevice::class.java)
            .withSelection(where).list().sortedBy { it.number }
            .forEach { wireLessDevice ->

                if (option.isDetectorsUnsealedStatuses.size > index) {
                    // The reply lists unsealed flags, so each is inverted; devices beyond the
                    // list's size keep their old value.
                    wireLessDevice.isSealed = !option.isDetectorsUnsealedStatuses[index]
                    wireLessDevice.updateDb()
                }

                index++
            }
    }
}
