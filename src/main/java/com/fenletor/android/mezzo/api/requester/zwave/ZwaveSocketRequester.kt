/*
 * Turns Z-Wave operations into response objects by calling one ZwaveEndpoint. At construction a
 * configuration flag picks either a real endpoint or a proxy over a mock system. Most methods pass
 * makeEndpointRequest three things: a body lambda that calls the endpoint and builds a response,
 * an error handler that turns a MezzoCoreError into a user-facing string resource through
 * throwError, and a UserActivityType. The two colour setters instead go through makeRequest with
 * MezzoZwaveDevices and check a numeric result code. Several methods also read or delete local
 * ZWaveDevice records, and for removal and sub-device edits that lookup happens before any hub
 * call.
 */
package com.fenletor.android.mezzo.api.requester.zwave

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.getStringBy
import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.exception.CommandFailedException
import com.fenletor.android.mezzo.api.request.GetConfigParamsRequest
import com.fenletor.android.mezzo.api.request.SetConfigParamsRequest
import com.fenletor.android.mezzo.api.request.SetZwDeviceStatusRequest
import com.fenletor.android.mezzo.api.request.SetZwSubDeviceStatusRequest
import com.fenletor.android.mezzo.api.request.ZwColorSwitchRgbRequest
import com.fenletor.android.mezzo.api.requester.base.BaseRequester
import com.fenletor.android.mezzo.api.response.BaseResponse
import com.fenletor.android.mezzo.api.response.DeviceStateResponse
import com.fenletor.android.mezzo.api.response.GetDeviceEnergyDataResponse
import com.fenletor.android.mezzo.api.response.IntegerResponse
import com.fenletor.android.mezzo.api.response.MezzoAlarmSystemResponse
import com.fenletor.android.mezzo.api.response.NodeFailedResponse
import com.fenletor.android.mezzo.api.response.NodesFailedResponse
import com.fenletor.android.mezzo.api.response.StringResponse
import com.fenletor.android.mezzo.api.response.ZwColorSwitchRgbResponse
import com.fenletor.android.mezzo.api.response.ZwaveDeviceResponse
import com.fenletor.android.mezzo.api.response.ZwaveListResponse
import com.fenletor.android.mezzo.api.response.ZwaveStateListResponse
import com.fenletor.android.mezzo.api.response.ZwaveSubDeviceResponse
import com.fenletor.android.mezzo.api.response.ZwaveSubDeviceStateResponse
import com.fenletor.android.mezzo.api.response.base.BaseNotEventResponse
import com.fenletor.android.mezzo.api.response.base.ZWaveDescriptionResponse
import com.fenletor.android.mezzo.api.utils.ZwaveMockHelper
import com.fenletor.android.mezzo.configuration.getConfigurationProvider
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.DbModel
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.model.devices.ZWaveSubDevice
import com.fenletor.android.mezzo.model.types.WirelessOption
import com.fenletor.android.mezzo.model.types.WirelessType
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo_core.MezzoZwaveDevices
import com.fenletor.mezzo_core.callback.ZwDeviceAddCallback
import com.fenletor.mezzo_core.endpoint.Endpoint
import com.fenletor.mezzo_core.endpoint.factory.EndpointsFactory
import com.fenletor.mezzo_core.endpoint.zwave.ZwaveEndpoint
import com.fenletor.mezzo_core.errors.MezzoCoreError
import com.fenletor.mezzo_core.model.zw.ChangeZwaveSubDeviceRequest
import com.fenletor.mezzo_core.model.zw.ZwColorCapabilities

/**
 * Every override follows the same shape: narrow Long device numbers to Int where the endpoint
 * needs it, call one endpoint method, then wrap the result. Narrowing with toInt keeps only the
 * low 32 bits, so numbers outside the Int range change value.
 */
