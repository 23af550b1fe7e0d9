/*
 * Declares what a presenter can tell the Z-Wave device edit screen to do, with each method tagged
 * with a state strategy. The strategy decides whether a call is kept for replay to views that
 * attach later. AddToEndSingleStrategy keeps the latest call of a method, and AddToEndStrategy
 * keeps every call in order. OneExecutionStateStrategy delivers a call once, waiting for a view if
 * none is attached. SkipStrategy drops calls made while no view is attached.
 */
package com.fenletor.android.mezzo.mvp.view.iView;

import com.fenletor.android.mezzo.model.devices.ZWaveDevice;
import com.fenletor.android.mezzo.mvp.model.zwave.SecurityOptionsChange;
import com.fenletor.android.mezzo.mvp.presenter.MultichannelSubDeviceChange;

import java.util.ArrayList;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public interface ZwaveDevicesEditView extends BaseDeviceView {

    /**
     * ZwaveDevicesEditView$$State repeats each strategy class in its command constructors. A
     * strategy changed here must also be changed in the matching command, or the two will
     * disagree.
     */
    @StateStrategyType(AddToEndStrategy.class)
    void setFavorite(boolean isFavorite);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setTitle(String text);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setDevice(ZWaveDevice device);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setIsDeviceCheckedDevice(boolean isCheckedDevice);

    @StateStrategyType(AddToEndStrategy.class)
    void setDeviceChecked(boolean isCheckedDevice);

    @StateStrategyType(value = AddToEndStrategy.class)
    void setIcon(int iconRes, int stringRes);

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void showProgressDialog(int stringRes);

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void dismissProgressDialog();

    /**
     * Being one-shot, a back request made while no view is attached is still carried out once on
     * the next attach.
     */
    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void backPressed();

    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void back();

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void onSaveSuccess();

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void onSaveFailed(String errorMessage);

    /**
     * Skipped calls are lost if the screen is detached, for example while it is being recreated.
     */
    @StateStrategyType(SkipStrategy.class)
    void showDeviceInfoActivity(long id, String name);

    @StateStrategyType(SkipStrategy.class)
    void showCheckFailedStateResult(boolean isSleeping);

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void setEnableMultichannel(final boolean enable);

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void setEnableReInterview(final boolean enable);

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void setEnableBatteryOperated(final boolean isBatteryOperated);

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void setEnableSecuritySettings(final boolean enable);

    @StateStrategyType(value = SkipStrategy.class)
    void openSubDevicesListScreen(long id, ArrayList<MultichannelSubDeviceChange> namingChanges);

    @StateStrategyType(SkipStrategy.class)
    void openSecurityOptionsScreen(final SecurityOptionsChange securityOptions);

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void setSleepingModeDialogEnable(boolean enabled);

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void showDeleteDeviceDialog();

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void deleteDeviceSuccess();

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void deleteDeviceFailed(String message);
}
