/*
 * Contract for the finish step's view: every call is delivered once, and a call made while no view
 * is attached is held until one attaches.
 */
package com.fenletor.android.mezzo.mvp.view.iView;

import com.fenletor.android.mezzo.mvp.view.fragment.adddevicewizard.AddDeviceFinishFragment;

import moxy.MvpView;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

@StateStrategyType(OneExecutionStateStrategy.class)
public interface ZwAddFinishView extends MvpView {

    void nameEditError(String name);


    void afterConfirm(AddDeviceFinishFragment.AfterConfirm confirm);
}
