package com.fenletor.android.mezzo.api.events.processors.base

import android.content.ContentUris
import android.net.Uri
import com.fenletor.android.mezzo.api.events.EventProcessing
import com.fenletor.android.mezzo.api.events.EventProcessor
import com.fenletor.android.mezzo.api.events.processors.util.DBAction
import com.fenletor.android.mezzo.api.events.processors.wrappers.DBActionWrapper
import nl.qbusict.cupboard.CupboardFactory

/**
 * Merges a list of patches into the stored rows of one entity (narrowed by getWhere): a patch that
 * matches a stored row (compare) patches it, one that matches none builds a new row, and with a
 * hard merge the stored rows that no patch matched are deleted.
 */
abstract class SyncByPatchProcessor<M : Any, P, I : Number, R>(
    private val actionWrapper: DBActionWrapper<M>? = null
) : EventProcessor<R> {

    abstract fun getId(entity: M): I

    abstract fun getPatchList(response: R): List<P>?

    abstract fun buildModel(patch: P): M?

    abstract fun patchModel(model: M, patch: P): M?

    abstract fun getEntityUri(): Uri?

    abstract fun getEntityClass(): Class<M>

    abstract fun compare(model: M, patch: P): Boolean

    open fun useHardMerge(): Boolean = true

    open fun getWhere(): String? = null

    override fun process(event: R) {
        val uri = getEntityUri() ?: return
        val patches = getPatchList(event) ?: return
        val provider = EventProcessing.providerCompartment
        val stored = provider.query(uri, getEntityClass()).withSelection(getWhere()).list().toMutableList()
        patches.forEach { patch ->
            val model = stored.firstOrNull { compare(it, patch) }
            if (model != null) {
                stored.remove(model)
                patchModel(model, patch)?.let { write(uri, it, DBAction.UPDATE) }
            } else {
                buildModel(patch)?.let { write(uri, it, DBAction.ADD) }
            }
        }
        if (useHardMerge()) {
            stored.forEach { write(uri, it, DBAction.DELETE) }
        }
    }

    private fun write(uri: Uri, model: M, action: DBAction) {
        actionWrapper?.before(model, action, EventProcessing)
        if (action == DBAction.DELETE) {
            EventProcessing.providerCompartment.delete(ContentUris.withAppendedId(uri, getId(model).toLong()), "", *emptyArray<String>())
        } else {
            val written = EventProcessing.providerCompartment.put(uri, model)
            // The provider's put leaves a new row's id unset, and the after step needs it.
            CupboardFactory.cupboard().getEntityConverter(getEntityClass()).setId(ContentUris.parseId(written), model)
        }
        actionWrapper?.after(model, action, EventProcessing)
    }
}
