/*
 * Lists the calls the arm perimeter screen receives. The device list, the countdown start value,
 * the seconds remaining, the arming state and its success are AddToEndSingle, each kept so a view
 * that attaches later gets the latest of each. Errors, the empty-perimeter notice and arming
 * failure, which carries a message, are OneExecution and are shown once.
 */
package com.fenletor.android.mezzo.mvp.view.iView.dblist;

import com.fenletor.android.mezzo.mvp.model.perimeter.dto.PerimeterDeviceDto;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * The arm perimeter screen: the perimeter devices, then the countdown and arming result.
 */
public interface IArmPerimeterListView extends MvpView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showData(List<PerimeterDeviceDto> devices);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showError(String message);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void notifyEmptyPerimeter();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void initCountdown(int startCountValue);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void updateCountdown(int secondsRemaining);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onArming();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void armingSuccess();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void armingFailed(String message);
}
