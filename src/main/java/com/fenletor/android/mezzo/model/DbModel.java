package com.fenletor.android.mezzo.model;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import com.fenletor.android.mezzo.MezzoApplicationKt;
import com.fenletor.android.mezzo.db.MezzoContentProvider;

/**
 * Base of every entity stored through cupboard in MezzoContentProvider. The row id lives in the
 * cupboard id field _id; subclasses name their entity class and their table URI.
 */
public abstract class DbModel<T extends DbModel<T>> {

    public Long _id;

    public Long getId() {
        return _id;
    }

    public void setId(Long id) {
        _id = id;
    }

    public abstract Class<T> getEntityClass();

    public abstract Uri getTableUri();

    /**
     * Inserts the row, or replaces the row with the same _id, and takes the id the provider gave.
     */
    public Uri updateDb() {
        Uri uri = MezzoApplicationKt.getCupboard().put(getTableUri(), this);
        if (uri != null) {
            _id = ContentUris.parseId(uri);
        }
        return uri;
    }

    /** Stores this entity as a new row. */
    public Uri saveNewEntity() {
        _id = null;
        return updateDb();
    }

    public int delete() {
        return MezzoApplicationKt.getCupboard().delete(getTableUri(), "_id = ?", String.valueOf(_id));
    }

    /** The row with this id, or null. */
    public static <M> M byId(Uri tableUri, Long id, Class<M> clazz) {
        if (id == null) return null;
        return MezzoApplicationKt.getCupboard().get(ContentUris.withAppendedId(tableUri, id), clazz);
    }

    /** The entity at the cursor's current row. */
    public static <M> M fromCursor(Cursor cursor, Class<M> clazz) {
        return MezzoContentProvider.Companion.getMezzoCupboard().withCursor(cursor).get(clazz);
    }
}
