/*
 * Drives the Z-Wave device edit screen. When the model loads, it sets which controls the view
 * enables from the interview state and the alarm data. It keeps pending icon, sub-device and
 * alarm-registration changes in fields, and on save it sends them to the hub in order before
 * storing them and copying the device to the cloud. Each hub command runs on the io scheduler,
 * either through run() or through its own chain, and its result reaches the view on the main
 * thread. A sleeping-device error leads to a wait for wake-up, and an exclusion still running is
 * cancelled on destroy.
 */
package com.fenletor.android.mezzo.mvp.presenter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.fenletor.android.mezzo.MezzoApplicationKt;
import com.fenletor.android.mezzo.R;
import com.fenletor.android.mezzo.api.exception.CommandFailedException;
import com.fenletor.android.mezzo.api.request.zwave.ExtentionsKt;
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IZWaveApiRequester;
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester;
import com.fenletor.android.mezzo.db.MezzoContentProvider;
import com.fenletor.android.mezzo.model.DeviceIcon;
import com.fenletor.android.mezzo.model.devices.ZWaveDevice;
import com.fenletor.android.mezzo.model.devices.ZWaveSubDevice;
import com.fenletor.android.mezzo.model.types.WirelessOption;
import com.fenletor.android.mezzo.model.devices.zw.ZWaveAlarmSystemData;
import com.fenletor.android.mezzo.mvp.model.zwave.SecurityOptionsChange;
import com.fenletor.android.mezzo.mvp.presenter.base.BaseDevicePresenter;
import com.fenletor.android.mezzo.mvp.presenter.zwavedetails.ZWaveDeviceWakeUpHelper;
import com.fenletor.android.mezzo.mvp.view.activity.AddDeviceActivity;
import com.fenletor.android.mezzo.mvp.view.iView.ZwaveDevicesEditView;

import java.util.ArrayList;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlin.Unit;
import moxy.InjectViewState;

/**
 * Edits one Z-Wave device: name, icon, room, group, sub-device names, alarm registration, and the
 * hub commands for it (re-interview, failed-node check, remove or replace, route update, delete).
 * Edits are sent to the hub, stored, then copied to the Sphere when the user saves.
 */
@InjectViewState
public class EditZWaveDevicePresenter extends BaseDevicePresenter<ZWaveDevice, ZwaveDevicesEditView> {

    /**
     * Log tag for every error logged here.
     */
    private static final String TAG = "EditZWaveDevicePresenter";
    // the device is asleep
    private static final int ERROR_DEVICE_SLEEPING = -2039;
    // the controller no longer has the node
    private static final int ERROR_NODE_NOT_FOUND = -2004;

    /**
     * Waits for a sleeping device to wake so the re-interview can be retried; stopped when the
     * user gives up or the presenter is destroyed.
     */
    private final ZWaveDeviceWakeUpHelper wakeUpHelper;
    private final IZwaveSocketRequester socketRequester;
    /**
     * Copies the device to the cloud (the Sphere); its runtime failures are caught and only
     * logged.
     */
    private final IZWaveApiRequester apiRequester;

    /**
     * Sub-device name and hidden-flag edits returned by the sub-devices screen; the whole list is
     * replaced on each result and cleared after a successful save.
     */
    private ArrayList<MultichannelSubDeviceChange> subDeviceChanges = new ArrayList<>();
    /**
     * The pending alarm-registration choice; null means the user has made none, and the device's
     * current options apply.
     */
    private SecurityOptionsChange securityOptionsChange;
    /**
     * True from the start of an exclusion until the hub finishes it or it is cancelled. It is set
     * on the io thread and read on the main thread, and it decides whether the error, cancel and
     * destroy paths act.
     */
    private boolean isExcluding = false;

    public EditZWaveDevicePresenter(long id,
                                    ZWaveDeviceWakeUpHelper wakeUpHelper,
                                    IZwaveSocketRequester socketRequester,
                                    IZWaveApiRequester apiRequester) {
        super(id);
        this.wakeUpHelper = wakeUpHelper;
        this.socketRequester = socketRequester;
        this.apiRequester = apiRequester;
    }

    @Override
    public Class<ZWaveDevice> getClassModel() {
        return ZWaveDevice.class;
    }

