package com.fenletor.android.mezzo.configuration;

import io.reactivex.rxjava3.core.Completable;

public interface IEndpointsInteractor {
    /**
     * Loads the cloud endpoints: from the server when its version differs from the stored one,
     * else from the store.
     */
    Completable getEndpointsCheckCompletable();
}
