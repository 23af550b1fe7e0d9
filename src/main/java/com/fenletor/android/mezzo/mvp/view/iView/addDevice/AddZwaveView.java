/*
 * Calls made on the add-device view. Every method not annotated otherwise uses add-to-end-single
 * handling, so the newest call of each kind is kept and replayed to a newly attached view.
 */
package com.fenletor.android.mezzo.mvp.view.iView.addDevice;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;

import rx.functions.Action0;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface AddZwaveView extends BaseAddDeviceView {

    void deviceAdded(int stringId);

    void deviceAddFailed(int stringId, String z_wave);

    void deviceAddTimeout(String z_wave);

    void interviewFailed(String code);

    void pepperOneFailed();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void paperOneUnsupported();

    void displayRemoveProgress();

    void removingSuccess();

    void removingFailed();

    void showBatteryDialog(Action0 action);
}
