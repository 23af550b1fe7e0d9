/*
 * Backs a device settings screen. After the device row loads, it shows the device's room and group
 * names and remembers the stored name. It then tracks edits so that isDeviceSettingsChanged can
 * report whether anything needs saving. Throughout, code 0 targets the group and code 1 targets
 * the room. Room and group lookups run on the io scheduler and push names to the view on the main
 * thread; their subscriptions go to registerSubscription.
 */
package com.fenletor.android.mezzo.mvp.presenter.base;

import android.util.Log;

import com.fenletor.android.mezzo.MezzoApplicationKt;
import com.fenletor.android.mezzo.R;
import com.fenletor.android.mezzo.model.DeviceSet;
import com.fenletor.android.mezzo.model.DeviceSetFactory;
import com.fenletor.android.mezzo.model.Group;
import com.fenletor.android.mezzo.model.Room;
import com.fenletor.android.mezzo.model.devices.Device;
import com.fenletor.android.mezzo.mvp.view.iView.BaseDeviceView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlin.text.StringsKt;

public abstract class BaseDevicePresenter<M extends Device<M>, V extends BaseDeviceView>
        extends BaseDbModelPresenter<M, V>{

    /**
     * Raised only by setRoomGroup and never reset here.
     */
    protected boolean changedSettings = false;
    /**
     * The name as loaded, compared against the edited name; it is overwritten each time the model
     * reloads.
     */
    protected String deviceName;

    public BaseDevicePresenter(long id){
        super(id);
    }


    @Override
    protected void onModelPrepared() {
        initRoomGroup();
        deviceName = getModel().getName();
    }


    public abstract void pressOnEditDeviceSet(int code);

    /**
     * Restores the earlier selection on cancel by resolving oldNumber with the same code. This is
     * skipped when the current group (code 0) or room (code 1) id is not above 0.
     */
    public void onCancelEditDeviceSet(int code, long oldNumber) {
        if(code == 0){
            if(getModel().groupId > 0)
                setRoomGroup(DeviceSetFactory.resolveByNumber(oldNumber, code), code);
        }else{
            if(getModel().roomId > 0)
                setRoomGroup(DeviceSetFactory.resolveByNumber(oldNumber, code), code);
        }
    }

    public void setRoomGroup(DeviceSet deviceSet, int code) {
        // A null set clears the assignment to 0 and always marks the settings changed, even when
        // the id was already 0.
        if (deviceSet == null){
            switch (code) {
                case 0:
                    changedSettings = true;
                    getModel().groupId = 0;
                    getViewState().setGroupName(MezzoApplicationKt.getStringBy(R.string.none_rg));
                    break;
                case 1:
                    changedSettings = true;
                    getModel().roomId = 0;
                    getViewState().setRoomName(MezzoApplicationKt.getStringBy(R.string.none_rg));
                    break;
            }
        } else {
            switch (code) {
                case 0:
                    // The flag is raised only when the number differs, so groupId 3 with set
                    // number 3 keeps the flag false but still refreshes the label. The number is
                    // compared as a long but stored through intValue.
                    if (getModel().groupId != deviceSet.getNumber().longValue()) {
                        changedSettings = true;
                        getModel().groupId = deviceSet.getNumber().intValue();
                    }
                    getViewState().setGroupName(deviceSet.getName());
                    break;
                case 1:
                    if (getModel().roomId != deviceSet.getNumber().longValue()) {
                        changedSettings = true;
                        getModel().roomId = deviceSet.getNumber().intValue();
                    }
                    getViewState().setRoomName(deviceSet.getName());
                    break;
            }
        }
    }

    /**
     * Maybe outcomes: a room shows its name, an empty result (the lookup returned null) shows the
     * "none" text, and an error is only logged, leaving the label unchanged.
     */
    private void initRoomGroup() {

        registerSubscription(
                Maybe.fromCallable(() -> {
                    return Room.Companion
                            .byNumber(getModel().roomId);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    room -> {
                        getViewState().setRoomName(room.getName());
                    },
                    throwable ->  {
                        Log.e("BaseDevicePresenter" ,  "Can't get room " + throwable.toString());
                    },
                    () -> {
                        getViewState()
                            .setRoomName(MezzoApplicationKt.getStringBy(R.string.none_rg));
                    }
                )
        );

        // Same three outcomes as the room lookup, applied to the group label.
        registerSubscription(Maybe.fromCallable(() -> {
            return Group.Companion
                    .byNumber(getModel().groupId);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    group -> {
                        getViewState().setGroupName(group.getName());
                    },
                    throwable -> {
                        Log.e("BaseDevicePresenter" ,  "Can't get group " + throwable.toString());
                    },
                    () -> {
                        getViewState().setGroupName(MezzoApplicationKt.getStringBy(R.string.none_rg));
                    }
                )
        );

    }

    private boolean isDeviceNameChanged(String name){
        // A null name never equals the stored name, so it counts as changed.
        return !deviceName.equals(name);
    }

    protected boolean isNameEmpty(String name) {
        // Whitespace-only names count as blank. As a side effect, the view shows the empty-name
        // error before this returns true.
        if(StringsKt.isBlank(name)) {
            getViewState()
                .showError(MezzoApplicationKt.getStringBy(R.string.settings_add_area_empty_name_error));
            return true;
        }else{
            return false;
        }
    }

    public abstract boolean isOtherSettingsChanged();

    public Boolean isDeviceSettingsChanged(String name){
        // Short-circuits, so the subclass check runs only when neither the flag nor the name shows
        // a change.
        return changedSettings
                || isDeviceNameChanged(name)
                || isOtherSettingsChanged();
    }


}
