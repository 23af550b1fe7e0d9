/*
 * Turns a parsed group program option response into a GroupProgramOptionResult for the group
 * number the caller passes in. map matches the response against the seven ProgramOption83xx
 * response types and passes each one's fields, in a fixed order, to values, which turns them into
 * a list of nullable strings. Boolean flags go through asProgramOptionValue first, so they come
 * out as digits rather than as Kotlin's "true" or "false". A parse failure becomes a Failure
 * carrying an error message, and any other response type becomes Unsupported.
 */
package com.fenletor.android.mezzo.api.requester.programOptions

import com.ness.programoptions.group.GroupProgramOptionResult
import com.fenletor.mezzo.grouppoparser.responses.GetGroupProgramOptionResponse
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8301Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8302Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8303Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8304Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8305Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8306Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOption8307Response
import com.fenletor.mezzo.grouppoparser.responses.ProgramOptionFailureResponse

/**
 * Holds no state, so map needs no setup before it is called.
 */
object ParsedGroupProgramOptionResultMapper {

    /**
     * groupNumber is not checked against the response type; it is only copied into the result and
     * into the failure and unsupported texts.
     */
    fun map(
        groupNumber: Int,
        response: GetGroupProgramOptionResponse
    ): GroupProgramOptionResult {
        // The argument order in each branch fixes where every field sits in the resulting values
        // list, so a consumer that reads by index depends on it, and inserting or reordering an
        // argument shifts every later position. For example, in the 8302 branch homeSSID lands at
        // index 0 and the all-voices flag at index 7.
        return when (response) {
            is ProgramOption8301Response -> values(
                groupNumber,
                response.entryDelayTime,
                response.exitDelayTime,
                response.supervisionTime,
                response.lockOut,
                response.voiceOnArm,
                response.voiceOnAlarm,
                response.isOpenForCIDReport.asProgramOptionValue(),
                response.isBatteryLowForCIDReport.asProgramOptionValue(),
                response.abortTime,
                response.medicalAbortTime,
                response.testCall,
                response.cellularAndDiallerMode,
                response.mainVolume,
                response.doorBell,
                response.doorBellVolume,
                response.lights,
                response.mezzoSSID,
                response.mezzoPassword
            )
            is ProgramOption8302Response -> values(
                groupNumber,
                response.homeSSID,
                response.homePassword,
                response.routerMode,
                response.cloudIp,
                response.cloudPort,
                response.customerAccount,
                response.cellularMacAddress,
                response.isAllVoicesDisabled.asProgramOptionValue()
            )
            is ProgramOption8303Response -> values(
                groupNumber,
                response.apnName,
                response.mainBoardHardwareRevisionNumber,
                response.zWaveRevisionNumber,
                response.bootLoaderRevisionNumber,
                response.voiceFileRevisionNumber,
                response.cellularModuleRevisionNumber,
                response.mezzoRouterRevisionNumber,
                response.mezzoProductSerialNumber,
                response.homeRouterSecurity,
                response.sensitivityOfMezzoUnitTamper,
                response.mezzoClockMode
            )
            is ProgramOption8304Response -> values(
                groupNumber,
                response.mezzoUnitToken,
                response.cellularAntenna,
                response.mezzoFirmwareRevision,
                response.cellularImeiNumber,
                response.lowPowerOperation,
                response.primaryArmorIpServerIpAddress,
                response.primaryArmorIpServerIpPort
            )
            is ProgramOption8305Response -> values(
                groupNumber,
                response.defaultMezzoSSID,
                response.defaultMezzoPassword,
                response.nessCloudServerInternetConnectionMode,
                response.appSyncCounters,
                response.homeRouterIpAddress,
                response.syncOperation,
                response.inactivityInterval
            )
            is ProgramOption8306Response -> values(
                groupNumber,
                response.simIccid,
                response.secondaryArmorIpServerIpAddress,
                response.secondaryArmorIpServerIpPort,
                response.sensitivityOfMezzoUnitCapSense,
                response.voiceForErrorCode,
                response.armorIpPollTime,
                response.secondaryNessCloudServerIpAddress,
                response.secondaryNessCloudServerPort,
                response.armorIpUdpTcp
            )
            is ProgramOption8307Response -> values(
                groupNumber,
                response.userNameOfCsvIpReport,
                response.passwordOfCsvIpReport,
                response.primaryDomainNameForArmorIpOrCsv,
                response.secondaryDomainNameForArmorIpOrCsv,
                response.keepAliveTimeForEthernet,
                response.keepAliveTimeForCellular
            )
            is ProgramOptionFailureResponse -> {
                // When the error has no message, the fallback names the group, so groupNumber 5
                // gives "Unable to parse GPO5".
                GroupProgramOptionResult.Failure(
                    response.error.message ?: "Unable to parse GPO$groupNumber"
                )
            }
            else -> GroupProgramOptionResult.Unsupported(
                "GPO$groupNumber is not a collection value group"
            )
        }
    }

    /**
     * Varargs let each branch pass a different number of fields, and the list keeps that count and
     * order: 18 entries for 8301 and 8 for 8302.
     */
    private fun values(
        groupNumber: Int,
        vararg values: Any?
    ): GroupProgramOptionResult {
        // Each value is rendered with its own toString, while a null field stays null rather than
        // becoming the text "null", so absent values stay distinguishable from real ones.
        val mappedValues = values.map { value ->
            value?.toString()
        }

        return GroupProgramOptionResult.ProgramOptionValues(
            groupNumber = groupNumber,
            values = mappedValues
        )
    }

    /**
     * Encodes a flag as "1" for true and "0" for false; a Boolean passed straight to values would
     * instead become "true" or "false".
     */
    private fun Boolean.asProgramOptionValue(): String {
        return if (this) {
            "1"
        } else {
            "0"
        }
    }
}
