/*
 * Builds RxJava pipelines that sync data types in dependency order and report progress. Both
 * public entry points order the requested types, either through SyncDataType.buildRelationsGraph
 * or through topologicalSort, and hand that order to the private sync. The private sync reads the
 * hub counters and queues only the types that need syncing. wrapSync adds START/FINISH logging and
 * can set the SyncMode program option around the run, and each result buffers on backpressure.
 */
package com.fenletor.android.mezzo.sync

import com.fenletor.android.mezzo.api.requester.counters_checks.ISyncCountersSocketRequester
import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.flowable
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import com.fenletor.mezzo_core.constants.program_options.PoSyncMode
import io.reactivex.rxjava3.core.Flowable
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object SyncManager : KoinComponent, ILoggable {

    fun sync(
        ignoreCounters: Boolean,
        inSyncMode: Boolean,
        vararg types: SyncDataType
    ) = wrapSync(
        sync(SyncDataType.buildRelationsGraph(*types), ignoreCounters),
        { log("START") },
        { log("FINISH") },
        syncModeType = if (inSyncMode) { if (types.isEmpty()) PoSyncMode.STARTED else PoSyncMode.SCENES_STARTED } else null
    ).onBackpressureBuffer()

    fun syncWithoutRelations(
        ignoreCounters: Boolean,
        inSyncMode: Boolean,
        types: Set<SyncDataType>
    ) = wrapSync(
        sync(topologicalSort(types).also { log("Sort order: ${it.joinToString()}") }, ignoreCounters),
        { log("START") },
        { log("FINISH") },
        syncModeType = if (inSyncMode) PoSyncMode.STARTED else null
    ).onBackpressureBuffer()

    private fun wrapSync(
        syncFlowable: Flowable<Any>,
        pre: (() -> Unit)? = null,
        post: (() -> Unit)?,
        syncModeType: PoSyncMode? = null,
    ): Flowable<Any> {
        val poSocketRequester: IPoSocketRequester = get()
        return syncFlowable
            .doOnSubscribe {
                pre?.invoke()
                // Runs at subscription, so the program option changes only when someone actually
                // subscribes.
                syncModeType?.run { poSocketRequester.setPo(ProgramOption.SyncMode, this.rawValue) }
            }
            .doOnTerminate {
                post?.invoke()
                // doOnTerminate fires on completion or error, but not when the subscriber cancels.
                syncModeType?.run { poSocketRequester.setPo(ProgramOption.SyncMode, PoSyncMode.FINISHED.rawValue) }
            }
    }

    private fun sync(syncDataType: Set<SyncDataType>, ignoreCounters: Boolean): Flowable<Any> {
        val countersSocketRequester: ISyncCountersSocketRequester = get()
        return flowable { countersSocketRequester.getCounterValue() }
            .concatMap { counterValue ->
                var result: Flowable<Any>? = null
                for (type in syncDataType) {
                    log("Sync type in queue: $type")
                    // A type is queued when counters are ignored, when its counter is SKIP, or
                    // when its stored counter differs from the hub value.
                    if (ignoreCounters || type.syncCounter == HubCounter.SKIP || type.syncCounter.isNotEqual(type, counterValue)) {
                        val start: Flowable<Any> = Flowable.just(type)
                        // The stored counter is updated only after the type's build completes, so
                        // a type whose build fails is not marked as synced.
                        var build = type.build().doOnComplete {
                            if (type.syncCounter != HubCounter.SKIP) {
                                type.syncCounter.updateStoredValue(type, counterValue)
                            }
                        }.map { it as Any }.concatWith(Flowable.just(SyncedType(type)))
                        // Turning the error into completion lets later types still run; without
                        // this, one error ends the whole chain.
                        if (type.continueSyncOnError) {
                            build = build.onErrorComplete()
                        }
                        // Types run one after another. For A then B, the stream emits A, A's
                        // items, SyncedType(A), then B, B's items, SyncedType(B).
                        result = if (result == null) {
                            Flowable.concat(start, build)
                        } else {
                            Flowable.concat(result!!, start, build)
                        }
                    }
                }
                // Completes right away when no type needs syncing.
                result ?: Flowable.empty()
            }
    }

    // Orders the types so that each one comes after the related types it depends on (within the given set).
    fun topologicalSort(types: Set<SyncDataType>): Set<SyncDataType> {
        val sorted = mutableSetOf<SyncDataType>()
        val temp = mutableSetOf<SyncDataType>()
        val perm = mutableSetOf<SyncDataType>()

        // Depth-first search. temp holds the nodes on the current path, and perm holds the nodes
        // that are finished. Only dependencies inside the given set are followed. For {A, B} where
        // A relates to B, B is added first, giving [B, A].
        fun visit(node: SyncDataType) {
            if (temp.contains(node)) {
                throw IllegalStateException("Cycle detected in dependencies!")
            }
            if (!perm.contains(node)) {
                temp += node
                node.relation?.forEach { dep ->
                    if (types.contains(dep)) {
                        visit(dep)
                    }
                }
                perm += node
                temp -= node
                sorted += node
            }
        }

        for (node in types) {
            visit(node)
        }
        return sorted
    }
}
