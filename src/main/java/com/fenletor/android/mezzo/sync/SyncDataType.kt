/*
 * Defines each step of a hub data sync as an enum entry: a factory for an RxJava Flowable that
 * fetches one kind of data through components taken from the Koin root scope, a string resource
 * for progress text, a HubCounter category, and a flag for carrying on after that step fails. An
 * entry can list the entries it depends on in relation, and buildRelationsGraph expands a
 * requested set of entries into all of their transitive dependencies. No Koin lookup runs until an
 * entry's build lambda is invoked. The opt-in is needed because the builders reach the root scope
 * through scopeRegistry, which Koin marks as internal API.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.fenletor.android.mezzo.sync

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.requester.icons.IDevicesIconsApiRequester
import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IContactsApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ISphereSortApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitDeviceApiRequester
import com.fenletor.android.mezzo.api.requester.room_and_group.IDeviceSetSocketRequester
import com.fenletor.android.mezzo.api.requester.timers.ITimersSocketRequester
import com.fenletor.android.mezzo.api.requester.wireless.IWirelessSocketRequester
import com.fenletor.android.mezzo.di.KoinScopeProvider
import com.fenletor.android.mezzo.feature.geofences.data.repository.GeofencesRepository
import com.fenletor.android.mezzo.mvi.useCase.NotificationsUseCase
import com.fenletor.android.mezzo.mvi.useCase.addDevice.GetProgramOptionUseCase
import com.fenletor.android.mezzo.sync.useCases.EventsSyncUseCase
import com.fenletor.android.mezzo.sync.useCases.MezzoLightSyncUseCase
import com.fenletor.android.mezzo.sync.useCases.ScenesSyncUseCase
import com.fenletor.android.mezzo.sync.useCases.UsersSyncUseCase
import com.fenletor.android.mezzo.sync.useCases.VirtualSwitchesSyncUseCase
import com.fenletor.android.mezzo.sync.useCases.ZWaveSyncUseCase
import com.fenletor.android.mezzo.utils.flowable
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import com.fenletor.mezzo.grouppoparser.GroupProgramOptionsEnum
import io.reactivex.rxjava3.core.Flowable
import org.koin.core.component.KoinComponent

/**
 * relation must only name entries declared above this one, because in an enum constructor a
 * constant declared later has not been created yet and would be read as null. The order in which
 * the entries are declared also places every relation ahead of the entries that depend on it.
 */
