/*
 * Declares one method per Z-Wave operation the app asks of the hub. Most methods return a
 * BaseResponse subtype whose getCode() tags the kind of result. Most calls address a node by its
 * long device number. Edits and failed-node handling take ZWaveDevice models, and config, state
 * and RGB writes take request objects. Two calls report progress through callbacks passed in:
 * addZwaveDevice through a ZwDeviceAddCallback, and replaceFailedDevice through two Function0
 * lambdas. BadInputDataException extends RuntimeException, so implementations may throw it without
 * declaring it.
 */
package com.fenletor.android.mezzo.api.requester.zwave;

import com.fenletor.android.mezzo.api.request.GetConfigParamsRequest;
import com.fenletor.android.mezzo.api.request.SetConfigParamsRequest;
import com.fenletor.android.mezzo.api.request.SetZwDeviceStatusRequest;
import com.fenletor.android.mezzo.api.request.SetZwSubDeviceStatusRequest;
import com.fenletor.android.mezzo.api.request.ZwColorSwitchRgbRequest;
import com.fenletor.android.mezzo.api.response.BaseResponse;
import com.fenletor.android.mezzo.api.response.DeviceStateResponse;
import com.fenletor.android.mezzo.api.response.GetDeviceEnergyDataResponse;
import com.fenletor.android.mezzo.api.response.IntegerResponse;
import com.fenletor.android.mezzo.api.response.MezzoAlarmSystemResponse;
import com.fenletor.android.mezzo.api.response.NodeFailedResponse;
import com.fenletor.android.mezzo.api.response.NodesFailedResponse;
import com.fenletor.android.mezzo.api.response.StringResponse;
import com.fenletor.android.mezzo.api.response.ZwColorSwitchRgbResponse;
import com.fenletor.android.mezzo.api.response.ZwaveDeviceResponse;
import com.fenletor.android.mezzo.api.response.ZwaveListResponse;
import com.fenletor.android.mezzo.api.response.ZwaveStateListResponse;
import com.fenletor.android.mezzo.api.response.ZwaveSubDeviceResponse;
import com.fenletor.android.mezzo.api.response.ZwaveSubDeviceStateResponse;
import com.fenletor.android.mezzo.api.response.base.BaseNotEventResponse;
import com.fenletor.android.mezzo.api.response.base.ZWaveDescriptionResponse;
import com.fenletor.android.mezzo.model.devices.ZWaveDevice;
import com.fenletor.android.mezzo.model.devices.ZWaveSubDevice;
import com.fenletor.mezzo_core.callback.ZwDeviceAddCallback;
import com.fenletor.mezzo_core.model.zw.ZwColorCapabilities;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The hub's Z-Wave commands. A failed command throws CommandFailedException with the app's message.
 * Java getters, so Kotlin callers may read getZWaveDeviceStates() and getZWaveHomeId() as properties.
 */
public interface IZwaveSocketRequester {
    /** The hub rejected the data of a request, for example a parameter the device does not have. */
    class BadInputDataException extends RuntimeException {
        public BadInputDataException(String message) {
            super(message);
        }
    }

    /**
     * The level arrives in IntegerResponse.value, and its code is whatever the implementation
     * passed in.
     */
    IntegerResponse getZwaveDeviceBataryLevel(long deviceNumber);

    /**
     * ZwaveListResponse turns each core ZwaveData into a ZWaveDevice through fromCoreFormat in its
     * constructor, keeping the order of the data it was given.
     */
    ZwaveListResponse getZwaveDevices();

    /**
     * ZwaveDeviceResponse takes its code at construction, so the same type carries add, edit,
     * remove and exclude results. Callers tell them apart with getCode().
     */
    ZwaveDeviceResponse addZwaveDevice(ZwDeviceAddCallback callback);

    IntegerResponse forceInterview(long deviceNumber);

    ZWaveDescriptionResponse getZwaveDescription(long deviceNumber);

    ZwaveDeviceResponse editZwaveDevice(ZWaveDevice device);

    /**
     * Takes a model id, not the device number the other calls use.
     */
    ZwaveDeviceResponse removeZwaveDevice(long modelId);

    ZwaveDeviceResponse excludeModeOn();

    /**
     * BaseNotEventResponse always reports code 0, which matches no event.
     */
    BaseNotEventResponse cancelIncludeExclude();

    /**
     * DefaultConfigParam.toRequest builds this request from a default's number, size and value.
     */
    BaseResponse setConfigParam(SetConfigParamsRequest request);

    BaseResponse setConfigParamToDefault(SetConfigParamsRequest request);

    IntegerResponse getConfigParam(GetConfigParamsRequest request);

    /**
     * DeviceStateResponse, ZwaveSubDeviceStateResponse and ZwaveStateListResponse all report code
     * 14, so a code-14 listener must check the type.
     */
    DeviceStateResponse setZWaveDeviceState(SetZwDeviceStatusRequest request);

    ZwaveSubDeviceStateResponse setZWaveSubDeviceState(SetZwSubDeviceStatusRequest request);

    DeviceStateResponse getZWaveDeviceState(long deviceNumber);

    MezzoAlarmSystemResponse registerInMezzoAlarmSystem(long deviceId, long deviceNumber, int option);

    MezzoAlarmSystemResponse deleteFromMezzoAlarmSystem(long deviceId, long deviceNumber);

    BaseResponse resetZwMeterDevice(long deviceNumber);

    /**
     * rgbResponse is lateinit, so reading it before the implementation assigns it throws
     * UninitializedPropertyAccessException.
     */
    ZwColorSwitchRgbResponse getColorSwitchRgb(long deviceNumber);

    BaseResponse setColorSwitchRgb(ZwColorSwitchRgbRequest request);

    IntegerResponse getColorSwitchComponent(long deviceNumber, int component);

    BaseResponse addColorSwitchComponent(long deviceNumber, int component, int value);

    BaseResponse setColorSwitchComponent(long deviceNumber, int component, int value, ZwColorCapabilities capabilities);

    /**
     * Shares code 16 with NodesFailedResponse from checkAllDevicesIsFailed.
     */
    NodeFailedResponse isDeviceFailed(long deviceNumber);

    ZwaveDeviceResponse removeFailedDevice(ZWaveDevice device);

    /**
     * Both callbacks are Kotlin Function0<Unit>, so a Java caller must return Unit.INSTANCE from
     * them.
     */
    BaseNotEventResponse replaceFailedDevice(ZWaveDevice device, Function0<Unit> replaceStartedCallback, Function0<Unit> interviewStartedCallback);

    /**
     * The result splits the given devices into a mutable failed list and an ok list.
     */
    NodesFailedResponse checkAllDevicesIsFailed(List<ZWaveDevice> devices);

    ZwaveSubDeviceResponse editZwaveSubDevice(ZWaveSubDevice device);

    /**
     * A StatePatch with a null subDeviceNumber is a device state, and any other is a sub-device
     * state.
     */
    ZwaveStateListResponse getZWaveDeviceStates();

    IntegerResponse nodeNeighborRoutingUpdate(long deviceNumber);

    IntegerResponse networkUpdate();

    /**
     * StringResponse.getCode() returns its error field, so the result code is read there.
     */
    StringResponse getZWaveHomeId();

    GetDeviceEnergyDataResponse getZWaveMeterValue(long deviceNumber, char scale);
}
