/*
 * Tests the hub and room tables behind MezzoContentProvider. Rows are written with the models'
 * updateDb and read and observed through MezzoDataBase, and the logout cleanup comes from Koin.
 * Each test first registers the provider under its authority, and Koin is stopped afterwards.
 */
package com.fenletor.android.mezzo.db

import com.fenletor.android.mezzo.awaitWithMain
import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.model.Room
import com.fenletor.android.mezzo.mvp.model.mezzo.dao.MezzoDataBase
import com.fenletor.android.mezzo.utils.cleanup.ICleanUpManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MezzoContentProviderTest {

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(MezzoContentProvider::class.java, MezzoContentProvider.AUTHORITY)
    }

    /**
     * Each hub gets an ssid derived from its serial, so rows written with different serials never
     * share an ssid.
     */
    private fun hub(serial: String) = Mezzo().apply { this.serial = serial; ssid = "ssid-$serial" }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a hub written by one store is read back and its change observed by another`() {
        val database = MezzoDataBase()
        hub("A").updateDb()
        hub("B").updateDb()
        // test() records every emission; awaitCount(1) waits for the initial one.
        val current = database.getCurrentMezzoObservable().test()
        current.awaitCount(1)

        database.setCurrentMezzo("B")
        // SqlBrite delivers change notifications on the main looper, which this test thread runs.
        ShadowLooper.idleMainLooper()
        // The second emission is the one that setCurrentMezzo("B") caused.
        current.awaitCount(2)

        assertEquals(listOf("A", "B"), database.getHubList().map { it.serial }.sorted())
        // Neither A nor B was current at subscription, so the first value wraps null.
        assertNull(current.values().first().value)
        assertEquals("B", current.values().last().value?.serial)
    }

    @Test
    fun `the cleanup on logout leaves the database empty`() {
        hub("A").updateDb()
        Room(3L, "Kitchen").apply { mezzoId = 1L }.updateDb()

        // Awaits the logout cleanup before counting rows.
        GlobalContext.get().get<ICleanUpManager>().onLogout().awaitWithMain()
        assertEquals(0, MezzoDataBase().getHubList().size)
        // Rooms are queried straight through cupboard, since MezzoDataBase only lists hubs here.
        assertEquals(0, cupboard.query(MezzoContentProvider.CONTENT_URI_ROOMS, Room::class.java).list().size)
    }
}