enum class SyncDataType(
    val build: () -> Flowable<*>,
    val relation: Set<SyncDataType>? = null,
    val syncCounter: HubCounter,
    val syncText: Int,
    val continueSyncOnError: Boolean = false
) {
    ROOMS(
        build = {
            flowable {
                // ROOMS and GROUPS call the same requester and differ only in the argument, 1 here
                // and 0 for GROUPS.
                KoinScopeProvider.koin.scopeRegistry.rootScope.get<IDeviceSetSocketRequester>()
                    .getDeviceSetList(1)
            }
        },
        syncCounter = HubCounter.GENERAL,
        syncText = R.string.sync_rooms,
    ),

    GROUPS(
        build = {
            flowable {
                KoinScopeProvider.koin.scopeRegistry.rootScope.get<IDeviceSetSocketRequester>()
                    .getDeviceSetList(0)
            }
        },
        syncCounter = HubCounter.GENERAL, syncText = R.string.sync_groups,
    ),

    /**
     * concatArray subscribes to the seven sources one after another, starting each one only when
     * the previous one completes. Without delayError, an error in any of them ends the chain and
     * skips the sources that follow.
     */
    ABOUT(
        build = {
            Flowable.concatArray(
                flowable {
                    KoinScopeProvider.koin.scopeRegistry.rootScope.get<IPoSocketRequester>()
                        .getGroupPo(GroupProgramOptionsEnum.PO8301)
                },
                flowable {
                    KoinScopeProvider.koin.scopeRegistry.rootScope.get<IPoSocketRequester>()
                        .getGroupPo(GroupProgramOptionsEnum.PO8302)
                },
                flowable {
                    KoinScopeProvider.koin.scopeRegistry.rootScope.get<IPoSocketRequester>()
                        .getGroupPo(GroupProgramOptionsEnum.PO8303)
                },
                flowable {
                    KoinScopeProvider.koin.scopeRegistry.rootScope.get<IPoSocketRequester>()
                        .getGroupPo(GroupProgramOptionsEnum.PO8304)
                },
                flowable {
                    KoinScopeProvider.koin.scopeRegistry.rootScope.get<IPoSocketRequester>()
                        .getGroupPo(GroupProgramOptionsEnum.PO8306)
                },
                flowable {
                    // The last two sources read single program options through the use case, while
                    // the five before them request whole option groups from the socket requester.
                    KoinScopeProvider.koin.scopeRegistry.rootScope
                        .get<GetProgramOptionUseCase>()
                        .getProgramOption(ProgramOption.CloudConnection)
                },
                flowable {
                    KoinScopeProvider.koin.scopeRegistry.rootScope
                        .get<GetProgramOptionUseCase>()
                        .getProgramOption(ProgramOption.CellularType)
                }
            )
        },
        syncCounter = HubCounter.GENERAL, syncText = R.string.sync_about,
    ),

    /**
     * EVENTS is one of five entries with continueSyncOnError set to true. The others are TIMERS,
     * VIRTUAL_SWITCHES, SCENES and NOTIFICATION_SETTINGS. Every other entry keeps the default of
     * false.
     */
    EVENTS(
        build = {
            flowable {
                KoinScopeProvider.koin.scopeRegistry.rootScope.get<EventsSyncUseCase>()
                    .refreshEventsConfig()
            }
        },
        syncCounter = HubCounter.SKIP, syncText = R.string.sync_events,
        continueSyncOnError = true,
    ),

    HUB_USERS(
        build = {
            Flowable.concat(
                flowable {
                    KoinScopeProvider.koin.scopeRegistry.rootScope.get<UsersSyncUseCase>()
                        .refreshHubUsers()
                },
                flowable {
                    KoinScopeProvider.koin.scopeRegistry.rootScope.get<UsersSyncUseCase>()
                        .refreshSphereUsers()
                }
            )
        },
        syncCounter = HubCounter.GENERAL, syncText = R.string.sync_users,
    ),
    GEOFENCES(
        build = {
            flowable {
                KoinScopeProvider.koin.scopeRegistry.rootScope.get<GeofencesRepository>().syncRx()
            }
        },
        syncCounter = HubCounter.GENERAL, syncText = R.string.sync_geofences,
    ),
    /**
     * Expanding ZWAVE on its own gives {ROOMS, GROUPS, ZWAVE}.
     */
    ZWAVE(
        build = {
            flowable {
                KoinScopeProvider.koin.scopeRegistry.rootScope.get<ZWaveSyncUseCase>()
                    .syncZWaveDevices()
            }
        },
        relation = setOf(ROOMS, GROUPS),
        syncCounter = HubCounter.ZWAVE, syncText = R.string.sync_zwave_devices,
    ),
    WIRELESS(
        build = {
            flowable {
                KoinScopeProvider.koin.scopeRegistry.rootScope.get<IWirelessSocketRequester>()
                    .getWirelessDevices()
            }
        },
        relation = setOf(ROOMS, GROUPS),
        syncCounter = HubCounter.GENERAL, syncText = R.string.sync_twr_devices,
    ),
    TIMERS(
        build = {
            flowable {
                KoinScopeProvider.koin.scopeRegistry.rootScope.get<ITimersSocketRequester>()
                    .getTimers()
            }
        },
        syncCounter = HubCounter.GENERAL, syncText = R.string.sync_timers,
        continueSyncOnError = true,
    ),
    VIRTUAL_SWITCHES(
        build = {
            flowable {
                KoinScopeProvider.koin.scopeRegistry.rootScope.get<VirtualSwitchesSyncUseCase>()
                    .syncVirtualSwitches()
            }
        },
        syncCounter = HubCounter.SCENE,
        syncText = R.string.sync_virtual_switches,
        continueSyncOnError = true
    ),
    SCENES(
        build = {
            Flowable.concat(
                flowable {
                    KoinScopeProvider.koin.scopeRegistry.rootScope.get<ScenesSyncUseCase>()
                        .resetScenesProgress()
                },
                flowable {
                    KoinScopeProvider.koin.scopeRegistry.rootScope.get<ScenesSyncUseCase>()
                        .getWebActions()
                },
                flowable {
                    KoinScopeProvider.koin.scopeRegistry.rootScope.get<ScenesSyncUseCase>()
                        .getScenes()
                }
            )
        },
        relation = setOf(HUB_USERS, GEOFENCES, ZWAVE, WIRELESS, TIMERS, VIRTUAL_SWITCHES),
        syncCounter = HubCounter.SCENE, syncText = R.string.sync_scenes,
        continueSyncOnError = true,
    ),
    SCENES_ORDER(
        build = {
            flowable {
                KoinScopeProvider.koin.scopeRegistry.rootScope.get<ISphereSortApiRequester>()
                    .getScenesSortOrder()
            }
        },
        relation = setOf(SCENES),
        syncCounter = HubCounter.SKIP, syncText = R.string.sync_scenes_state,
        continueSyncOnError = false,
    ),
    LIGHT(
        build = {
            flowable {
                KoinScopeProvider.koin.scopeRegistry.rootScope.get<MezzoLightSyncUseCase>()
                    .syncMezzoLight()
            }
        },
        syncCounter = HubCounter.GENERAL, syncText = R.string.sync_lights,
    ),
    DEVICES_STATE(
        build = {
            Flowable.concat(
                flowable {
                    KoinScopeProvider.koin.scopeRegistry.rootScope.get<ZWaveSyncUseCase>()
                        .syncZWaveDeviceStates()
                },
                flowable {
                    KoinScopeProvider.koin.scopeRegistry.rootScope.get<IWirelessSocketRequester>()
                        .updateDetectorsState()
                },
                flowable {
                    KoinScopeProvider.koin.scopeRegistry.rootScope.get<ZWaveSyncUseCase>()
                        .syncNotifications()
                },
                flowable {
                    KoinScopeProvider.koin.scopeRegistry.rootScope.get<ISphereSortApiRequester>()
                        .getDevicesSortOrder()
                }
            )
        },
        relation = setOf(ZWAVE, WIRELESS),
        syncCounter = HubCounter.SKIP, syncText = R.string.sync_devices_states,
        continueSyncOnError = false,
    ),
    /**
     * DEVICES_STATE, this entry and ICONS share the same syncText resource.
     */
    WIRELESS_BATTERIES_ARM_STATUSES_AUXES_STATUSES(
        build = {
            flowable {
                KoinScopeProvider.koin.scopeRegistry.rootScope.get<IPoSocketRequester>()
                    .getGroupPo(GroupProgramOptionsEnum.PO8702)
            }
        },
        relation = setOf(WIRELESS),
        syncCounter = HubCounter.SKIP, syncText = R.string.sync_devices_states,
        continueSyncOnError = false,
    ),
    ICONS(
        build = {
            flowable {
                KoinScopeProvider.koin.scopeRegistry.rootScope.get<IDevicesIconsApiRequester>()
                    .getIcons()
            }
        },
        relation = setOf(WIRELESS, ZWAVE, LIGHT),
        syncCounter = HubCounter.SKIP, syncText = R.string.sync_devices_states,
        continueSyncOnError = false,
    ),
    TRUSTED_WIFIS(
        build = {
            flowable {
                KoinScopeProvider.koin.scopeRegistry.rootScope.get<IUnitDeviceApiRequester>()
                    .getUnitDevicesList()
            }
        },
        syncCounter = HubCounter.SKIP, syncText = R.string.sync_trusted_wifis,
        continueSyncOnError = false,
    ),

    NOTIFICATION_SETTINGS(
        build = {
            flowable {
                KoinScopeProvider.koin.scopeRegistry.rootScope.get<NotificationsUseCase>()
                    .getAndUpdateNotificationSettings()
            }
        },
        syncCounter = HubCounter.SKIP,
        syncText = R.string.sync_notification_settings,
        continueSyncOnError = true,
    ),

    CONTACTS(
        build = {
            flowable {
                KoinScopeProvider.koin.scopeRegistry.rootScope.get<IContactsApiRequester>()
                    .getContactList()
            }
        },
        syncCounter = HubCounter.SKIP,
        syncText = R.string.sync_contacts,
        continueSyncOnError = false,
    );

    /**
     * Although the companion implements KoinComponent, the entry builders above resolve
     * dependencies through KoinScopeProvider.
     */
    companion object : KoinComponent {

        /**
         * @param types empty for all relations graph nodes, otherwise chosen nodes
         */
        fun buildRelationsGraph(
            vararg types: SyncDataType
        ): Set<SyncDataType> =
            if (types.isEmpty()) entries.toSet()
            else types.map { node ->
                node.relation?.run {
                    // Set.plus keeps insertion order, so each node is appended after the entries
                    // it depends on. If a relation ever led back to an entry already being
                    // expanded, this recursion would never end. Relations must therefore stay
                    // acyclic.
                    buildRelationsGraph(*toTypedArray()) + node
                } ?: setOf(node)
            }.reduce { acc, set -> acc + set }
    }
}
