/*
 * Base for RecyclerView adapters whose rows are read from a database Cursor; subclasses bind a row
 * from a cursor already moved to its position. The item count and stable ids come from the current
 * cursor, which swapCursor replaces and whose _id column index it caches. Click and long-click
 * listeners are kept in lists that callers reach through the get*Listener methods.
 */
package com.fenletor.android.mezzo.mvp.view.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.fenletor.android.mezzo.mvp.view.adapter.deviceList.CursorItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over the rows of a cursor; row ids come from its _id column.
 */
public abstract class CursorRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context context;
    private Cursor cursor;
    /**
     * Column index of _id in the current cursor. It is -1 when there is no cursor or no such
     * column, and -1 makes getItemId return NO_ID.
     */
    private int rowIdColumn;
    private final List<CursorItemClickListener> itemClickListeners = new ArrayList<>();
    private final List<CursorItemClickListener> longClickListeners = new ArrayList<>();

    public CursorRecyclerViewAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
        rowIdColumn = cursor != null ? cursor.getColumnIndex(BaseColumns._ID) : -1;
    }

    public Context getContext() {
        return context;
    }

    public Cursor getCursor() {
        return cursor;
    }

    @Override
    public int getItemCount() {
        // A closed cursor counts as empty, so a cursor closed before being swapped out shows no
        // rows instead of failing.
        return cursor != null && !cursor.isClosed() ? cursor.getCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        // moveToPosition fails for a position out of range, and that row also gets NO_ID.
        if (cursor != null && rowIdColumn >= 0 && cursor.moveToPosition(position)) {
            return cursor.getLong(rowIdColumn);
        }
        return RecyclerView.NO_ID;
    }

    /**
     * Called with the cursor already on the row to bind; subclasses read its current row.
     */
    public abstract void onBindViewHolder(VH viewHolder, Cursor cursor);

    @Override
    public void onBindViewHolder(@NonNull VH viewHolder, int position) {
        // A row that can't be reached throws here, unlike getItemId, which falls back to NO_ID.
        if (cursor == null || !cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        onBindViewHolder(viewHolder, cursor);
    }

    /** Puts in a new cursor and returns the old one, not closed. */
    public Cursor swapCursor(Cursor newCursor) {
        // Swapping in the same cursor returns null rather than the cursor, so a caller that closes
        // the returned cursor doesn't close the live one.
        if (newCursor == cursor) {
            return null;
        }
        Cursor old = cursor;
        cursor = newCursor;
        // The _id index is looked up again because the new cursor's columns may be laid out
        // differently.
        rowIdColumn = newCursor != null ? newCursor.getColumnIndex(BaseColumns._ID) : -1;
        // Every row is redrawn; old and new cursors are not compared.
        notifyDataSetChanged();
        return old;
    }

    public void addItemClickListener(CursorItemClickListener listener) {
        itemClickListeners.add(listener);
    }

    public void addLongClickListener(CursorItemClickListener listener) {
        longClickListeners.add(listener);
    }

    /** Hands each click listener to the action. */
    public void getItemClickListener(Consumer<CursorItemClickListener> action) {
        // Iterates a copy, so a listener can add listeners while being called without a
        // ConcurrentModificationException.
        for (CursorItemClickListener listener : new ArrayList<>(itemClickListeners)) {
            action.accept(listener);
        }
    }

    /** Hands each long-click listener to the action; true when there was one (the click is used). */
    public boolean getLongClickListener(Consumer<CursorItemClickListener> action) {
        for (CursorItemClickListener listener : new ArrayList<>(longClickListeners)) {
            action.accept(listener);
        }
        // True whenever any long-click listener is registered, even if the action did nothing with
        // it.
        return !longClickListeners.isEmpty();
    }
}
