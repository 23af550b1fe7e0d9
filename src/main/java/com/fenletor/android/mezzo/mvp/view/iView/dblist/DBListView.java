/*
 * Lists the calls a screen of database rows receives. setProgress and showData are AddToEndSingle,
 * state kept for a view that attaches later. onItemSelected passes a position and an id, and it,
 * the common button and moveToAdd run once.
 */
package com.fenletor.android.mezzo.mvp.view.iView.dblist;

import android.database.Cursor;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * A list of database rows: progress, the rows, and the taps on them.
 */
public interface DBListView extends MvpView {
    @StateStrategyType(AddToEndSingleStrategy.class)
    void setProgress(boolean value);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showData(Cursor rows);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onItemSelected(int position, long id);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onCommonButtonClicked();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void moveToAdd();
}