    @Override
    public Uri getTableUri() {
        return MezzoContentProvider.CONTENT_URI_ZW_DEVICES;
    }

    @Override
    protected void onModelPrepared() {
        // The base runs first; the flags below gate controls on interview state, e.g. a device
        // whose interview is incomplete gets re-interview on and multichannel and alarm settings
        // off.
        super.onModelPrepared();
        ZWaveDevice device = getModel();
        ZWaveAlarmSystemData alarmData = device.getAlarmSystemData();
        getViewState().setDevice(device);
        getViewState().setIsDeviceCheckedDevice(device.isInterviewed);
        getViewState().setEnableReInterview(!device.isInterviewComplete);
        getViewState().setEnableMultichannel(device.isInterviewComplete && device.isMultichannel());
        getViewState().setEnableBatteryOperated(device.isBatteryOperated());
        // Alarm settings need both a complete interview and alarm data that says the device can be
        // added.
        getViewState().setEnableSecuritySettings(device.isInterviewComplete && alarmData.getCanBeAdded());
    }

    @Override
    public void pressOnEditDeviceSet(int code) {
        // 0 edits the group, 1 the room; the screen gets the current number, -1 for none.
        long number = code == 0 ? getModel().groupId : getModel().roomId;
        // Zero or negative ids become -1; e.g. a roomId of 0 is shown as no room.
        getViewState().showRoomGroup(code == 0, getModel().getName(), number > 0 ? number : -1L);
    }

    @Override
    public boolean isOtherSettingsChanged() {
        // Pending sub-device edits, or an alarm choice that differs from the stored options, count
        // as unsaved changes; a choice equal to the stored options does not.
        return !subDeviceChanges.isEmpty() || isSecurityOptionChanged();
    }

    /** position indexes the icons in the order SelectIconDialog lists them. */
    public void updateIcon(int position) {
        // A position outside the icon list throws ArrayIndexOutOfBoundsException.
        DeviceIcon icon = DeviceIcon.values()[position];
        // Only a different code marks the settings changed; the view's icon is updated either way.
        if (getModel().iconCode != icon.getCode()) {
            getModel().iconCode = icon.getCode();
            changedSettings = true;
        }
        getViewState().setIcon(icon.getIcon(), icon.getDescription());
    }

    /**
     * Sends the device to the hub, then the alarm registration and the sub-device names, stores
     * them, and copies the device to the Sphere, whose failure is only logged.
     */
    public void updateZWave(String name) {
        // When the name is judged empty, nothing is sent and no progress dialog opens.
        if (isNameEmpty(name)) {
            return;
        }
        ZWaveDevice device = getModel();
        // The name is set on the model before the hub call, so it stays on the model even if the
        // save fails.
        device.name = name;
        getViewState().showProgressDialog(R.string.replace_please_wait);
        run(Completable.fromAction(() -> {
                    // The hub's reply decides the name, icon, room and group, which are copied
                    // back before the row is stored.
                    ZWaveDevice edited = socketRequester.editZwaveDevice(device).device;
                    device.name = edited.name;
                    device.iconCode = edited.iconCode;
                    device.roomId = edited.roomId;
                    device.groupId = edited.groupId;
                    // Stored before the alarm and sub-device steps, so if either throws, the
                    // device row is already saved while the pending changes are kept for a retry.
                    device.updateDb();
                    saveSecurityOption(device);
                    saveSubDevices(device);
                    // Last, and it catches its own runtime errors, so a cloud failure of that kind
                    // does not fail the save.
                    updateOnSphere(device);
                }),
                () -> {
                    // Pending state is reset only after success, on the main thread.
                    changedSettings = false;
                    subDeviceChanges.clear();
                    securityOptionsChange = null;
                    getViewState().onSaveSuccess();
                },
                e -> getViewState().onSaveFailed(errorMessage(e)));
    }

    public void pressOnDetails() {
        getViewState().showDeviceInfoActivity(getModel().getId(), getModel().getName());
    }

