/*
 * Drives adding a new Z-Wave device, or re-interviewing one already added, and reports each stage
 * through the view state. init chooses the path from its Bundle: a saved id from
 * packAddedDeviceArgs loads the device and forces an interview, and anything else starts
 * inclusion. Both paths fill the shared device field from its description and then check its
 * interview flags. On success getPaperOne fetches device info, setDefaultConfigParams writes the
 * default config parameters in order, and onComplete opens the finish screen. Work runs on the io
 * scheduler, results arrive on the main thread, and each subscription goes to
 * registerSubscription.
 */
package com.fenletor.android.mezzo.mvp.presenter;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.fenletor.android.mezzo.MezzoApplicationKt;
import com.fenletor.android.mezzo.R;
import com.fenletor.android.mezzo.api.exception.CommandFailedException;
import com.fenletor.android.mezzo.api.procedures.IncludeExcludeProcedure;
import com.fenletor.android.mezzo.api.requester.requesters.DevicesDatabaseApiRequester;
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IZWaveApiRequester;
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester;
import com.fenletor.android.mezzo.api.response.BaseResponse;
import com.fenletor.android.mezzo.api.response.ZwaveDeviceResponse;
import com.fenletor.android.mezzo.api.response.base.ZWaveDescriptionResponse;
import com.fenletor.android.mezzo.api.response.json.ZwInfoResponse;
import com.fenletor.android.mezzo.api.utils.ZwDeviceInfoUtilsKt;
import com.fenletor.android.mezzo.db.MezzoContentProvider;
import com.fenletor.android.mezzo.model.DbModel;
import com.fenletor.android.mezzo.model.devices.DeviceIdent;
import com.fenletor.android.mezzo.model.devices.ZWaveDevice;
import com.fenletor.android.mezzo.model.devices.zw.DefaultConfigParam;
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter;
import com.fenletor.android.mezzo.mvp.view.iView.addDevice.AddZwaveView;
import com.fenletor.android.mezzo.utils.HubManager;
import com.fenletor.android.mezzo.utils.RxUtilsKt;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import rx.functions.Action0;

public class AddZwavePresenter extends BaseMvpPresenter<AddZwaveView> {
    private static final String TAG = "AddZwavePresenter";

    private final IZwaveSocketRequester requester;
    private final IZWaveApiRequester zwApiRequester;
    private final IncludeExcludeProcedure includeExcludeProcedure;

    /**
     * Shared state: set by init or by the add response, and updated in place by
     * getDescriptionSingle. It is null before then, and handleErrorMessage uses that null to tell
     * an add failure from an interview failure.
     */
    private ZWaveDevice device;

    /**
     * Written by packAddedDeviceArgs together with "_id" and read back by init.
     */
    private static final String KEY_IS_DEVICE_ALREADY_ADDED = "key_is_device_already_added";

    public AddZwavePresenter(IZwaveSocketRequester socketRequester, IZWaveApiRequester zwApiRequester, IncludeExcludeProcedure includeExcludeProcedure) {
        this.requester = socketRequester;
        this.zwApiRequester = zwApiRequester;
        this.includeExcludeProcedure = includeExcludeProcedure;
    }

    public void init(@Nullable Bundle bundle) {
        // A null bundle or a missing or false flag means a fresh inclusion.
        if (bundle != null && bundle.getBoolean(KEY_IS_DEVICE_ALREADY_ADDED, false)) {
            // Bundle.getLong returns 0 for an absent key, so a missing id passes the negative
            // check below as 0.
            long deviceId = bundle.getLong("_id");
            if (deviceId < 0) {
                throw new IllegalArgumentException("Illegal device id: " + deviceId);
            }
            device = DbModel.byId(MezzoContentProvider.CONTENT_URI_ZW_DEVICES, deviceId, ZWaveDevice.class);
            getViewState().deviceAdded(R.string.add_zw_process_update_message);

            // Wake-up devices get the battery dialog, which receives this action to run later;
            // other devices start the interview at once.
            Action0 action = this::runForceInterview;
            if (device.isWakeUp) {
                getViewState().showBatteryDialog(action);
            } else {
                action.call();
            }
        } else {
            tryToAddDevice();
        }
    }
    public void tryToAddDevice() {
        // The callback shows the add message as soon as the device is reported, before the
        // description is loaded.
        registerSubscription(includeExcludeProcedure.add(() -> {
            getViewState().deviceAdded(R.string.add_zw_process_add_message);
            return Unit.INSTANCE;
        })
                .concatMapSingle(response -> {
                    // Each add emission replaces device before its description is fetched, and
                    // concatMapSingle handles emissions one at a time in order.
                    device = response.device;
                    return getDescriptionSingle();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> updateZWaveInfoOnSphere(), e -> {
                    if(e instanceof CommandFailedException) {
                        handleErrorMessage((CommandFailedException) e);
                    } else {
                        // Wraps other throwables so handleErrorMessage sees one type while keeping
                        // the original message.
                        handleErrorMessage(new CommandFailedException(e.getMessage()));
                    }
                }));
    }

    private void handleErrorMessage(CommandFailedException e) {
        // A non-null device means inclusion got as far as a response, so the failure is shown as
        // an interview failure.
        if (device != null) {
            getViewState().interviewFailed(e.getMessage());
        } else {
            // Error code -144 is the only code reported as a timeout; any other code goes to
            // deviceAddFailed with the add title.
            if (e.errorCode == -144) {
                   getViewState().deviceAddTimeout(e.getMessage());
                } else {
                    getViewState().deviceAddFailed(R.string.add_zw_add_title, e.getMessage());
                }
            }
    }

    private void updateZWaveInfoOnSphere() {
        // Errors are logged and then turned into completion by onErrorComplete, so
        // processInterviewResponse runs whether or not the update succeeded.
        registerSubscription(zwApiRequester.getFullAddDeviceCompletable(device)
                .doOnComplete(() -> Log.d(TAG, "Z-Wave info was updated on sphere. Number: " + device.getDeviceNumber()))
                .doOnError(e -> Log.d(TAG, "failed to update device info", e))
                .onErrorComplete()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::processInterviewResponse));
    }

