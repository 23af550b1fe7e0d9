/*
 * Loads one database row by id and maps it into a model object with Cupboard. The constructor
 * starts the query, so getTableUri and the query getters run before subclass fields are
 * initialised. onModelPrepared runs after each successful mapping.
 */
package com.fenletor.android.mezzo.mvp.presenter.base;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import com.fenletor.android.mezzo.model.DbModel;

import moxy.MvpView;

import nl.qbusict.cupboard.CupboardFactory;

public abstract class BaseDbModelPresenter<M extends DbModel<M>, V extends MvpView>
        extends BaseCursorPresenter<V> {

    public M getModel() {
        return model;
    }

    private M model;

    public BaseDbModelPresenter(long id) {
        load(ContentUris.withAppendedId(getTableUri(), id));
    }


    @Override
    protected void onLoaded(Cursor cursor) {
        // Every new cursor emission with a row rebuilds the model and calls onModelPrepared again.
        M loaded = CupboardFactory.cupboard().withCursor(cursor).get(getClassModel());
        // When no row maps to a model, the previous model is kept and onModelPrepared is not
        // called.
        if (loaded == null) {
            return;
        }
        model = loaded;
        onModelPrepared();
    }

    protected abstract void onModelPrepared();

    public abstract Class<M> getClassModel();
    public abstract  Uri getTableUri();
}