    /** A failed node, or a sleeping one, is offered for removal or replacement. */
    public void checkDeviceIsFailed() {
        getViewState().showProgressDialog(R.string.zw_edit_progress_msg_check_state);
        // Not run through run() because its error handling differs; the check runs on io, the
        // answer is shown on the main thread, and the dialog closes on both paths.
        registerSubscription(Single.fromCallable(() -> socketRequester.isDeviceFailed(getModel().getDeviceNumber()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    getViewState().dismissProgressDialog();
                    if (response.isFailed()) {
                        // Called with false for a node the hub reports failed, and with true in
                        // the error path for a sleeping node.
                        getViewState().showCheckFailedStateResult(false);
                    } else {
                        getViewState().showError(MezzoApplicationKt.getStringBy(R.string.zwave_edit_device_is_healthy));
                    }
                }, e -> {
                    getViewState().dismissProgressDialog();
                    // A sleeping-device error is not shown as an error; it leads to the same
                    // removal offer as a failed node, and every other error is shown.
                    if (isErrorCode(e, ERROR_DEVICE_SLEEPING)) {
                        getViewState().showCheckFailedStateResult(true);
                    } else {
                        getViewState().showError(errorMessage(e));
                    }
                }));
    }

    public void removeAsBadDevice() {
        ZWaveDevice device = getModel();
        getViewState().showProgressDialog(R.string.zw_edit_progress_msg_remove);
        run(Completable.fromAction(() -> {
                    // The hub removal comes first; the local row is deleted and the screen closes
                    // only if that succeeds.
                    socketRequester.removeFailedDevice(device);
                    device.delete();
                }),
                () -> getViewState().back(),
                e -> getViewState().showError(errorMessage(e)));
    }

    public void replaceAsBadDevice(Context context) {
        // Opens the add-device flow in replace mode for this device's row id; nothing here waits
        // for its result.
        AddDeviceActivity.openToReplaceZwave(context, getModel().getId());
    }

    public void onClickMultichannel() {
        // Passes a copy, so the list screen cannot alter the pending changes until it returns them
        // through onSubDevicesEditResult.
        getViewState().openSubDevicesListScreen(getModel().getId(), new ArrayList<>(subDeviceChanges));
    }

    public void onSubDevicesEditResult(ArrayList<MultichannelSubDeviceChange> changes) {
        // Copies the returned list and replaces the earlier pending edits instead of merging with
        // them.
        subDeviceChanges = new ArrayList<>(changes);
    }

    public void onClickSecuritySettings() {
        // Reopening shows the pending choice if there is one, otherwise the device's stored
        // options.
        getViewState().openSecurityOptionsScreen(
                securityOptionsChange != null ? securityOptionsChange : currentSecurityOptions());
    }

    public void onSecurityOptionsChanged(SecurityOptionsChange change) {
        // Kept as given; whether it differs from the stored options is decided at save time.
        securityOptionsChange = change;
    }

