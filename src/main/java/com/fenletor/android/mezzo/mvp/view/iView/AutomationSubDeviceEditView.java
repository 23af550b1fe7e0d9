/*
 * Declares the screen's calls with one Moxy strategy each: state that a recreated view must show
 * again is AddToEndSingle, and one-time events are OneExecution.
 * AutomationSubDeviceEditView$$State carries these strategies out.
 */
package com.fenletor.android.mezzo.mvp.view.iView;

import com.fenletor.android.mezzo.mvp.presenter.MultichannelSubDeviceChange;
import com.fenletor.android.mezzo.mvp.presenter.MultichannelSubDeviceEditState;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * The sub-device edit screen. finish gets a null change when the device never loaded.
 */
public interface AutomationSubDeviceEditView extends MvpView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setName(String name);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showError(String msg);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setHideDevice(boolean hide);

    /**
     * Because this is OneExecution, a view recreated after rotation is not told to finish a second
     * time.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void finish(MultichannelSubDeviceChange change);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setState(MultichannelSubDeviceEditState uiState);
}
