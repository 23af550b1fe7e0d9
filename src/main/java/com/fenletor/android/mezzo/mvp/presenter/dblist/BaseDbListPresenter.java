/*
 * Base for presenters that show one content-provider table as a list. The constructor turns on
 * progress and loads the subclass's URI. onLoaded hands the cursor to the view and clears
 * progress. Item and add clicks are forwarded to the view.
 */
package com.fenletor.android.mezzo.mvp.presenter.dblist;

import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.fenletor.android.mezzo.mvp.presenter.base.BaseCursorPresenter;
import com.fenletor.android.mezzo.mvp.view.iView.dblist.DBListView;

public abstract class BaseDbListPresenter<V extends DBListView> extends BaseCursorPresenter<V> {

    public BaseDbListPresenter() {
        getViewState().setProgress(true);
        // This is called from the base constructor, so an override runs before subclass fields are
        // assigned and must not depend on them. A null URI skips loading and leaves progress on.
        Uri uri = getDataUri();
        if (uri != null) {
            load(uri);
        }
    }

    @Nullable
    protected abstract Uri getDataUri();

    /**
     * Redelivers the current cursor, and does nothing if none has loaded yet.
     */
    public void requestLastData() {
        Cursor data = getCurrentCursor();
        if (data != null) {
            onLoaded(data);
        }
    }

    @Override
    protected String[] getArgs() {
        return null;
    }

    @Override
    protected String getWhere() {
        return null;
    }

    @Override
    protected String getSortOrder() {
        return null;
    }

    @Override
    public void onLoaded(Cursor newData) {
        getViewState().showData(newData);
        getViewState().setProgress(false);
    }

    public void selectedItem(final int position, final Cursor item, final long id) {
        getViewState().onItemSelected(position, id);
    }

    public void onAddClicked() {
        getViewState().moveToAdd();
    }
}
