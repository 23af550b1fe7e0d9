/*
 * Moxy view contract for the device-set content screen, receiving the set model, wireless and
 * Z-Wave cursors, and removal progress. Every method inherits AddToEndSingleStrategy, so the
 * latest call of each is replayed.
 */
package com.fenletor.android.mezzo.mvp.view.iView;

import android.database.Cursor;

import com.fenletor.android.mezzo.model.DeviceSet;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface IDeviceSetContent extends MvpView {
    void setDeviceSetModel(DeviceSet deviceSet);

    void gotWireless(Cursor wireless);

    void gotZwaves(Cursor zwave);

    void removeBegins();

    void removeSuccess();

    void removeFailed(String message);
}
