/*
 * Runs a reactive content-provider query for a uri and hands each emitted cursor to the subclass
 * through onLoaded, keeping the newest one as the current cursor. Subclasses shape the query by
 * overriding getProjection, getWhere, getArgs and getSortOrder. They can inspect each cursor on
 * the query thread through processCursor and receive failures through onError. Cursors that are
 * built but not yet delivered are tracked in a shared pending set, so unsubscribing closes them.
 * Once delivered, a cursor stays open until the next delivery, a null load, clearSubscriptions or
 * onDestroy closes it.
 */
package com.fenletor.android.mezzo.mvp.presenter.base;

import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.fenletor.android.mezzo.MezzoApplicationKt;

import moxy.MvpView;

import java.util.HashSet;
import java.util.Set;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public abstract class BaseCursorPresenter<V extends MvpView> extends BaseMvpPresenter<V> {

    private static final String TAG = "BaseCursorPresenter";

    /**
     * The single live query, replaced by each load and released by clearSubscriptions.
     */
    private Subscription subscription;
    /**
     * The last cursor given to onLoaded, exposed through getCurrentCursor; it stays open until it
     * is replaced or cleared.
     */
    private Cursor currentCursor;

    /**
     * Each call drops the previous query, so only one live query exists at a time. Its cursor
     * is closed once the next result is handed to onLoaded. A null uri only reports null to onLoaded.
     */
    public void load(Uri uri) {
        if (null != subscription) {
            subscription.unsubscribe();
            subscription = null;
        }

        if (uri == null) {
            onLoaded(null);
            // Closing after onLoaded(null) lets the subclass drop its reference before the old
            // cursor is closed.
            closerCurrentCursor();
            return;
        }

        // Holds cursors created on the query thread that have not yet reached the main thread; it
        // is guarded by its own monitor.
        final Set<Cursor> pending = new HashSet<>();
        // A one-element array so the lambdas can flip it; it is read and written only under
        // pending's lock.
        final boolean[] stopped = new boolean[1];

        subscription = MezzoApplicationKt.getBriteProvider()
                .createQuery(uri, getProjection(), getWhere(), getArgs(), getSortOrder(), false)
                .map(query -> {

                    Cursor cursor = query.run();
                    processCursor(cursor);

                    synchronized (pending) {
                        // A cursor built after unsubscription would never reach the subscriber, so
                        // it is closed here instead of being queued.
                        if (stopped[0]) {
                            if (cursor != null) cursor.close();
                        } else {
                            pending.add(cursor);
                        }
                    }
                    return cursor;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(() -> {
                    // Closes cursors that were queued for the main thread but never delivered, and
                    // blocks any later ones.
                    synchronized (pending) {
                        stopped[0] = true;
                        for (Cursor c : pending)
                            if (c != null) c.close();
                        pending.clear();
                    }
                })
                .subscribe(cursor -> {
                    synchronized (pending) {
                        // Removing the cursor before onLoaded means a later unsubscribe will not
                        // close a cursor the presenter now owns.
                        pending.remove(cursor);
                    }
                    onLoaded(cursor);
                    Log.d(TAG, String.format("[open] onLoaded %s %d %s", uri, cursor.hashCode(), getClass().getSimpleName()));
                    // The subclass receives the new cursor before the old one is closed, so a view
                    // never holds only a closed cursor.
                    closerCurrentCursor();
                    currentCursor = cursor;
                }, e -> {
                    e.printStackTrace();
                    Log.d(TAG, "[open] error while loading cursor");
                    onError(e.getMessage());
                });
    }

    /**
     * Runs on the thread that executes the query, before the cursor is queued; by default it does
     * nothing.
     */
    protected void processCursor(Cursor cursor){

    }

    protected void onError(String message) {

    }

    protected abstract void onLoaded(Cursor cursor);




    /**
     * With null args, projection, sort order and where, the query returns all columns and rows in
     * the provider's default order.
     */
    protected String[] getArgs() {
        return null;
    }

    protected String[] getProjection() {
        return null;
    }

    protected String getSortOrder() {
        return null;
    }

    protected String getWhere() {
        return null;
    }

    protected Cursor getCurrentCursor() {
        return currentCursor;
    }

    private void closerCurrentCursor() {
        if (currentCursor != null) {
            Log.d(TAG, "[close] closerCurrentCursor " + currentCursor.hashCode() + " " + getClass().getSimpleName());
            if (!currentCursor.isClosed())
                currentCursor.close();
            currentCursor = null;
        }
    }

    @Override
    public void onDestroy() {
        clearSubscriptions();

        super.onDestroy();
    }

    protected void clearSubscriptions() {
        if (null != subscription) {
            subscription.unsubscribe();
            subscription = null;

            // The current cursor is closed only when a subscription existed.
            closerCurrentCursor();
        }
    }


}
