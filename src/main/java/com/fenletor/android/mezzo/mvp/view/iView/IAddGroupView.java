/*
 * Moxy view contract for the add-group screen, through which the presenter sends cursors, mode,
 * removal progress, the model and errors. The latest call of each is replayed to a view that
 * attaches again.
 */
package com.fenletor.android.mezzo.mvp.view.iView;

import android.database.Cursor;

import com.fenletor.android.mezzo.model.DeviceSet;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;
import moxy.viewstate.strategy.StateStrategyType;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface IAddGroupView extends MvpView {
    void gotWireless(Cursor wireless);

    void gotZwave(Cursor zwave);

    void setMode(boolean isZigbee);

    void removeBegins();

    void removeSuccess();

    void removeFailed(String message);

    void showModel(DeviceSet deviceSet);

    void showErrorDialog(String message);

    /**
     * SkipStrategy overrides the default, so this call is dropped when no view is attached and
     * never replayed.
     */
    @StateStrategyType(SkipStrategy.class)
    void backToGroupList(int deviceSetId);
}
