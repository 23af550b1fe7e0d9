/*
 * Strategies decide what a recreated view gets back: the room, group and device names and the last
 * error are replayed, while the room-group picker is not.
 */
package com.fenletor.android.mezzo.mvp.view.iView;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * The part of a device edit screen that BaseDevicePresenter drives: name, room and group.
 */
public interface BaseDeviceView extends MvpView {

    /**
     * Under SkipStrategy, a call made while no view is attached is dropped, not queued.
     */
    @StateStrategyType(SkipStrategy.class)
    void showRoomGroup(Boolean isGroup, String deviceName, Long roomGroupId);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setRoomName(String name);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setGroupName(String name);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showError(String message);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setDeviceName(String name);
}