class ZwaveSocketRequester(private val hubProvider: HubProvider) : BaseRequester(), IZwaveSocketRequester,
    ILoggable {

    /**
     * The choice is made once, when the requester is built, so changing the mock flag later has no
     * effect on an existing instance.
     */
    private val zWaveEndpoint: ZwaveEndpoint = if (getConfigurationProvider().zwaveMockConfiguration.isUseMock) {
        EndpointsFactory.getInstance()
            .getZwaveProxyEndpoint(ZwaveMockHelper.createZwaveMockSystem())
    } else {
        EndpointsFactory.getInstance().zwaveEndpoint
    }

    /**
     * Gives the base class the same endpoint instance that the request bodies below use directly.
     */
    override fun getEndpoint(): Endpoint = zWaveEndpoint

    companion object {

        /**
         * Codes returned by isDeviceFailed: 2 means failed and 1 means working. Any other code
         * counts as not failed in isDeviceFailed, and checkAllDevicesIsFailed leaves such a device
         * out of both lists.
         */
        private const val RESULT_FAILED_STATUS_OK = 1
        private const val RESULT_FAILED_STATUS_FAILED = 2

        /**
         * Values of MezzoCoreError.codeRaw from a failed addDevice call, each mapped to its own
         * message in addZwaveDevice.
         */
        private const val ADD_ZWAVE_RESULT_USER_DONT_ADDED_DEVICE = 0
        private const val ADD_ZWAVE_RESULT_NEW_DEVICE_ADDED = 1
        public const val ADD_ZWAVE_RESULT_DEVICE_ALREADY_ADDED = 2
        const val DEVICE_NAME_MAX_LENGTH = 16
        const val SUB_DEVICE_NAME_MAX_LENGTH = 9

        /** The hub's answer to a request whose data it rejects. */
        private const val ERROR_BAD_INPUT_DATA = -1002
    }

    /**
     * The error message is formatted with the MezzoCoreError itself as its argument, not with a
     * resource id alone. The 21 is passed unchanged into IntegerResponse.
     */
    override fun getZwaveDeviceBataryLevel(deviceNumber: Long): IntegerResponse {
        return makeEndpointRequest(
            body = {
                IntegerResponse(
                    21,
                    zWaveEndpoint.getBatteryLevel(deviceNumber.toInt())
                )
            },
            errorHandler = {
                throwError(it, getStringBy(R.string.zwave_error_battery_dont_return, it))
            },
            activity = UserActivityType.MEZZO_GET_ZWAVE_DEVICE_BATTERY_LEVEL
        )

    }

    /**
     * Copies the endpoint's device collection into a List before wrapping it.
     */
    override fun getZwaveDevices(): ZwaveListResponse {
        return makeEndpointRequest(
            body = {
                val devices = zWaveEndpoint.devices.toList()
                ZwaveListResponse(devices)
            },
            errorHandler = { throwError(it, R.string.zwave_error_unable_to_get_zwave_devices) },
            activity = UserActivityType.MEZZO_GET_ZWAVE_DEVICES
        )
    }

    /**
     * The response carries a new ZWaveDevice with only deviceNumber set, taken from the zwId the
     * hub assigned. Every other field keeps its default, so callers must fill in or reload the
     * rest.
     */
    override fun addZwaveDevice(callback: ZwDeviceAddCallback): ZwaveDeviceResponse {
        return makeEndpointRequest(
            body = {
                val zwId = zWaveEndpoint.addDevice(callback).zwId

                val device = ZWaveDevice()
                device.deviceNumber = zwId.toLong()
                ZwaveDeviceResponse(11, device)
            },
            errorHandler = { mezzoCoreError ->
                val errorRes = when (mezzoCoreError.codeRaw) {
                    // Example: codeRaw 2 gives the already-added message. Any code not listed
                    // here, such as 5, falls to the generic not-added message.
                    ADD_ZWAVE_RESULT_USER_DONT_ADDED_DEVICE -> R.string.zwave_error_user_dont_added_device
                    ADD_ZWAVE_RESULT_NEW_DEVICE_ADDED -> R.string.zwave_error_new_device_added
                    ADD_ZWAVE_RESULT_DEVICE_ALREADY_ADDED -> R.string.zwave_error_device_already_added
                    else -> R.string.zwave_error_not_added
                }
                throwError(mezzoCoreError, errorRes)
            },
            activity = UserActivityType.MEZZO_ADD_ZWAVE_DEVICE
        )
    }

    /**
     * Returns whatever Int runInterview gives back, wrapped with -1.
     */
    override fun forceInterview(deviceNumber: Long): IntegerResponse {
        return makeEndpointRequest(
            body = { IntegerResponse(-1, zWaveEndpoint.runInterview(deviceNumber.toInt())) },
            errorHandler = { throwError(it, R.string.zwave_error_interview_failed) },
            activity = UserActivityType.MEZZO_FORCE_INTERVIEW
        )
    }

    override fun getZwaveDescription(deviceNumber: Long): ZWaveDescriptionResponse {
        return makeEndpointRequest(
            body = { ZWaveDescriptionResponse(zWaveEndpoint.getZwaveDescription(deviceNumber.toInt())) },
            errorHandler = { throwError(it, R.string.zwave_error_get_zwave_description) },
            activity = UserActivityType.MEZZO_GET_ZWAVE_DESCRIPTION
        )
    }

    /**
     * Changes the caller's device in place. Sub-devices are loaded first when absent, so that
     * toCoreFormat sends them to the hub together with the device.
     */
    override fun editZwaveDevice(device: ZWaveDevice): ZwaveDeviceResponse {
        return makeEndpointRequest(
            body = { ->
                if (device.subDevices == null) {
                    // Without this step a device whose sub-devices were never loaded would be sent
                    // with none.
                    device.loadSubDevices()
                }
                val data = device.toCoreFormat()
                zWaveEndpoint.updateDevice(data)
                ZwaveDeviceResponse(12, device)
            },
            errorHandler = { throwError(it, R.string.zwave_error_device_update_failed) },
            activity = UserActivityType.MEZZO_EDIT_ZWAVE_DEVICE
        )
    }

    /**
     * The local record is looked up by model id before the request starts. A missing record
     * therefore throws IllegalArgumentException from getZWaveByModelId and never reaches the error
     * handler.
     */
    override fun removeZwaveDevice(modelId: Long): ZwaveDeviceResponse {
        val zWaveDevice = getZWaveByModelId(modelId)
        return makeEndpointRequest(
            body = { ->
                val id = zWaveDevice.deviceNumber.toInt()
                val removeDeviceById = zWaveEndpoint.removeDeviceById(id)
                if (removeDeviceById.zwId.toLong() != zWaveDevice.deviceNumber) {
                    // The hub reports which device it actually removed, and here that differs from
                    // the one requested.
                    log("removeZwaveDevice: device $removeDeviceById was deleted except device with id: $modelId")

                    // Deletes the local record of the device the hub really removed, if one
                    // exists. Example: request for number 5, hub returns 7, so record 7 is deleted
                    // locally and record 5 is kept.
                    val zWaveByNumber = getZWaveByNumber(removeDeviceById.zwId.toLong())
                    zWaveByNumber?.delete()

                    // Fails the call even though the hub removed a device, because it was not the
                    // one requested.
                    throw CommandFailedException(getStringBy(R.string.zwave_error_delete_another))
                } else {
                    // 13 is the same response code used by the exclude and failed-device removal
                    // paths.
                    ZwaveDeviceResponse(13, zWaveDevice)
                }
            },
            errorHandler = { throwError(it, R.string.zwave_error_delete_failed) },
            activity = UserActivityType.MEZZO_REMOVE_ZWAVE_DEVICE
        )
    }

    /**
     * Puts the hub into exclusion, and its reply carries the zwId of the device that left. The
     * response then holds the matching local record.
     */
    override fun excludeModeOn(): ZwaveDeviceResponse {
        return makeEndpointRequest(
            body = {

                var zwId: Int

                zWaveEndpoint.removeDevice().let {
                    // zwId is declared outside the let block but only read inside it.
                    zwId = it.zwId

                    // Looks the excluded device up among local records of the current Mezzo.
                    val zWaveByNumber = getZWaveByNumber(zwId.toLong())
                    if (zWaveByNumber == null) {
                        // When the hub excluded a device with no local record, the call ends with
                        // this exception, whose message is formatted with the zwId.
                        throw CommandFailedException(getStringBy(R.string.exclude_success_format, zwId))
                    }
                    // The local record is returned, not deleted, so any local cleanup is up to the
                    // caller.
                    ZwaveDeviceResponse(13, zWaveByNumber)
                }


            },
            errorHandler = {

                // -2029: exclusion refused because the alarm system is armed
                val errorRes = when {
                    // The conditions are checked in order. A code of 0 is caught here before the
                    // broader non-negative case below.
                    it.codeRaw == 0 -> R.string.exclude_success_unknown_device_format
                    it.codeRaw == -2029 -> R.string.error_armed_error
                    // Non-negative codes other than 0 and 255 get the delete-failed message.
                    // Negative codes other than -2029, and 255, fall to the generic exclude error.
                    // Example: 3 gives delete-failed, 255 gives the generic error.
                    it.codeRaw >= 0 && it.codeRaw != 255 -> R.string.zwave_error_delete_failed
                    else -> R.string.error_exclude_error
                }

                throwError(it, errorRes)
            },
            activity = UserActivityType.MEZZO_EXCLUDE_MODE_ON
        )
    }

    /**
     * This is the only request here that passes isSynchronized = false to makeEndpointRequest.
     */
    override fun cancelIncludeExclude(): BaseNotEventResponse {
        // Only tells the endpoint to leave include or exclude mode and returns an empty response.
        return makeEndpointRequest(
            body = {
                zWaveEndpoint.cancelIncludeExcludeMode()
                BaseNotEventResponse()
            },
            errorHandler = { throwError(it, R.string.zwave_error_cancel_include_exclude) },
            isSynchronized = false,
            activity = UserActivityType.MEZZO_CANCEL_INCLUDE_EXCLUDE_MODE
        )
    }

    /**
     * Sends parameter number, size and value to the device in one request. The device number is
     * passed as it comes, without toInt. Errors go through throwConfigError, so a code of -1002
     * becomes BadInputDataException.
     */
    override fun setConfigParam(request: SetConfigParamsRequest): BaseResponse {
        return makeEndpointRequest(
            body = { ->
                zWaveEndpoint.setConfigParam(
                    ZwaveEndpoint.SetConfigParamRequest(
                        request.deviceNumber,
                        request.number,
                        request.size,
                        request.value
                    )
                )
                BaseNotEventResponse()
            },
            errorHandler = { throwConfigError(it, R.string.zwave_error_set_config_failed) },
            activity = UserActivityType.MEZZO_SET_CONFIG_PARAM
        )
    }

    /**
     * Unlike setConfigParam and getConfigParam, this uses plain throwError, so -1002 here gives
     * the set-default message and not BadInputDataException.
     */
    override fun setConfigParamToDefault(request: SetConfigParamsRequest): BaseResponse {
        return makeEndpointRequest(
            body = { ->
                zWaveEndpoint.setConfigParamToDefault(
                    request.deviceNumber.toInt(),
                    request.number
                )
                BaseNotEventResponse()
            },
            errorHandler = { throwError(it, R.string.zwave_error_set_default_config_failed) },
            activity = UserActivityType.MEZZO_SET_CONFIG_PARAM_DEFAULT
        )
    }

    /**
     * Returns only the value field of the parameter the endpoint reads, wrapped with -1. A code of
     * -1002 is reported as bad input.
     */
    override fun getConfigParam(request: GetConfigParamsRequest): IntegerResponse {
        return makeEndpointRequest(
            body = { ->
                val configParams = zWaveEndpoint.getConfigParams(request.deviceNumber, request.parameterNumber)
                IntegerResponse(-1, configParams.value)
            },
            errorHandler = { throwConfigError(it, R.string.zwave_error_get_config_failed) },
            activity = UserActivityType.MEZZO_GET_CONFIG_PARAM
        )
    }

    /**
     * The response holds the state the endpoint returns after the change, which need not equal
     * request.value.
     */
    override fun setZWaveDeviceState(request: SetZwDeviceStatusRequest): DeviceStateResponse {

        return makeEndpointRequest(
            body = { ->
                val result = zWaveEndpoint.setState(request.deviceNumber.toInt(), request.value)
                DeviceStateResponse(request.deviceNumber, result.state)
            },
            errorHandler = { throwError(it, R.string.zwave_error_set_state_failed) },
            activity = UserActivityType.MEZZO_SET_ZWAVE_DEVICE_STATE
        )
    }

    /**
     * The command class from the request is passed through unchanged. The response echoes the
     * parent and sub-device numbers from the request with the state the endpoint returns.
     */
    override fun setZWaveSubDeviceState(request: SetZwSubDeviceStatusRequest): ZwaveSubDeviceStateResponse {
        return makeEndpointRequest(
            body = { ->
                val response = zWaveEndpoint.setSubDeviceState(
                    request.parentDeviceNumber.toInt(),
                    request.subDeviceNumber.toInt(),
                    request.commandClass,
                    request.value
                )
                ZwaveSubDeviceStateResponse(
                    request.parentDeviceNumber,
                    request.subDeviceNumber,
                    response.state
                )
            },
            errorHandler = { throwError(it, R.string.zwave_error_set_state_failed) },
            activity = UserActivityType.MEZZO_SET_ZWAVE_DEVICE_STATE
        )
    }

    /**
     * Reads the current state from the hub and pairs it with the device number as given.
     */
    override fun getZWaveDeviceState(deviceNumber: Long): DeviceStateResponse {
        return makeEndpointRequest(
            body = { ->
                val zwDeviceStateResponse = zWaveEndpoint.getState(deviceNumber.toInt())
                DeviceStateResponse(deviceNumber, zwDeviceStateResponse.state)
            },
            errorHandler = { throwError(it, R.string.zwave_error_get_state_failed) },
            activity = UserActivityType.MEZZO_GET_ZWAVE_DEVICE_STATE
        )
    }

    /**
     * The same option code goes to the hub and is turned into a WirelessOption for the ZW_TWR
     * type. The response marks the device as registered.
     */
    override fun registerInMezzoAlarmSystem(deviceId: Long, deviceNumber: Long, option: Int): MezzoAlarmSystemResponse {
        return makeEndpointRequest(
            body = {
                zWaveEndpoint.registerInMAS(deviceNumber.toInt(), option)

                val byCode = WirelessOption.getByCode(WirelessType.ZW_TWR, option)
                MezzoAlarmSystemResponse(deviceId, true, byCode)
            },
            errorHandler = { throwError(it, R.string.zwave_error_register_in_alarm) },
            activity = UserActivityType.MEZZO_ALARM_SYSTEM_CHANGE
        )
    }

    /**
     * The response marks the device as unregistered and always carries PENDANT_BELL as its option.
     */
    override fun deleteFromMezzoAlarmSystem(deviceId: Long, deviceNumber: Long): MezzoAlarmSystemResponse {
        return makeEndpointRequest(
            body = {
                zWaveEndpoint.deleteFromMAS(deviceNumber.toInt())
                MezzoAlarmSystemResponse(deviceId, false, WirelessOption.PENDANT_BELL)
            },
            errorHandler = { throwError(it, R.string.zwave_error_delete_from_alarm) },
            activity = UserActivityType.MEZZO_ALARM_SYSTEM_CHANGE
        )
    }

    /**
     * Returns the Int result of resetMeterValue wrapped in an IntegerResponse. Its error message
     * is formatted with the MezzoCoreError.
     */
    override fun resetZwMeterDevice(deviceNumber: Long): BaseResponse {
        return makeEndpointRequest(
            body = {
                val resetMeterValue = zWaveEndpoint.resetMeterValue(deviceNumber.toInt())
                IntegerResponse(-1, resetMeterValue)
            },
            errorHandler = { throwError(it, getStringBy(R.string.zwave_error_reset_meter_failed, it)) },
            activity = UserActivityType.MEZZO_RESET_ZW_METER_DEVICES
        )
    }

    /**
     * deviceNumber goes to the endpoint as a Long, with no narrowing, and is also the argument of
     * the error message.
     */
    override fun getColorSwitchRgb(deviceNumber: Long): ZwColorSwitchRgbResponse {
        return makeEndpointRequest(
            body = {
                val response = ZwColorSwitchRgbResponse()
                response.rgbResponse = zWaveEndpoint.getColorSwitchRgb(deviceNumber)
                response
            },
            errorHandler = { throwError(it, getStringBy(R.string.zwave_error_get_switch_color_failed, deviceNumber)) },
            activity = UserActivityType.MEZZO_GET_COLOUR_SWITCH_RGB
        )
    }

    /**
     * Goes through makeRequest and MezzoZwaveDevices, not through the endpoint. The first lambda
     * gets deviceNum from makeRequest and passes request.number as the target device. The second
     * lambda turns the returned code into a response.
     */
    override fun setColorSwitchRgb(request: ZwColorSwitchRgbRequest): BaseResponse {
        return makeRequest({ deviceNum ->
            MezzoZwaveDevices.setColorSwitchRgb(
                deviceNum, request.number.toInt(),
                request.capabilities, request.red,
                request.green, request.blue
            )
        }, { resultCode ->
            val response: BaseResponse = BaseNotEventResponse()
            // Only negative codes are errors. Zero or any positive code yields the empty response
            // below.
            if (resultCode < 0) {
                throwIfErrorNegative(
                    resultCode,
                    getStringBy(R.string.zwave_error_set_switch_color_failed, request.number)
                )
            }
            response
        }, UserActivityType.MEZZO_SET_COLOUR_SWITCH_RGB)
    }

    /**
     * Reads one colour component of the device as an Int. Errors use the same message as
     * getColorSwitchRgb.
     */
    override fun getColorSwitchComponent(deviceNumber: Long, component: Int): IntegerResponse {
        return makeEndpointRequest(
            body = {
                val colorSwitchComponent = zWaveEndpoint.getColorSwitchComponent(deviceNumber.toInt(), component)
                IntegerResponse(-1, colorSwitchComponent)
            },
            errorHandler = { throwError(it, getStringBy(R.string.zwave_error_get_switch_color_failed, deviceNumber)) },
            activity = UserActivityType.MEZZO_GET_COLOUR_SWITCH_COMPONENT
        )
    }

    /**
     * Sends the component and value to the endpoint and returns an empty response.
     */
    override fun addColorSwitchComponent(deviceNumber: Long, component: Int, value: Int): BaseResponse {
        return makeEndpointRequest(
            body = {
                zWaveEndpoint.addColorSwitchComponent(deviceNumber.toInt(), component, value)
                BaseNotEventResponse()
            },
            errorHandler = { throwError(it, getStringBy(R.string.zwave_error_set_switch_comp_failed, deviceNumber)) },
            activity = UserActivityType.MEZZO_ADD_COLOUR_SWITCH_COMPONENT
        )
    }

    /**
     * Same two-lambda makeRequest pattern as setColorSwitchRgb, but it changes only one component.
     * It is logged under the same activity as addColorSwitchComponent.
     */
    override fun setColorSwitchComponent(
        deviceNumber: Long,
        component: Int,
        value: Int,
        capabilities: ZwColorCapabilities
    ): BaseResponse {
        // deviceNum comes from makeRequest, and the target device is this method's deviceNumber
        // narrowed to Int.
        return makeRequest({ deviceNum ->
            MezzoZwaveDevices.setColorSwitchOnlyOneComponent(
                deviceNum,
                deviceNumber.toInt(),
                component,
                capabilities, value
            )
        }, { resultCode ->
            val response = BaseNotEventResponse()
            // A negative code such as -3 goes to throwIfErrorNegative with the component message.
            // Non-negative codes succeed.
            if (resultCode < 0) {
                throwIfErrorNegative(
                    resultCode,
                    getStringBy(R.string.zwave_error_set_switch_comp_failed, deviceNumber)
                )
            }
            response
        }, UserActivityType.MEZZO_ADD_COLOUR_SWITCH_COMPONENT)
    }


    /**
     * True only when the code equals 2. A code of 1, or any other value, reports false.
     */
    override fun isDeviceFailed(deviceNumber: Long): NodeFailedResponse {
        return makeEndpointRequest(
            body = {
                val isFailed =
                    RESULT_FAILED_STATUS_FAILED == zWaveEndpoint.isDeviceFailed(deviceNumber.toInt()).code
                NodeFailedResponse(isFailed)
            },
            errorHandler = { throwError(it, R.string.zwave_error_get_failed_device_failed) },
            activity = UserActivityType.MEZZO_CHECK_DEVICE_FAILED
        )
    }

    /**
     * Returns the caller's device unchanged with code 13. Local records are not touched here.
     */
    override fun removeFailedDevice(device: ZWaveDevice): ZwaveDeviceResponse {
        return makeEndpointRequest(
            body = {
                zWaveEndpoint.removeFailedDevice(device.deviceNumber.toInt())
                ZwaveDeviceResponse(13, device)
            },
            errorHandler = { throwError(it, R.string.zwave_error_remove_failed) },
            activity = UserActivityType.MEZZO_REMOVE_FAILED_DEVICE
        )
    }

    /**
     * Both callbacks are handed straight to the endpoint. Nothing in this class calls them.
     */
    override fun replaceFailedDevice(
        device: ZWaveDevice,
        replaceStartedCallback: () -> Unit,
        interviewStartedCallback: () -> Unit
    ): BaseNotEventResponse {
        return makeEndpointRequest(
            body = {
                zWaveEndpoint.replaceFailedDevice(
                    device.deviceNumber.toInt(),
                    replaceStartedCallback,
                    interviewStartedCallback
                )
                BaseNotEventResponse()
            },
            errorHandler = { throwError(it, R.string.zwave_error_device_replace_failed) },
            activity = UserActivityType.MEZZO_REPLACE_ZWAVE_DEVICE
        )
    }


    /**
     * Runs one isDeviceFailed call per device inside a single request. An exception from any call
     * ends the loop, so no partial lists are returned.
     */
    override fun checkAllDevicesIsFailed(devices: List<ZWaveDevice>): NodesFailedResponse {
        return makeEndpointRequest(
            body = {
                val failedDevices = ArrayList<ZWaveDevice>()
                val okDevices = ArrayList<ZWaveDevice>()
                for (device in devices) {
                    // Example: codes 2, 1, 3 for three devices put the first in failedDevices, the
                    // second in okDevices, and the third in neither.
                    val first = zWaveEndpoint.isDeviceFailed(device.deviceNumber.toInt())
                    if (RESULT_FAILED_STATUS_FAILED == first.code) {
                        failedDevices.add(device)

                    } else if (RESULT_FAILED_STATUS_OK == first.code) {
                        okDevices.add(device)
                    }
                }
                NodesFailedResponse(failedDevices, okDevices)
            },
            errorHandler = {
                throwError(
                    it,
                    R.string.network_health_settings_error_not_checked_devices
                )
            },
            activity = UserActivityType.MEZZO_CHECK_ALL_DEVICES_FAILED
        )
    }


    /**
     * Needs the parent's local record, found by parentDeviceId, to get the parent's hub device
     * number. A missing parent throws before any hub call.
     */
    override fun editZwaveSubDevice(device: ZWaveSubDevice): ZwaveSubDeviceResponse {

        // This is a model id lookup, while the hub request below uses the parent's deviceNumber.
        val zWaveDevice = getZWaveByModelId(device.parentDeviceId)
        return makeEndpointRequest(
            body = {

                val request = ChangeZwaveSubDeviceRequest(
                    zWaveDevice.deviceNumber.toInt(), device.subDeviceNumber.toInt(), device
                        .name, device.iconCode
                )
                zWaveEndpoint.editZWaveSubDevice(request)

                val patch =
                    ZwaveSubDeviceResponse.Patch(
                        device.parentDeviceId,
                        device.subDeviceNumber, device.name, device.iconCode
                    )
                ZwaveSubDeviceResponse(64, device, patch)
            },
            errorHandler = { throwError(it, R.string.zwave_error_edit_sub_device_failed) },
            activity = UserActivityType.UPDATE_ZWAVE_SUB_DEVICE
        )
    }

    /**
     * Converts every state the hub reports into a patch. Sub-device entries are told apart by a
     * positive parentNumber.
     */
    override fun getZWaveDeviceStates(): ZwaveStateListResponse {
        return makeEndpointRequest(
            body = {
                val result = zWaveEndpoint.states.map {
                    // For sub-devices the number is shifted by one. Example: parentNumber 4 and
                    // number 0 give a patch for parent 4, sub-device 1.
                    if (it.parentNumber > 0) {
                        return@map ZwaveStateListResponse.StatePatch(
                            it.parentNumber,
                            it.number + 1L,
                            it.state
                        )
                    } else {
                        // Top-level devices keep their own number and get no parent.
                        return@map ZwaveStateListResponse.StatePatch(it.number, it.state)
                    }
                }
                ZwaveStateListResponse(result)
            },
            errorHandler = { throwError(it, R.string.zwave_error_get_state_failed) },
            activity = UserActivityType.MEZZO_GET_ZWAVE_DEVICE_STATE
        )
    }

    /**
     * Starts a neighbour update for one node and returns the endpoint's Int result with -1.
     */
    override fun nodeNeighborRoutingUpdate(deviceNumber: Long): IntegerResponse {
        return makeEndpointRequest(
            body = { IntegerResponse(-1, zWaveEndpoint.nodeNeighborUpdate(deviceNumber.toInt())) },
            errorHandler = { throwError(it, R.string.zwave_error_node_neighbor_routing_update) },
            activity = UserActivityType.MEZZO_NODE_NEIGHBOR_ROUTING_UPDATE
        )

    }

    /**
     * Starts a network-wide update and returns the endpoint's Int result with -1.
     */
    override fun networkUpdate(): IntegerResponse {
        return makeEndpointRequest(
            body = { IntegerResponse(-1, zWaveEndpoint.networkUpdate()) },
            errorHandler = { throwError(it, R.string.new_devices_request_network_update_error) },
            activity = UserActivityType.MEZZO_ZWAVE_NETWORK_UPDATE
        )
    }

    /**
     * Wraps only the homeId field of the endpoint's reply in a StringResponse.
     */
    override fun getZWaveHomeId(): StringResponse {
        return makeEndpointRequest(
            body = {
                val zWaveHomeId = zWaveEndpoint.zWaveHomeId
                StringResponse(zWaveHomeId.homeId, -1)
            },
            errorHandler = { throwError(it, R.string.zwave_error_get_zwave_home_id_error) },
            activity = UserActivityType.MEZZO_ZWAVE_GET_HOME_ID
        )
    }

    /**
     * The scale character is passed through. Every field of the response is copied from the
     * endpoint's reply, not from the arguments.
     */
    override fun getZWaveMeterValue(deviceNumber: Long, scale: Char): GetDeviceEnergyDataResponse {
        return makeEndpointRequest(
            body = {
                val zwaveMeterValue = zWaveEndpoint.getZwaveMeterValue(deviceNumber.toInt(), scale)
                GetDeviceEnergyDataResponse(
                    zwaveMeterValue.deviceId,
                    zwaveMeterValue.subdeviceId,
                    zwaveMeterValue.roomId,
                    zwaveMeterValue.groupId,
                    zwaveMeterValue.scale,
                    zwaveMeterValue.value
                )
            },
            errorHandler = { throwError(it, R.string.zwave_error_get_energy_data_error) },
            activity = UserActivityType.MEZZO_GET_ZWAVE_DEVICE_METER_VALUE
        )
    }


    /** A parameter the device lacks, or a value it can't hold, is bad input; other errors keep [message]. */
    private fun throwConfigError(error: MezzoCoreError, message: Int): Nothing =
        if (error.codeRaw == ERROR_BAD_INPUT_DATA) throw IZwaveSocketRequester.BadInputDataException(getStringBy(R.string.error_parameters_not_correctly))
        else throwError(error, message)

    /**
     * Throws IllegalArgumentException when no ZW device record has this model id. Callers invoke
     * it outside makeEndpointRequest, so the error handlers never see this failure.
     */
    private fun getZWaveByModelId(id: Long): ZWaveDevice {
        return DbModel.byId(MezzoContentProvider.CONTENT_URI_ZW_DEVICES, id, ZWaveDevice::class.java)
            ?: throw IllegalArgumentException("Required value was null.")
    }

    /**
     * Returns null when no record with this hub number exists for the current Mezzo. Callers
     * handle that themselves: removal skips the delete, and exclusion throws.
     */
    private fun getZWaveByNumber(number: Long): ZWaveDevice? {
        return ZWaveDevice.byNumberAndCurrentMezzo(
            number, MezzoContentProvider.CONTENT_URI_ZW_DEVICES,
            ZWaveDevice::class.java
        )

    }
}
