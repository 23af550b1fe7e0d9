/*
 * Shows the devices assigned to one device set, either a group or a room, and lets the user take a
 * device out of it. The constructor resolves the set, passes it to the view and opens two live
 * content-provider queries, one for wireless and one for Z-Wave devices, filtered by set and
 * current hub. Each new cursor reaches the view on the main thread. deleteFromSet clears the
 * device's group or room id and sends the edited device to the matching requester, reporting
 * start, success or failure to the view.
 */
package com.fenletor.android.mezzo.mvp.presenter;

import com.fenletor.android.mezzo.MezzoApplicationKt;
import com.fenletor.android.mezzo.api.requester.wireless.IWirelessSocketRequester;
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester;
import com.fenletor.android.mezzo.db.MezzoContentProvider;
import com.fenletor.android.mezzo.model.DeviceSet;
import com.fenletor.android.mezzo.model.DeviceSetFactory;
import com.fenletor.android.mezzo.model.devices.Device;
import com.fenletor.android.mezzo.model.devices.WirelessDevice;
import com.fenletor.android.mezzo.model.devices.ZWaveDevice;
import com.fenletor.android.mezzo.model.types.DeviceType;
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter;
import com.fenletor.android.mezzo.mvp.view.iView.IDeviceSetContent;
import com.fenletor.android.mezzo.utils.HubManager;
import com.fenletor.android.mezzo.utils.RxUtilsKt;
import com.squareup.sqlbrite.QueryObservable;
import com.squareup.sqlbrite.SqlBrite;

import moxy.InjectViewState;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@InjectViewState
public class DeviceSetContentPresenter extends BaseMvpPresenter<IDeviceSetContent> {

    private final IZwaveSocketRequester zwRequester;
    private final IWirelessSocketRequester twrRequester;

    private DeviceSet set;

    /**
     * The set is resolved before any query is built, and a failed lookup throws, so the queries
     * always filter on a non-null set.
     */
    public DeviceSetContentPresenter(final long setNumber,
                                     final int setType,
                                     final IZwaveSocketRequester zwRequester,
                                     final IWirelessSocketRequester twrRequester) {
        this.zwRequester = zwRequester;
        this.twrRequester = twrRequester;
        this.set = DeviceSetFactory.resolve(setNumber, setType)
                                   .getValue();
        if (this.set == null)
             throw new IllegalStateException("Unable to find set with id ="
                                             + setNumber +
                                             " and type=" + setType);
        getViewState().setDeviceSetModel(set);
        // set type 0 is a group, anything else is a room
        final String where = ((set.getType() == 0)
                              ? "group_id"
                              : "room_id") + " = ? AND mezzo_id = ?";
        // The args fill the two placeholders in order. For a group numbered 7 on hub 3, the query
        // selects rows matching group_id = ? AND mezzo_id = ? with the args 7 and 3.
        final String[] args = new String[] {set.getNumber().toString(), HubManager.INSTANCE.requireHub().getId().toString()};
        final QueryObservable wControls = MezzoApplicationKt.getBriteProvider().createQuery(MezzoContentProvider.CONTENT_URI_WIRELESS_DEVICES,
                                                                                            null, where, args, null, false);
        final QueryObservable zControls = MezzoApplicationKt.getBriteProvider().createQuery(MezzoContentProvider.CONTENT_URI_ZW_DEVICES,
                                                                                            null, where, args, null, false);
        // Each emission runs the query on the io scheduler, and the resulting cursor reaches
        // gotWireless on the main thread. The subscription is handed to registerSubscription.
        registerSubscription(wControls.map(SqlBrite.Query::run)
                                      .subscribeOn(Schedulers.io())
                                      .observeOn(AndroidSchedulers.mainThread())
                                      .subscribe(cursor -> getViewState().gotWireless(cursor)));
        registerSubscription(zControls.map(SqlBrite.Query::run)
                                      .subscribeOn(Schedulers.io())
                                      .observeOn(AndroidSchedulers.mainThread())
                                      .subscribe(cursor -> getViewState().gotZwaves(cursor)));
    }

    public void deleteFromSet(final Device item) {
        getViewState().removeBegins();
        // The type is read here so the supplier below switches on it. Only WIRELESS and Z_WAVE
        // have a requester, and any other type throws IllegalStateException inside the supplier.
        final DeviceType type = item.getType();
        // The same type-0 test as the constructor's query decides which id to zero, so the device
        // sent to the requester carries no id for this set.
        if (this.set.getType() == 0)
            item.groupId = 0;
        else
            item.roomId = 0;
        registerSubscription(
                RxUtilsKt.single(() -> {
                    switch (type) {
                        case WIRELESS:
                            return twrRequester.changeWirelessDevice((WirelessDevice) item);
                        case Z_WAVE:
                            return zwRequester.editZwaveDevice((ZWaveDevice) item);
                    }
                    throw new IllegalStateException("Illegal device type: " + type);
                }).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                  .subscribe(response -> getViewState().removeSuccess(),
                            throwable -> getViewState().removeFailed(throwable.getMessage()))
        );
    }
}
