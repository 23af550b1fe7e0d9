/*
 * Lists the calls the network health screen receives. Progress with a string resource title, its
 * hiding, the failed-device list and the no-devices result are AddToEndSingle, kept for a view
 * that attaches later. An error text and the confirmation dialog are OneExecution, shown once.
 */
package com.fenletor.android.mezzo.mvp.view.iView;

import androidx.annotation.StringRes;

import com.fenletor.android.mezzo.model.devices.ZWaveDevice;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * The Z-Wave network health screen: the devices the hub reports as failed.
 */
public interface ZwNetworkHealthSettingsView extends MvpView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showProgress(@StringRes int title);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void hideProgress();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showError(String msg);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showFailedDevices(List<ZWaveDevice> devices);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showConfirmationDialog();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showNoDevices();
}
