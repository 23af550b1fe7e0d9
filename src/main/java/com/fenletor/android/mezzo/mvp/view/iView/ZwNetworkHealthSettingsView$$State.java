/*
 * Moxy view state for the Z-Wave network health screen. Each method wraps its call in an anonymous
 * ViewCommand, with the method name as tag and the strategy its interface annotation names, then
 * hands it to run, which records it, applies it to each attached view and finishes it. Progress,
 * the failed-device list and the empty result are kept for replay, while errors and the
 * confirmation dialog are delivered once.
 */
package com.fenletor.android.mezzo.mvp.view.iView;

import com.fenletor.android.mezzo.model.devices.ZWaveDevice;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class ZwNetworkHealthSettingsView$$State extends MvpViewState<ZwNetworkHealthSettingsView> implements ZwNetworkHealthSettingsView {

    /**
     * Recording comes before the view check, so a call made with no view attached is still
     * delivered when one attaches. afterApply then lets a one-time command drop out.
     */
    private void run(ViewCommand<ZwNetworkHealthSettingsView> command) {
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ZwNetworkHealthSettingsView view : views) {
            command.apply(view);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress(int title) {
        run(new ViewCommand<ZwNetworkHealthSettingsView>("showProgress", AddToEndSingleStrategy.class) {
            @Override
            public void apply(ZwNetworkHealthSettingsView view) {
                view.showProgress(title);
            }
        });
    }

    /**
     * showProgress and hideProgress are separate commands, so both can stay recorded, and replay
     * follows the order of their latest calls. For example, showProgress(t) followed by
     * hideProgress leaves a re-attached view with the spinner hidden.
     */
    @Override
    public void hideProgress() {
        run(new ViewCommand<ZwNetworkHealthSettingsView>("hideProgress", AddToEndSingleStrategy.class) {
            @Override
            public void apply(ZwNetworkHealthSettingsView view) {
                view.hideProgress();
            }
        });
    }

    @Override
    public void showError(String msg) {
        run(new ViewCommand<ZwNetworkHealthSettingsView>("showError", OneExecutionStateStrategy.class) {
            @Override
            public void apply(ZwNetworkHealthSettingsView view) {
                view.showError(msg);
            }
        });
    }

    @Override
    public void showFailedDevices(List<ZWaveDevice> devices) {
        run(new ViewCommand<ZwNetworkHealthSettingsView>("showFailedDevices", AddToEndSingleStrategy.class) {
            @Override
            public void apply(ZwNetworkHealthSettingsView view) {
                view.showFailedDevices(devices);
            }
        });
    }

    @Override
    public void showConfirmationDialog() {
        run(new ViewCommand<ZwNetworkHealthSettingsView>("showConfirmationDialog", OneExecutionStateStrategy.class) {
            @Override
            public void apply(ZwNetworkHealthSettingsView view) {
                view.showConfirmationDialog();
            }
        });
    }

    @Override
    public void showNoDevices() {
        run(new ViewCommand<ZwNetworkHealthSettingsView>("showNoDevices", AddToEndSingleStrategy.class) {
            @Override
            public void apply(ZwNetworkHealthSettingsView view) {
                view.showNoDevices();
            }
        });
    }
}
