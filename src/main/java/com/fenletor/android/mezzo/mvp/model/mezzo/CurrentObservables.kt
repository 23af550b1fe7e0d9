package com.fenletor.android.mezzo.mvp.model.mezzo

import com.fenletor.android.mezzo.api.model.SphereUser
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.db.loadFromDatabaseRx3
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.mvp.model.mezzo.dao.MezzoDataBase
import com.fenletor.android.mezzo.utils.Optional
import io.reactivex.rxjava3.core.Observable

/** The current hub (is_current = 1) as the database holds it, re-emitted on every change. */
val currentMezzoObservable: Observable<Optional<Mezzo>>
    get() = MezzoDataBase().getCurrentMezzoObservable()

/** The signed-in user's row of the current hub, re-emitted when either changes. */
val currentUserObservable: Observable<Optional<SphereUser>>
    get() = currentMezzoObservable.switchMap { mezzo ->
        val hubId = mezzo.value?.id ?: return@switchMap Observable.just(Optional.empty<SphereUser>())
        loadFromDatabaseRx3(
            MezzoContentProvider.CONTENT_URI_SPHERE_USER,
            SphereUser::class.java,
            null,
            "mezzo_id = ? AND is_current = 1",
            arrayOf(hubId.toString()),
            null,
            false
        ).map { users -> Optional(users.firstOrNull()) }
    }
