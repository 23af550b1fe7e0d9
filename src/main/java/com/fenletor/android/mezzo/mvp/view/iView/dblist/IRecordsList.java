/*
 * Records list contract with one removal-failure callback, whose latest message is replayed under
 * AddToEndSingleStrategy.
 */
package com.fenletor.android.mezzo.mvp.view.iView.dblist;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public interface IRecordsList extends DBListView{
    @StateStrategyType(AddToEndSingleStrategy.class)
    void onRemovingFailed(String errorMessage);
}
