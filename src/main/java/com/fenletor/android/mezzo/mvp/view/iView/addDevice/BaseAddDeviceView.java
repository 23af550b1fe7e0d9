/*
 * Navigation calls shared by add-device views. Skip handling means each runs only on views
 * attached at call time and is never replayed.
 */
package com.fenletor.android.mezzo.mvp.view.iView.addDevice;

import com.fenletor.android.mezzo.model.devices.DeviceIdent;

import moxy.MvpView;
import moxy.viewstate.strategy.SkipStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public interface BaseAddDeviceView extends MvpView {

    @StateStrategyType(SkipStrategy.class)
    void openFinishFragment(DeviceIdent deviceIdent);

    @StateStrategyType(SkipStrategy.class)
    void openUnsuccessfulFragment(String errorMessage);
}
