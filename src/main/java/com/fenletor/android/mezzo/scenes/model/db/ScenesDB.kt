/*
 * Reads the stored scenes of the current hub from the content provider, filtered by mezzo_number
 * equal to the hub id as text. observeScenes gives a stream built from DatabaseObserver's flow and
 * converted to an Rx Observable. getAllScenes does a single query when subscribed.
 */
package com.fenletor.android.mezzo.scenes.model.db

import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.scenes.model.NewScene
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.database.DatabaseObserver
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.rx3.asObservable

/**
 * The current hub's stored scenes as Rx sources.
 */
interface IScenesDB {
    /**
     * Emits the hub's scene list again as the stored scenes change.
     */
    fun observeScenes(): Observable<List<NewScene>>
    /**
     * A one-off read of the same scenes.
     */
    fun getAllScenes(): Maybe<List<NewScene>>
}

/**
 * Both methods use the same selection and content URI, so they see the same rows.
 */
class ScenesDB : IScenesDB {

    /**
     * The id is sent as text because the selection arguments are strings. It is read at each call.
     */
    private fun hubId() = HubManager.requireHub().id.toString()

    /**
     * hubId() is read once, when this method is called, so the stream keeps that hub even if the
     * current hub changes later.
     */
    override fun observeScenes(): Observable<List<NewScene>> =
        DatabaseObserver.observeEntity(
            NewScene::class.java,
            MezzoContentProvider.CONTENT_URI_NEW_SCENES,
            selection = "mezzo_number = ?",
            selectionArgs = arrayOf(hubId())
        ).asObservable()

    /**
     * An empty list when the hub has no scene.
     */
    override fun getAllScenes(): Maybe<List<NewScene>> = Maybe.fromCallable {
        // Runs when the Maybe is subscribed, on the subscriber's thread, not when getAllScenes is
        // called.
        cupboard.query(MezzoContentProvider.CONTENT_URI_NEW_SCENES, NewScene::class.java)
            .withSelection("mezzo_number = ?", hubId())
            .list()
    }
}
