/*
 * Implements AutomationSubDeviceEditView by turning each call into a ViewCommand, recording it in
 * viewCommands, then applying it to every attached view. setName, setHideDevice and setState are
 * kept under AddToEndSingleStrategy for a view that attaches later. showError and finish use
 * OneExecutionStateStrategy, so a recreated screen does not show the error or finish a second
 * time.
 */
package com.fenletor.android.mezzo.mvp.view.iView;

import com.fenletor.android.mezzo.mvp.presenter.MultichannelSubDeviceChange;
import com.fenletor.android.mezzo.mvp.presenter.MultichannelSubDeviceEditState;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class AutomationSubDeviceEditView$$State extends MvpViewState<AutomationSubDeviceEditView> implements AutomationSubDeviceEditView {

    /**
     * beforeApply runs first, so the command is stored even when no view is attached; returning
     * before afterApply leaves a one-shot command queued until a view attaches.
     */
    private void run(ViewCommand<AutomationSubDeviceEditView> command) {
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (AutomationSubDeviceEditView view : views) {
            command.apply(view);
        }
        // For OneExecutionStateStrategy this removes the command, so showError and finish reach
        // only the views present now and are not replayed.
        viewCommands.afterApply(command);
    }

    @Override
    public void setName(String name) {
        // The anonymous command captures the parameter, so a later replay passes the same name.
        run(new ViewCommand<AutomationSubDeviceEditView>("setName", AddToEndSingleStrategy.class) {
            @Override
            public void apply(AutomationSubDeviceEditView view) {
                view.setName(name);
            }
        });
    }

    @Override
    public void showError(String msg) {
        run(new ViewCommand<AutomationSubDeviceEditView>("showError", OneExecutionStateStrategy.class) {
            @Override
            public void apply(AutomationSubDeviceEditView view) {
                view.showError(msg);
            }
        });
    }

    @Override
    public void setHideDevice(boolean hide) {
        run(new ViewCommand<AutomationSubDeviceEditView>("setHideDevice", AddToEndSingleStrategy.class) {
            @Override
            public void apply(AutomationSubDeviceEditView view) {
                view.setHideDevice(hide);
            }
        });
    }

    @Override
    public void finish(MultichannelSubDeviceChange change) {
        run(new ViewCommand<AutomationSubDeviceEditView>("finish", OneExecutionStateStrategy.class) {
            @Override
            public void apply(AutomationSubDeviceEditView view) {
                view.finish(change);
            }
        });
    }

    @Override
    public void setState(MultichannelSubDeviceEditState uiState) {
        run(new ViewCommand<AutomationSubDeviceEditView>("setState", AddToEndSingleStrategy.class) {
            @Override
            public void apply(AutomationSubDeviceEditView view) {
                view.setState(uiState);
            }
        });
    }
}
