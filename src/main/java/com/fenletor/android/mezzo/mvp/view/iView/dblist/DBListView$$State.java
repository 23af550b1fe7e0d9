/*
 * Moxy view state for a list backed by database rows. Every method builds an anonymous ViewCommand
 * named after itself and passes it to run. setProgress and showData are AddToEndSingle, so only
 * their latest value is kept for a view that attaches later. The item tap, the common button and
 * moveToAdd are OneExecution.
 */
package com.fenletor.android.mezzo.mvp.view.iView.dblist;

import android.database.Cursor;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class DBListView$$State extends MvpViewState<DBListView> implements DBListView {

    /**
     * beforeApply records the command first. With no view attached the method returns before
     * afterApply, leaving a one-time command pending until a view attaches.
     */
    private void run(ViewCommand<DBListView> command) {
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (DBListView view : views) {
            command.apply(view);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setProgress(boolean value) {
        run(new ViewCommand<DBListView>("setProgress", AddToEndSingleStrategy.class) {
            @Override
            public void apply(DBListView view) {
                view.setProgress(value);
            }
        });
    }

    /**
     * The kept command holds the Cursor it was given, so a view that attaches later is shown that
     * same Cursor.
     */
    @Override
    public void showData(Cursor rows) {
        run(new ViewCommand<DBListView>("showData", AddToEndSingleStrategy.class) {
            @Override
            public void apply(DBListView view) {
                view.showData(rows);
            }
        });
    }

    @Override
    public void onItemSelected(int position, long id) {
        run(new ViewCommand<DBListView>("onItemSelected", OneExecutionStateStrategy.class) {
            @Override
            public void apply(DBListView view) {
                view.onItemSelected(position, id);
            }
        });
    }

    @Override
    public void onCommonButtonClicked() {
        run(new ViewCommand<DBListView>("onCommonButtonClicked", OneExecutionStateStrategy.class) {
            @Override
            public void apply(DBListView view) {
                view.onCommonButtonClicked();
            }
        });
    }

    @Override
    public void moveToAdd() {
        run(new ViewCommand<DBListView>("moveToAdd", OneExecutionStateStrategy.class) {
            @Override
            public void apply(DBListView view) {
                view.moveToAdd();
            }
        });
    }
}
