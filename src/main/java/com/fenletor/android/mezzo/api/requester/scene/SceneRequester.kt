/*
 * Coordinates scene work across three places: the core (through coreRequester and coreInteractor),
 * the local SceneDatabase, and the Sphere API (scenes, web actions and sort order). Creating a
 * scene runs in a fixed order. Web actions go to Sphere first and get their numbers written into
 * the same WebSceneAction objects. The core then returns the scene number, the scene is stored
 * locally and pushed to Sphere, and the order of all scenes is rewritten. Sphere scene and order
 * pushes catch and log their failures, while failures from core requests and web action calls are
 * not caught here.
 */
package com.fenletor.android.mezzo.api.requester.scene

import com.google.gson.Gson
import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.connection.Client
import com.fenletor.android.mezzo.api.request.SortedEntitiesOrderRequest
import com.fenletor.android.mezzo.api.request.SortedEntityOrderRequest
import com.fenletor.android.mezzo.api.request.scene.PutSceneRequest
import com.fenletor.android.mezzo.api.requester.basic.ICoreRequester
import com.fenletor.android.mezzo.api.requester.basic.Result
import com.fenletor.android.mezzo.api.requester.basic.ResultError
import com.fenletor.android.mezzo.api.requester.basic.ResultSuccess
import com.fenletor.android.mezzo.api.requester.requesters.SphereSortApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ISceneApiRequester
import com.fenletor.android.mezzo.api.requester.scene.core.ICoreInteractor
import com.fenletor.android.mezzo.api.requester.scene.database.SceneDatabase
import com.fenletor.android.mezzo.api.response.json.entitiesOrder.SphereSortedEntityType
import com.fenletor.android.mezzo.model.WebAction
import com.fenletor.android.mezzo.scenes.element.WebSceneAction
import com.fenletor.android.mezzo.scenes.model.NewScene
import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import com.fenletor.android.mezzo.scenes.serialization.getSceneGson
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.completable
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import io.reactivex.rxjava3.core.Completable