    /**
     * Interviews the node again and stores what the hub now reports, keeping the name, icon, room
     * and group being edited. A sleeping device is interviewed once it wakes up.
     */
    public void pressOnReInterview() {
        ZWaveDevice device = getModel();
        getViewState().showProgressDialog(R.string.replace_please_wait);
        // Both hub calls run on io inside run(); on success changedSettings is set, so the device
        // counts as modified.
        run(Completable.fromAction(() -> {
                    // Runs before the device list is fetched, so the stored row takes the data
                    // reported after the interview.
                    socketRequester.forceInterview(device.getDeviceNumber());
                    for (ZWaveDevice fresh : socketRequester.getZwaveDevices().getDevices()) {
                        // Matched by node number. The fresh copy takes the stored row id and hub
                        // id, so updateDb overwrites this device's row, and it takes the edited
                        // name, icon, room and group, so unsaved edits survive.
                        if (fresh.getDeviceNumber().equals(device.getDeviceNumber())) {
                            fresh.setId(device.getId());
                            fresh.mezzoId = device.mezzoId;
                            fresh.name = device.name;
                            fresh.iconCode = device.iconCode;
                            fresh.roomId = device.roomId;
                            fresh.groupId = device.groupId;
                            fresh.updateDb();
                        }
                    }
                }),
                () -> changedSettings = true,
                e -> {
                    // Only a sleeping-device error waits: the sleeping dialog opens, and when the
                    // helper reports the wake-up, the dialog closes and the whole re-interview is
                    // retried.
                    if (isErrorCode(e, ERROR_DEVICE_SLEEPING)) {
                        getViewState().setSleepingModeDialogEnable(true);
                        wakeUpHelper.waitDeviceWakeUp(device.getId(), () -> {
                            // Posted to the main thread so the view update and the retry run
                            // there, whatever thread the helper calls back on.
                            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                                getViewState().setSleepingModeDialogEnable(false);
                                pressOnReInterview();
                            });
                            // The helper's callback is a Kotlin function type, so the Java lambda
                            // must return Unit.INSTANCE.
                            return Unit.INSTANCE;
                        });
                    } else {
                        getViewState().showError(errorMessage(e));
                    }
                });
    }

    public void stopWaitSleepingDevice() {
        // Stops the wait, so no retry follows, and closes the dialog at once.
        wakeUpHelper.stopWait();
        getViewState().setSleepingModeDialogEnable(false);
    }

    public void nodeNeighborRoutingUpdateClicked() {
        long number = getModel().getDeviceNumber();
        getViewState().showProgressDialog(R.string.new_devices_routing_update_started);
        // Success does nothing beyond closing the progress dialog.
        run(Completable.fromAction(() -> socketRequester.nodeNeighborRoutingUpdate(number)),
                () -> { },
                e -> getViewState().showError(errorMessage(e)));
    }

    /**
     * Excludes the device: the hub waits until the user triggers the node, with the delete dialog
     * open. A node the controller no longer has is only removed from the database.
     */
    public void startDeleteDevice() {
        ZWaveDevice device = getModel();
        // The dialog opens before the hub call, because the hub finishes exclusion only after the
        // user triggers the node.
        getViewState().showDeleteDeviceDialog();
        // Set before the command is subscribed, so the cancel and destroy paths know an exclusion
        // is running.
        isExcluding = true;
        registerSubscription(Completable.fromAction(() -> {
                    try {
                        socketRequester.removeZwaveDevice(device.getId());
                    } catch (CommandFailedException e) {
                        // A node-not-found error still goes on to delete the local row; any other
                        // command failure is rethrown.
                        if (e.errorCode != ERROR_NODE_NOT_FOUND) {
                            throw e;
                        }
                    }
                    // Cleared before the local delete, so if the delete fails, the failure is
                    // logged but not reported to the view and no cancel follows.
                    isExcluding = false;
                    device.delete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> getViewState().deleteDeviceSuccess(), e -> {
                    Log.e(TAG, "Delete device error", e);
                    // Acts only while still excluding: the failure is shown and the hub is taken
                    // out of exclude mode.
                    if (isExcluding) {
                        getViewState().deleteDeviceFailed(errorMessage(e));
                        // Runs with isExcluding still true, so the cancel command is actually
                        // sent.
                        cancelDeleteDevice();
                    }
                }));
    }

    public void cancelDeleteDevice() {
        // With no exclusion running there is nothing to cancel, so no hub call is made.
        if (!isExcluding) {
            return;
        }
        registerSubscription(Completable.fromAction(() -> {
                    socketRequester.cancelIncludeExclude();
                    // Cleared only after the hub accepts the cancel; a failed cancel leaves the
                    // flag set, so destroy tries again.
                    isExcluding = false;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> { }, e -> getViewState().showError(errorMessage(e))));
    }

    /** The hub is taken out of exclude mode even after the screen is gone. */
    @Override
    public void onDestroy() {
        // Stopping the wait first keeps the wake-up callback from retrying the re-interview on a
        // destroyed presenter.
        wakeUpHelper.stopWait();
        if (isExcluding) {
            // Subscribed directly, not through registerSubscription, on io, with failures only
            // logged.
            Completable.fromAction(socketRequester::cancelIncludeExclude)
                    .subscribeOn(Schedulers.io())
                    .subscribe(() -> { }, e -> Log.e(TAG, "Cancel include/exclude failed", e));
        }
        super.onDestroy();
    }

    /** Runs work on the io scheduler with the progress dialog open, and closes it when done. */
    private void run(Completable work, Action onDone, io.reactivex.rxjava3.functions.Consumer<Throwable> onError) {
        // The dialog closes before the caller's handler runs on both paths, so a handler can open
        // another dialog; each failure is logged here once.
        registerSubscription(work
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    getViewState().dismissProgressDialog();
                    onDone.run();
                }, e -> {
                    Log.e(TAG, "Z-Wave command failed", e);
                    getViewState().dismissProgressDialog();
                    onError.accept(e);
                }));
    }

    private SecurityOptionsChange currentSecurityOptions() {
        ZWaveAlarmSystemData data = getModel().getAlarmSystemData();
        WirelessOption option = data.getOption();
        // A device with no stored option reads as NONE, the same as the SecurityOptionsChange
        // default, so an unchanged choice compares equal.
        return new SecurityOptionsChange(data.isAdded(), option != null ? option : WirelessOption.NONE);
    }

    private boolean isSecurityOptionChanged() {
        // Data-class equality compares both fields; e.g. a pending (true, NONE) against stored
        // (true, NONE) is no change, so nothing is sent.
        return securityOptionsChange != null && !securityOptionsChange.equals(currentSecurityOptions());
    }

    /** Registration enabled registers the device with its option; disabled takes it out. */
    private void saveSecurityOption(ZWaveDevice device) {
        // Uses the same comparison as isOtherSettingsChanged, so an unchanged choice makes no hub
        // call.
        if (!isSecurityOptionChanged()) {
            return;
        }
        if (securityOptionsChange.isRegistrationEnabled()) {
            // The option is sent as its code, and the device is identified by both its row id and
            // its node number.
            socketRequester.registerInMezzoAlarmSystem(device.getId(), device.getDeviceNumber(),
                    securityOptionsChange.getAdditionalOption().getCode());
        } else {
            socketRequester.deleteFromMezzoAlarmSystem(device.getId(), device.getDeviceNumber());
        }
    }

    /** A change is matched to its sub-device by number; unchanged ones are not sent. */
    private void saveSubDevices(ZWaveDevice device) {
        // Reloads the sub-devices from storage so the comparison uses the stored names; with none
        // loaded there is nothing to update.
        device.loadSubDevices();
        if (device.getSubDevices() == null) {
            return;
        }
        for (MultichannelSubDeviceChange change : subDeviceChanges) {
            for (ZWaveSubDevice subDevice : device.getSubDevices()) {
                // Sent only when the numbers match and the name or hidden flag differs; e.g. a
                // change equal to the stored values costs no hub call.
                if (subDevice.getSubDeviceNumber() == change.getSubDeviceId()
                        && (!subDevice.name.equals(change.getName()) || subDevice.isHidden() != change.isHidden())) {
                    subDevice.name = change.getName();
                    subDevice.setHidden(change.isHidden());
                    // The hub is told before the row is stored, so a hub failure leaves the stored
                    // sub-device unchanged and stops the remaining changes.
                    socketRequester.editZwaveSubDevice(subDevice);
                    subDevice.updateDb();
                }
            }
        }
    }

    private void updateOnSphere(ZWaveDevice device) {
        // The four cloud calls run in order; the first runtime failure skips the rest and is
        // logged, not rethrown.
        try {
            apiRequester.updateDevice(ExtentionsKt.toZWaveUpdateRequest(device));
            apiRequester.updateDeviceIcon(device.getDeviceNumber().intValue(), device.iconCode);
            apiRequester.updateDeviceInfo(ExtentionsKt.toZWaveInfoSphereRequest(device));
            apiRequester.updateDeviceSecurityOption(ExtentionsKt.toZWaveSecurityOptionSphereRequest(device));
        } catch (RuntimeException e) {
            Log.e(TAG, "Z-Wave update on the Sphere failed", e);
        }
    }

    private static boolean isErrorCode(Throwable e, int code) {
        // True only for a CommandFailedException that carries exactly this code; every other
        // exception fails the check.
        return e instanceof CommandFailedException && ((CommandFailedException) e).errorCode == code;
    }

    private static String errorMessage(Throwable e) {
        // Falls back to the generic unknown-error string when the exception has no message.
        return e.getMessage() != null ? e.getMessage() : MezzoApplicationKt.getStringBy(R.string.unknown_error);
    }
}
