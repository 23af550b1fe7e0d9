/*
 * Resolves each condition and action model of a NewScene against the entities supplied by
 * SceneEntityProvider, producing SceneCondition and SceneAction objects along with a description
 * text and four flags. The work runs on backgroundDispatcher. Conditions and actions are
 * transformed concurrently, then the text is built, then four checks run concurrently over the
 * resolved lists. A model whose referenced entity cannot be found becomes a broken placeholder
 * instead of being dropped. Because of this, both resulting lists keep the length and order of the
 * scene's own lists.
 */
package com.fenletor.android.mezzo.scenes.shared

import android.content.Context
import com.fenletor.android.mezzo.scenes.devices.Keyfob
import com.fenletor.android.mezzo.scenes.devices.RealDevice
import com.fenletor.android.mezzo.scenes.devices.RealSceneEntity
import com.fenletor.android.mezzo.scenes.element.BrokenSceneAction
import com.fenletor.android.mezzo.scenes.element.BrokenSceneCondition
import com.fenletor.android.mezzo.scenes.element.SceneAction
import com.fenletor.android.mezzo.scenes.element.SceneCondition
import com.fenletor.android.mezzo.scenes.element.condition.data.TimerEntityType
import com.fenletor.android.mezzo.scenes.model.ActionModel
import com.fenletor.android.mezzo.scenes.model.AnotherSceneConditionModel
import com.fenletor.android.mezzo.scenes.model.AuxButtonConditionModel
import com.fenletor.android.mezzo.scenes.model.ConditionModel
import com.fenletor.android.mezzo.scenes.model.DeviceConditionModel
import com.fenletor.android.mezzo.scenes.model.DeviceTimeoutConditionModel
import com.fenletor.android.mezzo.scenes.model.GeofenceConditionModel
import com.fenletor.android.mezzo.scenes.model.GroupActionModel
import com.fenletor.android.mezzo.scenes.model.GroupConditionModel
import com.fenletor.android.mezzo.scenes.model.ImmutableActionDevice
import com.fenletor.android.mezzo.scenes.model.ImmutableConditionDevice
import com.fenletor.android.mezzo.scenes.model.IndependentSwitchConditionModel
import com.fenletor.android.mezzo.scenes.model.NewScene
import com.fenletor.android.mezzo.scenes.model.RoomActionModel
import com.fenletor.android.mezzo.scenes.model.RoomConditionModel
import com.fenletor.android.mezzo.scenes.model.RoomGroupActionModel
import com.fenletor.android.mezzo.scenes.model.TypeActionModel
import com.fenletor.android.mezzo.scenes.model.TypeConditionModel
import com.fenletor.android.mezzo.scenes.model.WebActionModel
import com.fenletor.android.mezzo.scenes.model.ZWaveChangedConditionModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * context is passed to NewScene.getDescription when the description text is built.
 */