class SceneRequester(
    private val databaseInteractor: SceneDatabase,
    private val coreInteractor: ICoreInteractor,
    private val coreRequester: ICoreRequester,
    private val sortApiRequester: SphereSortApiRequester,
    private val sceneApiRequester: ISceneApiRequester,
    private val hubProvider: HubProvider
) : ISceneRequester, ILoggable {

    val gson: Gson by lazy {
        getSceneGson()
    }

    @Suppress("USELESS_CAST", "RedundantCast")
    override fun createScene(sceneBuilder: SceneBuilder): NewScene {
        val scene = sceneBuilder.toScene(databaseInteractor.mezzoId)
        val jsonPair = scene.toJson()
        // The third lambda maps the core response: a negative result such as -3 becomes
        // ResultError(-3), and otherwise the response number, say 12, becomes ResultSuccess(12).
        // That value is then read as a Number.
        val number = coreRequester.request(UserActivityType.MEZZO_CREATE_SCENE, {
            coreInteractor.createScene(it, jsonPair.first, jsonPair.second, jsonPair.third)
        }, {
            if (it.result < 0)
                return@request ResultError(it.result)
            return@request ResultSuccess(it.number) as Result<Int, String>
        }) as Number
        // The number is also set on the local scene object, because the Sphere push below sends
        // scene.number.
        val updatedScene = databaseInteractor.updateSceneNumber(number.toInt(), scene)
        scene.number = number.toInt()

        updateSceneOnSphere(scene)
        // Creating a scene changes the scene list, so every position is renumbered and the full
        // order is sent again.
        updateScenesSortOrderOnSphere()

        return updatedScene
    }

    override fun createSceneWithWebActions(sceneBuilder: SceneBuilder): NewScene {
        val webActions = sceneBuilder.actions.filterIsInstance<WebSceneAction>()
        // filterIsInstance keeps the same instances that stay in sceneBuilder.actions, so
        // createScene and saveWebActions see them with the Sphere numbers already set.
        createWebActionsOnSphereAndUpdateNumbers(webActions)
        val createdScene = createScene(sceneBuilder)
        databaseInteractor.saveWebActions(createdScene.number, webActions)

        return createdScene
    }

    override fun updateScene(sceneBuilder: SceneBuilder) {
        // A builder without a number comes from the creation wizard; error() throws
        // IllegalStateException before anything is changed.
        if (sceneBuilder.number == null) error("'number' is absent. It means that you started scene wizard, not scene editing.")
        recreateWebActions(sceneBuilder, sceneBuilder.number!!)

        val scene = sceneBuilder.toScene(databaseInteractor.mezzoId)
        val jsonPair = scene.toJson()
        coreRequester.request(UserActivityType.MEZZO_UPDATE_SCENE) {
            coreInteractor.updateScene(it, jsonPair.first, jsonPair.second, jsonPair.third)
        }

        // Throws IllegalArgumentException if the current hub has no stored scene with this number.
        // The stored id is copied onto the rebuilt scene before updateDb. Updating does not
        // rewrite the sort order.
        val oldScene = requireNotNull(databaseInteractor.getScene(hubProvider.requireHub().id, scene.number))
        scene.id = oldScene.id
        scene.updateDb()

        updateSceneOnSphere(scene)
    }

    private fun recreateWebActions(sceneBuilder: SceneBuilder, sceneNumber: Int) {
        // Existing web action numbers are sent as one space-separated string, so [4, 7] becomes "4
        // 7". When there are none, both the Sphere delete and the local delete are skipped.
        WebAction.getAllBySceneNumber(sceneNumber).map { it.number }.takeIf { it.isNotEmpty() }?.let {
            sceneApiRequester.deleteWebActions(it.joinToString(" "))
            databaseInteractor.deleteAllSceneWebActions(sceneNumber)
        }

        // An empty list turns into null here, so no Sphere create call is made for a scene without
        // web actions.
        val webActions = sceneBuilder.actions.filterIsInstance<WebSceneAction>().takeIf { it.isNotEmpty() }
        if (webActions != null) {
            createWebActionsOnSphereAndUpdateNumbers(webActions)
            databaseInteractor.saveWebActions(sceneNumber, webActions)
        }
    }

    /**
     * The token comes from Client.perform. A negative result is turned into an error; otherwise
     * the raw scene JSON strings are returned.
     */
    override fun getCurrentHubSceneJson(): List<String>? = coreRequester.request(UserActivityType.MEZZO_GET_SCENES_LIST, {
        Client.getInstance().perform { token -> coreInteractor.getSceneList(token) } }, {
        if (it.result < 0) return@request ResultError(it.result)
        return@request ResultSuccess(it.scenes)
    }
    )

    override fun getWebActions() {
        val response = sceneApiRequester.getWebActions()
        // Local web actions are cleared before the server response is saved, so the stored set
        // mirrors the response rather than merging with it.
        databaseInteractor.deleteAllWebActions()
        databaseInteractor.saveWebActionsFromResponse(databaseInteractor.mezzoId, response)
    }

    override fun resetScenesProgress() {
        databaseInteractor.resetScenesProgress()
    }

    override fun deleteScene(number: Int): Completable = completable {
        coreRequester.request(UserActivityType.MEZZO_DELETE_SCENE) {
            coreInteractor.deleteScene(it, number)
        }
        // The local row is removed only after the core request returns, and both steps run when
        // the Completable is subscribed.
        databaseInteractor.deleteScene(databaseInteractor.mezzoId, number)
    }

    override fun triggerScene(number: Int) {
        coreRequester.request(UserActivityType.MEZZO_TRIGGER_SCENE) {
            coreInteractor.triggerScene(it, number)
        }
    }

    override fun activateScene(number: Int) {
        setSceneActivation(number, true)
    }

    override fun deactivateScene(number: Int) {
        setSceneActivation(number, false)
    }

    override fun forceAction(number: Int) {
        coreRequester.request(UserActivityType.MEZZO_SCENE_FORCE_ACTION) {
            coreInteractor.forceAction(it, number)
        }
    }

    override fun refreshScenesStatus() {
        coreRequester.request(UserActivityType.MEZZO_SCENE_REFRESH_STATUSES, {
            val scenes = databaseInteractor.getScenes()
            // The status/map pair is destructured. The map is keyed by scene number and holds the
            // active flag, and the status is what this lambda returns to coreRequester.
            val (status, map) = Client.getInstance().perform { token ->
                coreInteractor.getScenesStatus(token, scenes.map { it.number })
            }
            // Scenes missing from the map keep their stored active value, and only scenes found in
            // it are written back.
            scenes.forEach { scene -> map[scene.number]?.let { scene.active = it; scene.updateDb() } }
            return@request status
        })
    }

    private fun setSceneActivation(number: Int, isActivated: Boolean) {
        coreRequester.request(UserActivityType.MEZZO_SET_SCENE_ACTIVATION) {
            coreInteractor.setSceneActivation(it, number, isActivated)
        }
    }

    private fun updateSceneOnSphere(scene: NewScene) {
        // Each condition and action is serialized to its own JSON string with the scene Gson. A
        // failure is only logged, so local changes already made stay in place.
        val gson = getSceneGson()
        val conditions = scene.conditions.map { gson.toJson(it) }
        val actions = scene.actions.map { gson.toJson(it) }
        try {
            sceneApiRequester.putScene(
                PutSceneRequest(
                    scene.number,
                    scene.name,
                    conditions,
                    actions,
                ),
            )
        } catch (throwable: Throwable) {
            log("Update scene on Sphere error", throwable)
        }
    }

    private fun createWebActionsOnSphereAndUpdateNumbers(actions: List<WebSceneAction>) {
        val response = sceneApiRequester.createWebActions(actions)
        // Pairs results by index: response.webActions[i] gives the number for actions[i]. A
        // response with fewer entries than requested throws IndexOutOfBoundsException before later
        // actions are numbered.
        actions.forEachIndexed { webActionIndex, webSceneAction ->
            val resultWebAction = response.webActions[webActionIndex]
            webSceneAction.number = resultWebAction.number
        }
    }

    private fun updateScenesSortOrderOnSphere() {
        // Nothing is renumbered or sent unless the hub is activated.
        if (hubProvider.isHubActivated()) {
            // Sorting by position and then renumbering closes gaps: stored positions 3, 5, 9
            // become 1, 2, 3 locally. The order indices sent below start at zero, so the request
            // carries 0, 1, 2.
            val scenes = databaseInteractor.getScenes()
                .sortedBy { it.position }
            scenes.forEachIndexed { i, scene ->
                scene.position = i + 1
                scene.updateDb()
            }
            val entityOrderRequests = scenes
                .map { it.number.toString() }
                .mapIndexed { i, sceneNumber ->
                    SortedEntityOrderRequest(sceneNumber, SphereSortedEntityType.SCENE.spec, i)
                }
            val request = SortedEntitiesOrderRequest("scenes", entityOrderRequests)
            try {
                // A failed Sphere call is logged and swallowed, and the local renumbering above is
                // kept.
                sortApiRequester.updateEntitiesSortOrder(request, UserActivityType.SPHERE_PUT_SCENES_ORDER)
            } catch (throwable: Throwable) {
                log("Update scenes sort order on Sphere error", throwable)
            }
        }
    }
}

/** The current hub's id, as the scene storage reads it. */
private val SceneDatabase.mezzoId: Int get() = getMezzoId()

/** Whether the scene is active, as the hub reports it. */
private var NewScene.active: Boolean
    get() = isActive
    set(value) { isActive = value }