    private void processInterviewResponse() {
        // Both flags must be true; either false shows the interview-failed message instead of
        // continuing.
        if (device.isInterviewed && device.isInterviewComplete) {
            getPaperOne();
        } else {
            Log.d(TAG, "Interview failed");
            getViewState().interviewFailed(MezzoApplicationKt.getStringBy(R.string.add_zw_interview_failed));
        }
    }

    private void setDefaultConfigParams(ZwInfoResponse.DefaultConfig defaultConfig) {
        // A null config, null items or an empty list all skip straight to onComplete.
        if (defaultConfig == null || defaultConfig.getItems() == null || defaultConfig.getItems().isEmpty()) {
            Log.d(TAG, "No default config params");
            onComplete();
            return;
        }
        List<DefaultConfigParam> params = defaultConfig.getItems();
        List<Single<? extends BaseResponse>> singles = new ArrayList<>(params.size());
        for (DefaultConfigParam param : params) {
            // Each request is deferred into a Single. Single.concatDelayError runs them one at a
            // time in list order.
            singles.add(RxUtilsKt.single(() -> requester.setConfigParam(ZwDeviceInfoUtilsKt.toRequest(param, device.getDeviceNumber()))));
        }
        // concatDelayError keeps going past failed requests, and onErrorComplete turns the final
        // error into completion, so the onComplete action still runs after partial failures.
        registerSubscription(Single.concatDelayError(singles)
                .doOnError(e -> Log.d(TAG, "Can't set param", e))
                .onErrorComplete()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Log.d(TAG, "set param");
                }, e -> Log.d(TAG, "Can't set param", e), this::onComplete));
    }

    public void getPaperOne() {
        // requireSphereUser is called inside the deferred lambda, so it runs on the io thread
        // together with the request.
        registerSubscription(RxUtilsKt.single(() -> DevicesDatabaseApiRequester.INSTANCE.requestZwInfo(device, HubManager.INSTANCE.requireSphereUser()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    setDefaultConfigParams(response.getDevice().getDefaultConfig());
                }, e -> {
                    Log.d(TAG, "Got error while request zwave info", e);
                    // The flow stops here: no config is written and the finish screen is not
                    // opened.
                    getViewState().pepperOneFailed();
                }));
    }

    public void runForceInterview() {
        // Sequence: force the interview, reload the description into device, then check its flags
        // in processInterviewResponse.
        registerSubscription(RxUtilsKt.single(() -> requester.forceInterview(device.getDeviceNumber()))
                .concatMap(response ->  getDescriptionSingle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    processInterviewResponse();
                }, e -> {
                    Log.d(TAG, "Got error during force interview", e);
                    // A CommandFailedException's own message is shown; other errors get the
                    // generic interview-failed string.
                    if (e instanceof CommandFailedException) {
                        getViewState().interviewFailed(e.getMessage());
                    } else {
                        getViewState().interviewFailed(MezzoApplicationKt.getStringBy(R.string.add_zw_interview_failed));
                    }
                }));
    }

    public void removeDevice() {
        // The progress is shown before the request, and removingSuccess or removingFailed follows.
        getViewState().displayRemoveProgress();
        registerSubscription(
                includeExcludeProcedure.remove(device.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> getViewState().removingSuccess(),
                                e -> getViewState().removingFailed()));
    }

    public void cancelIncludeExclude(Runnable runnable) {
        registerSubscription(
                includeExcludeProcedure.cancel()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> {
                            // A null runnable makes a successful cancel report paperOneUnsupported
                            // instead.
                            if (runnable != null) {
                                runnable.run();
                            } else {
                                getViewState().paperOneUnsupported();
                            }
                        }, e -> Log.d(TAG, "Failed to cancel include/exclude", e)));
    }

    public void onComplete() {
        // Needs device to be set; it is reached from setDefaultConfigParams after the info
        // request.
        getViewState().openFinishFragment(new DeviceIdent(device));
    }

    public static Bundle packAddedDeviceArgs(long deviceId) {
        // Capacity 2 matches the two entries put below.
        Bundle result = new Bundle(2);

        result.putBoolean(KEY_IS_DEVICE_ALREADY_ADDED, true);
        result.putLong("_id", deviceId);

        return result;
    }

    private Single<ZwaveDeviceResponse> getDescriptionSingle() {
        return RxUtilsKt.single(() -> {
            // Blocks on the io thread, and fromCoreFormat changes the shared device in place, so
            // later checks of its interview flags read this data.
            ZWaveDescriptionResponse description = requester.getZwaveDescription(device.getDeviceNumber());
            device.fromCoreFormat(description.getData());
            return new ZwaveDeviceResponse(12, device);
        });
    }

}
