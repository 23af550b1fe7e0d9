/*
 * Moxy view state for the arm perimeter screen. Each method wraps its call in an anonymous
 * ViewCommand, tagged with the method name and using the strategy its interface annotation names,
 * and passes it to run. The device list, countdown start, countdown tick, arming and arming
 * success are AddToEndSingle, so the latest call of each is kept. A view that attaches later
 * replays them in the order of those latest calls. Errors, the empty perimeter notice and arming
 * failure run once.
 */
package com.fenletor.android.mezzo.mvp.view.iView.dblist;

import com.fenletor.android.mezzo.mvp.model.perimeter.dto.PerimeterDeviceDto;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class IArmPerimeterListView$$State extends MvpViewState<IArmPerimeterListView> implements IArmPerimeterListView {

    /**
     * With no view attached the command is recorded but not applied. afterApply is skipped, so a
     * one-time command waits for the next view.
     */
    private void run(ViewCommand<IArmPerimeterListView> command) {
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (IArmPerimeterListView view : views) {
            command.apply(view);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showData(List<PerimeterDeviceDto> devices) {
        run(new ViewCommand<IArmPerimeterListView>("showData", AddToEndSingleStrategy.class) {
            @Override
            public void apply(IArmPerimeterListView view) {
                view.showData(devices);
            }
        });
    }

    @Override
    public void showError(String message) {
        run(new ViewCommand<IArmPerimeterListView>("showError", OneExecutionStateStrategy.class) {
            @Override
            public void apply(IArmPerimeterListView view) {
                view.showError(message);
            }
        });
    }

    @Override
    public void notifyEmptyPerimeter() {
        run(new ViewCommand<IArmPerimeterListView>("notifyEmptyPerimeter", OneExecutionStateStrategy.class) {
            @Override
            public void apply(IArmPerimeterListView view) {
                view.notifyEmptyPerimeter();
            }
        });
    }

    /**
     * initCountdown and updateCountdown are kept separately. After initCountdown(30),
     * updateCountdown(29) and updateCountdown(28), a view that attaches gets initCountdown(30) and
     * then updateCountdown(28).
     */
    @Override
    public void initCountdown(int startCountValue) {
        run(new ViewCommand<IArmPerimeterListView>("initCountdown", AddToEndSingleStrategy.class) {
            @Override
            public void apply(IArmPerimeterListView view) {
                view.initCountdown(startCountValue);
            }
        });
    }

    @Override
    public void updateCountdown(int secondsRemaining) {
        run(new ViewCommand<IArmPerimeterListView>("updateCountdown", AddToEndSingleStrategy.class) {
            @Override
            public void apply(IArmPerimeterListView view) {
                view.updateCountdown(secondsRemaining);
            }
        });
    }

    @Override
    public void onArming() {
        run(new ViewCommand<IArmPerimeterListView>("onArming", AddToEndSingleStrategy.class) {
            @Override
            public void apply(IArmPerimeterListView view) {
                view.onArming();
            }
        });
    }

    /**
     * onArming and armingSuccess are separate commands, so a view that attaches after success
     * replays onArming and then armingSuccess. armingFailed runs once, so after it is delivered a
     * kept onArming is still the last recorded arming state.
     */
    @Override
    public void armingSuccess() {
        run(new ViewCommand<IArmPerimeterListView>("armingSuccess", AddToEndSingleStrategy.class) {
            @Override
            public void apply(IArmPerimeterListView view) {
                view.armingSuccess();
            }
        });
    }

    @Override
    public void armingFailed(String message) {
        run(new ViewCommand<IArmPerimeterListView>("armingFailed", OneExecutionStateStrategy.class) {
            @Override
            public void apply(IArmPerimeterListView view) {
                view.armingFailed(message);
            }
        });
    }
}
