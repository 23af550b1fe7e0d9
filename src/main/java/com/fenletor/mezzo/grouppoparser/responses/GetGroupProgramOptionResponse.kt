/*
 * Declares one response type per group program option under a sealed base, so a when over a result
 * must handle every type. Field types follow how GroupProgramOptionParser reads each field: Int
 * for numbers, Boolean for 0/non-0 fields, List<Boolean> for flag strings, and String for text
 * kept as sent, which includes the ports and most revision numbers.
 */
package com.fenletor.mezzo.grouppoparser.responses

/** A group program option as GroupProgramOptionParser reads it, one class a group. */
sealed class GetGroupProgramOptionResponse

/** The value could not be read as its group. */
data class ProgramOptionFailureResponse(val error: Throwable) : GetGroupProgramOptionResponse()

/**
 * These classes have no fields, so a result of this type tells only which option was read; as
 * plain classes, two instances are equal only when they are the same object.
 */
class ProgramOption8001to8032Response : GetGroupProgramOptionResponse()
class ProgramOption8101to8132Response : GetGroupProgramOptionResponse()
/**
 * cellSignal is one Int, with no range check in this type.
 */
data class ProgramOption8201Response(val cellSignal: Int) : GetGroupProgramOptionResponse()

/** Delays and times in seconds; the rest are the hub's option values. */
data class ProgramOption8301Response(
    val entryDelayTime: Int,
    val exitDelayTime: Int,
    val supervisionTime: Int,
    val lockOut: Int,
    val voiceOnArm: Int,
    val voiceOnAlarm: Int,
    val isOpenForCIDReport: Boolean,
    val isBatteryLowForCIDReport: Boolean,
    val abortTime: Int,
    val medicalAbortTime: Int,
    val testCall: Int,
    val cellularAndDiallerMode: Int,
    val mainVolume: Int,
    val doorBell: Int,
    val doorBellVolume: Int,
    val lights: Int,
    val mezzoSSID: String,
    val mezzoPassword: String,
) : GetGroupProgramOptionResponse()

/**
 * Read in order as text, text, number, four texts, then a 0/non-0 field for isAllVoicesDisabled;
 * cloudPort stays a String.
 */
data class ProgramOption8302Response(
    val homeSSID: String,
    val homePassword: String,
    val routerMode: Int,
    val cloudIp: String,
    val cloudPort: String,
    val customerAccount: String,
    val cellularMacAddress: String,
    val isAllVoicesDisabled: Boolean,
) : GetGroupProgramOptionResponse()

/**
 * Eleven fields: apnName, the main board revision as a number, six texts, then three numbers.
 */
data class ProgramOption8303Response(
    val apnName: String,
    val mainBoardHardwareRevisionNumber: Int,
    val zWaveRevisionNumber: String,
    val bootLoaderRevisionNumber: String,
    val voiceFileRevisionNumber: String,
    val cellularModuleRevisionNumber: String,
    val mezzoRouterRevisionNumber: String,
    val mezzoProductSerialNumber: String,
    val homeRouterSecurity: Int,
    val sensitivityOfMezzoUnitTamper: Int,
    val mezzoClockMode: Int,
) : GetGroupProgramOptionResponse()

/**
 * Seven fields: cellularAntenna and lowPowerOperation are numbers, and the rest are text, the
 * server port included.
 */
data class ProgramOption8304Response(
    val mezzoUnitToken: String,
    val cellularAntenna: Int,
    val mezzoFirmwareRevision: String,
    val cellularImeiNumber: String,
    val lowPowerOperation: Int,
    val primaryArmorIpServerIpAddress: String,
    val primaryArmorIpServerIpPort: String,
) : GetGroupProgramOptionResponse()

/**
 * appSyncCounters is a single String, so any structure inside it is left to whoever reads it.
 */
data class ProgramOption8305Response(
    val defaultMezzoSSID: String,
    val defaultMezzoPassword: String,
    val nessCloudServerInternetConnectionMode: Int,
    val appSyncCounters: String,
    val homeRouterIpAddress: String,
    val syncOperation: Int,
    val inactivityInterval: Int,
) : GetGroupProgramOptionResponse()

/**
 * Nine fields: both ports are text, while sensitivityOfMezzoUnitCapSense, voiceForErrorCode,
 * armorIpPollTime and armorIpUdpTcp are numbers.
 */
data class ProgramOption8306Response(
    val simIccid: String,
    val secondaryArmorIpServerIpAddress: String,
    val secondaryArmorIpServerIpPort: String,
    val sensitivityOfMezzoUnitCapSense: Int,
    val voiceForErrorCode: Int,
    val armorIpPollTime: Int,
    val secondaryNessCloudServerIpAddress: String,
    val secondaryNessCloudServerPort: String,
    val armorIpUdpTcp: Int,
) : GetGroupProgramOptionResponse()

/**
 * The CSV report credentials and domain names are text, and the two keep-alive times are Ints.
 */
data class ProgramOption8307Response(
    val userNameOfCsvIpReport: String,
    val passwordOfCsvIpReport: String,
    val primaryDomainNameForArmorIpOrCsv: String,
    val secondaryDomainNameForArmorIpOrCsv: String,
    val keepAliveTimeForEthernet: Int,
    val keepAliveTimeForCellular: Int,
) : GetGroupProgramOptionResponse()

class ProgramOption8308Response : GetGroupProgramOptionResponse()

/** Who the hub is: its serial, SSID and, when it has one, its IP on the LAN. */
data class ProgramOption8309Response(val deviceSerial: String, val deviceSsid: String, val deviceIp: String?) :
    GetGroupProgramOptionResponse()

/**
 * Like the classes above without fields, these mark only which option was read.
 */
class ProgramOption8401Response : GetGroupProgramOptionResponse()
class ProgramOption8402Response : GetGroupProgramOptionResponse()
class ProgramOption8403Response : GetGroupProgramOptionResponse()
class ProgramOption8404Response : GetGroupProgramOptionResponse()
class ProgramOption8405Response : GetGroupProgramOptionResponse()
class ProgramOption8501Response : GetGroupProgramOptionResponse()
class ProgramOption8502Response : GetGroupProgramOptionResponse()
class ProgramOption8503Response : GetGroupProgramOptionResponse()
class ProgramOption8504Response : GetGroupProgramOptionResponse()
class ProgramOption8505Response : GetGroupProgramOptionResponse()
class ProgramOption8601to8606Response : GetGroupProgramOptionResponse()

/** One flag a detector, in detector order: true while it is open (unsealed). */
data class ProgramOption8701Response(val isDetectorsUnsealedStatuses: List<Boolean>) : GetGroupProgramOptionResponse()

/** Which areas are armed. */
data class ArmingStatus(val isAreaOneArmed: Boolean, val isAreaTwoArmed: Boolean, val isHomeArmed: Boolean)

/** The alarms going on. */
data class AlarmStatus(val medical: Boolean)

/** Arm and alarm state, then one low-battery flag a detector and one flag an aux output. */
data class ProgramOption8702Response(
    val armingStatus: ArmingStatus,
    val alarmStatus: AlarmStatus,
    val isDetectorsBatteriesLow: List<Boolean>,
    val auxStates: List<Boolean>,
) : GetGroupProgramOptionResponse()
