/*
 * List contract for device sets, adding navigation, device return, delete failure, current-set
 * loading and sync outcomes to DBListView; the methods declared here use AddToEndSingleStrategy,
 * so the newest call of each is replayed.
 */
package com.fenletor.android.mezzo.mvp.view.iView.dblist;

import com.fenletor.android.mezzo.model.DeviceSet;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface IDeviceSetList extends DBListView {
    void moveToDeviceSetDetails(Long deviceSetId);

    void returnForDevice(long deviceId, int flags);

    void deletingFailed(int id);

    void onCurrentDeviceSetLoaded(DeviceSet deviceSet);

    void syncSuccess();

    void syncFailed(String message);
}
