/*
 * Reads and writes hub rows and their events through cupboard and the content provider. Methods
 * that return Single or Completable defer their work until subscription, and the plain methods run
 * on the caller's thread. The is_current column marks which hub is current:
 * getCurrentMezzoObservable and updateCurrentMezzoHomeZWaveId select by it, and setCurrentMezzo
 * rewrites it.
 */
package com.fenletor.android.mezzo.mvp.model.mezzo.dao

import android.content.ContentValues
import com.fenletor.android.mezzo.briteProvider
import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.db.loadFromDatabaseRx3
import com.fenletor.android.mezzo.db.uriToClass
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.protocol.events.HubEvent
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.Optional
import com.fenletor.android.mezzo.utils.toV3
import com.fenletor.mezzo_core.model.HubDevice
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.Locale
import nl.qbusict.cupboard.CupboardFactory

class MezzoDataBase : IMezzoDataBase {

    override fun getMezzoList(): Single<List<Mezzo>> {
        return Single.fromCallable {
            cupboard.query(MezzoContentProvider.CONTENT_URI_MEZZO, Mezzo::class.java).list()
        }
    }

    /**
     * Blocking counterpart of getMezzoList: the query runs on the calling thread.
     */
    override fun getHubList(): List<Mezzo> {
        return cupboard.query(MezzoContentProvider.CONTENT_URI_MEZZO, Mezzo::class.java).list()
    }

    override fun getHubBySerial(serial: String): Mezzo? {
        // Returns null when no row has this serial.
        return cupboard.query(MezzoContentProvider.CONTENT_URI_MEZZO, Mezzo::class.java)
            .withSelection("serial = ?", serial).get()
    }

    override fun getCurrentMezzoObservable() :  Observable<Optional<Mezzo>>{
        // A missing uri mapping throws here, when the method is called, not as a stream error.
        val uri = uriToClass[Mezzo::class.java]
            ?: throw IllegalArgumentException("Not found uri for class ${Mezzo::class.java}")
        // The query re-runs whenever the provider reports a change under this uri, so a new
        // current hub or an edited row produces a new emission.
        return briteProvider.createQuery(
            uri,
            null,
            "is_current = 1",
            null,
            null,
            false
        )
            .mapToList { cursor -> CupboardFactory.cupboard().withCursor(cursor).get(Mezzo::class.java) }
            .map { mezzos -> Optional(mezzos.firstOrNull()) }
            .toV3()
    }

    override fun getHubEventsObservable(mezzoId: Long) : Observable<List<HubEvent>> {
        val uri = uriToClass[HubEvent::class.java]
            ?: throw IllegalArgumentException("Not found uri for class ${HubEvent::class.java}")
        // Events are filtered to one hub and ordered oldest first by date.
        return loadFromDatabaseRx3(
            uri,
            HubEvent::class.java,
            null,
            "mezzo_id = ?",
            arrayOf(mezzoId.toString()),
            "date ASC",
            false
        )
    }

    override fun updateMezzo(mezzo: Mezzo): Completable {
        return Completable.fromCallable {
            mezzo.updateDb()
        }
    }

    /**
     * Runs at once and changes only rows marked current.
     */
    override fun updateCurrentMezzoHomeZWaveId(homeZWaveId: String) {
        val values = ContentValues()
        values.put("zwave_home_id", homeZWaveId)
        cupboard.update(MezzoContentProvider.CONTENT_URI_MEZZO, values, "is_current = ?", "1")
    }

    override fun updateMezzoConnectionInfo(info: HubDevice): Completable {
        return Completable.fromCallable {
            val values = ContentValues()
            values.put("ip", info.ip)
            values.put("port", info.port)
            // Every row with this ssid gets the new ip and port; no row changes when none matches.
            cupboard.update(
                MezzoContentProvider.CONTENT_URI_MEZZO,
                values,
                "ssid=?",
                info.ssid
            )
        }
    }

    /**
     * Two updates run in order: clearing every row first means at most one hub ends up current. If
     * no row has this serial, no hub is current afterwards.
     */
    override fun setCurrentMezzo(serial: String) {
        val values = ContentValues()
        values.put("is_current", false)

        // With no selection, this update applies to every hub row.
        cupboard.update(MezzoContentProvider.CONTENT_URI_MEZZO, values)

        val currentValues = ContentValues()
        currentValues.put("is_current", true)

        cupboard.update(
            MezzoContentProvider.CONTENT_URI_MEZZO, currentValues, "serial=?",
            serial
        )
        // Publishes the role with its first letter upper-cased in the English locale, so "admin"
        // becomes "Admin". A null at any step of the chain publishes "No role".
        HubManager.publishUserRole(
            Mezzo.current?.unitUser?.role?.spec?.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.ENGLISH) else it.toString()
            } ?: "No role"
        )
    }

    /**
     * Returns the RxJava 1 Completable type, unlike the rxjava3 types used elsewhere here, so a
     * caller that mixes the two must convert it.
     */
    override fun deleteMezzo(mezzo: Mezzo): rx.Completable {
        return rx.Completable.fromCallable {
            cupboard.delete(mezzo.tableUri, "_id = ?", mezzo._id.toString())
        }
    }


}
