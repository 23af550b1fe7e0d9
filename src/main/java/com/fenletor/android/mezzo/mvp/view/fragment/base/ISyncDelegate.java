package com.fenletor.android.mezzo.mvp.view.fragment.base;

/**
 * A screen that syncs on demand: sync() starts the work, showSyncResult reports how it ended.
 */
public interface ISyncDelegate {

    void sync();

    void showSyncResult(int message);

    void showSyncResult(String message);
}
