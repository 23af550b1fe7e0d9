/*
 * Wraps a ProgramOptionsStore built for the collection the resolver picks for the screen, forwards
 * every operation to it and exposes its state flow unchanged. After load, submit and a single-row
 * retry return, it copies the device values now in the store state into ProgramOptionDatabase. If
 * the store call throws, that copy is skipped. Edits, resets, staged defaults and continuing an
 * interrupted operation touch only the store.
 */
package com.fenletor.android.mezzo.programOptions

import com.ness.programoptions.domain.ProgramOptionDeviceTransport
import com.ness.programoptions.domain.ProgramOptionsStore
import com.ness.programoptions.factory.ProgramCollectionRepository
import com.ness.programoptions.model.ProgramOptionsScreenState
import com.fenletor.android.mezzo.db.provider.abstraction.ProgramOptionDatabase
import kotlinx.coroutines.flow.StateFlow

internal class ProgramOptionsRepository(
    screen: ProgramOptionsScreenType,
    collectionResolver: ProgramOptionsCollectionResolver,
    private val collections: ProgramCollectionRepository,
    private val transport: ProgramOptionDeviceTransport,
    private val programOptionDatabase: ProgramOptionDatabase
) {
    /**
     * The screen and resolver are used only here, so the store's collection stays fixed for the
     * repository's lifetime.
     */
    private val store = ProgramOptionsStore(
        collection = collectionResolver.resolve(screen),
        collections = collections,
        transport = transport
    )

    val state: StateFlow<ProgramOptionsScreenState>
        get() = store.state

    suspend fun load() {
        store.load()
        saveAllPoInDb()
    }

    fun stageDefaults() {
        store.stageDefaults()
    }

    suspend fun retry(number: Int) {
        store.retry(number)
        savePoInDb(number)
    }

    suspend fun submit() {
        store.submit()
        saveAllPoInDb()
    }

    suspend fun continueInterruptedOperation() {
        store.continueInterruptedOperation()
    }

    fun edit(number: Int, value: String?) {
        store.edit(number, value)
    }

    fun reset() {
        store.reset()
    }

    /**
     * Reads one state snapshot taken after the store call, and hands each field's number to
     * savePoInDb, which skips empty device values.
     */
    private fun saveAllPoInDb() {
        store.state.value.fields.forEach { field -> savePoInDb(field.definition.number) }
    }

    // Only non-blank values read from the device are persisted.
    private fun savePoInDb(number: Int) {
        // A number with no matching field returns without writing anything.
        val field = store.state.value.fields.firstOrNull { it.definition.number == number } ?: return
        val value = field.deviceValue
        if (!value.isNullOrBlank()) {
            programOptionDatabase.setPo(number, value)
        }
    }
}