class SceneDescriptionBuilderImpl(
    internal val context: Context,
    private val entityProvider: SceneEntityProvider,
    private val backgroundDispatcher: CoroutineDispatcher
) : SceneDescriptionBuilder {


    @Suppress("UNCHECKED_CAST")
    override suspend fun description(scene: NewScene): SceneModelDescription = withContext(backgroundDispatcher) {
        coroutineScope {
            // map keeps input order, so the condition at index i of the result comes from the
            // model at index i of scene.conditions.
            val conditionsDef = async {
                scene.conditions.map { transform(it) }
            }
            val actionsDef = async {
                scene.actions.map { transform(it) }
            }
            val results = awaitAll(conditionsDef, actionsDef)
            val descriptionCondition = results[0] as List<SceneCondition>
            val descriptionAction = results[1] as List<SceneAction>
            // The text is built only after both lists are fully resolved, so it can include broken
            // placeholders.
            val description = scene.getDescription(
                context,
                descriptionCondition,
                descriptionAction,
                scene.isValid
            )


            // These four checks only read the resolved lists, so they can start together once the
            // lists exist.
            val isBroken = async {
                checkConditionsFirst(descriptionCondition)
            }
            val isSystem = async {
                checkConditionsSecond(descriptionCondition)
            }
            val actionBrokenOrFalse = async {
                checkActionsFirst(descriptionAction)
            }

            val actionSystemOrFalse = async {
                checkActionsSecond(descriptionAction)
            }

            // Results come back in argument order, not in constructor order. it[1] is the
            // condition system check and it[2] is the action broken check, so reordering these
            // arguments means changing the indices below.
            awaitAll(
                isBroken,
                isSystem,
                actionBrokenOrFalse,
                actionSystemOrFalse
            ).let {
                SceneModelDescription(
                    description = description,
                    conditions = descriptionCondition,
                    actions = descriptionAction,
                    isConditionBroken = it[0],
                    isActionBrokenOrFalse = it[2],
                    isConditionSystem = it[1],
                    isActionSystemOrFalse = it[3]
                )
            }
        }
    }

    /**
     * Applies function only to a non-null receiver. A failed lookup therefore yields null, which
     * the trailing elvis in each transform turns into a broken placeholder.
     */
    private inline fun <T, R> T?.getOrNull(function: (T) -> R): R? = if (this == null) null else function(this)

    /**
     * The first matching branch wins, so ImmutableConditionDevice, which needs no lookup, is
     * tested first. Example: a RoomConditionModel with number 5, checked against rooms numbered 3
     * and 7, finds nothing, and the result is BrokenSceneCondition(originalModel = operand).
     */
    private suspend fun transform(model: ConditionModel): SceneCondition {
        // operand is read before the match so every broken result, from any branch, carries the
        // original operand.
        val operand = model.operand
        return when (model) {
            is ImmutableConditionDevice -> model.sceneCondition
            is TypeConditionModel.ZWaveDevice -> entityProvider
                .zWaveDevices()
                .firstOrNull { it.number == model.number }
                .getOrNull { model.getSceneCondition(it) }
            is RoomConditionModel -> entityProvider
                .rooms()
                .firstOrNull { it.number == model.number }
                .getOrNull { model.getSceneCondition(it) }
            is GroupConditionModel -> entityProvider
                .groups()
                .firstOrNull { it.number == model.number }
                .getOrNull { model.getSceneCondition(it) }
            is AnotherSceneConditionModel -> entityProvider
                .scenes()
                .firstOrNull { it.number == model.data.number }
                .getOrNull { model.getSceneCondition(it) }
            is ZWaveChangedConditionModel -> entityProvider
                .zWaveDevices()
                .firstOrNull { it.number == model.number }
                .getOrNull { model.getSceneCondition(it) }
            is DeviceConditionModel -> {
                // 1 - wireless device, 2 - Z-Wave device
                val device: RealDevice? = when (model.data.type) {
                    // Keyfobs are excluded here, so a keyfob sharing the number cannot be picked.
                    // Keyfobs are matched only by the aux button and independent switch branches.
                    1 -> entityProvider.wirelessDevices().firstOrNull {
                        it.number == model.data.number && it !is Keyfob
                    }
                    // Any type other than 1 or 2 leaves device null and yields a broken condition.
                    2 -> entityProvider.zWaveDevices().firstOrNull {
                        it.number == model.data.number
                    }
                    else -> null
                }
                // This branch builds its broken placeholder itself, with the same result the
                // trailing elvis would give.
                if (device == null) {
                    BrokenSceneCondition(originalModel = operand)
                } else {
                    model.getSceneCondition(device)
                }
            }
            is GeofenceConditionModel -> entityProvider
                .geofences()
                .firstOrNull { it.number == model.data.geofenceId }
                .getOrNull {
                    // The sphere users list is fetched only when the geofence was found.
                    model.getSceneCondition(it, entityProvider.sphereUsers())
                }
            is DeviceTimeoutConditionModel -> {
                // The observing side may resolve to a non-keyfob wireless device, a Z-Wave device,
                // a room or a group, matched by number within the chosen type.
                val observed: RealSceneEntity? = model.data.observingDevice.let { timerEntity ->
                    when (timerEntity.type) {
                        TimerEntityType.WIRELESS -> entityProvider.wirelessDevices().firstOrNull {
                            it.number == timerEntity.number && it !is Keyfob
                        }
                        TimerEntityType.ZWAVE -> entityProvider.zWaveDevices().firstOrNull {
                            it.number == timerEntity.number
                        }
                        TimerEntityType.ROOM -> entityProvider.rooms().firstOrNull {
                            it.number == timerEntity.number
                        }
                        TimerEntityType.GROUP -> entityProvider.groups().firstOrNull {
                            it.number == timerEntity.number
                        }
                    }
                }
                val triggered: RealSceneEntity? = model.data.triggeringDevice.let { timerEntity ->
                    when (timerEntity.type) {
                        // A wireless triggering entity always resolves to null, so such a timeout
                        // condition always ends up broken.
                        TimerEntityType.WIRELESS -> null // Wireless can be only as a observing device
                        TimerEntityType.ZWAVE -> entityProvider.zWaveDevices().firstOrNull {
                            it.number == timerEntity.number
                        }
                        TimerEntityType.ROOM -> entityProvider.rooms().firstOrNull {
                            it.number == timerEntity.number
                        }
                        TimerEntityType.GROUP -> entityProvider.groups().firstOrNull {
                            it.number == timerEntity.number
                        }
                    }
                }
                // Both sides must resolve. If either is missing, the result is null and becomes a
                // broken condition.
                if (null != observed && null != triggered) {
                    model.getSceneCondition(observed, triggered)
                } else null
            }
            is AuxButtonConditionModel -> entityProvider
                .wirelessDevices()
                .firstOrNull { it is Keyfob && it.number == model.number }
                .getOrNull { model.getSceneCondition(it) }
            is IndependentSwitchConditionModel -> entityProvider
                .wirelessDevices()
                .firstOrNull { it is Keyfob && it.number == model.number }
                .getOrNull { model.getSceneCondition(it) }
            is TypeConditionModel.WirelessDevice -> entityProvider
                .wirelessDevices()
                .firstOrNull { it.number == model.number && it !is Keyfob }
                .getOrNull { model.getSceneCondition(it) }
        } ?: BrokenSceneCondition(originalModel = operand)
    }

    /**
     * Immutable actions need no lookup. A null sceneAction on one still yields BrokenSceneAction.
     */
    private suspend fun transform(actionModel: ActionModel) = if (actionModel is ImmutableActionDevice) {
        actionModel.sceneAction ?: BrokenSceneAction
    } else when (actionModel) {
        is TypeActionModel.ZWaveDevice -> entityProvider.zWaveDevices()
            .firstOrNull { it.number == actionModel.number }
            .getOrNull { actionModel.getSceneAction(it) }
        is RoomGroupActionModel -> when (actionModel) {
            is RoomActionModel -> entityProvider.rooms()
                .firstOrNull { it.number == actionModel.number }
                .getOrNull { actionModel.getSceneAction(it) }
            is GroupActionModel -> entityProvider.groups()
                .firstOrNull { it.number == actionModel.number }
                .getOrNull { actionModel.getSceneAction(it) }
            else -> null
        }
        is WebActionModel -> {
            // A web action that is found but has an empty users list is broken all the same.
            // Example: a matching web action with zero users returns BrokenSceneAction without
            // calling getSceneAction.
            entityProvider.webActions().firstOrNull { it.number == actionModel.data.number }.getOrNull {
                if (it.users.isEmpty()) {
                    BrokenSceneAction
                } else {
                    actionModel.getSceneAction(it.type, it.text, it.users)
                }
            }
        }
        // Immutable actions are handled above.
        else -> null
    } ?: BrokenSceneAction


}
