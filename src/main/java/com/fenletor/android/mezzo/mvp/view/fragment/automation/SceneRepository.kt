/*
 * Serves scenes from the local database as a sorted stream of SceneModel values, and deletes
 * scenes. getScenes converts each stored NewScene on the background dispatcher. removeScene first
 * scans all stored scenes for a condition that points at the target. Only if none does it delete
 * the scene through the requester, then its web actions, then its Sphere copy, in that order.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.automation

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ISceneApiRequester
import com.fenletor.android.mezzo.api.requester.scene.ISceneRequester
import com.fenletor.android.mezzo.api.requester.scene.database.SceneDatabase
import com.fenletor.android.mezzo.getStringBy
import com.fenletor.android.mezzo.model.WebAction
import com.fenletor.android.mezzo.scenes.model.AnotherSceneConditionModel
import com.fenletor.android.mezzo.scenes.model.NewScene
import com.fenletor.android.mezzo.scenes.shared.SceneDescriptionBuilderImpl
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.completable
import com.fenletor.android.mezzo.utils.joinToString
import com.fenletor.android.mezzo.utils.single
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.sql.SQLException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class SceneRepository(
    private val scenesInteractor: SceneDatabase,
    private val sceneRequester: ISceneRequester,
    private val descriptionBuilder: SceneDescriptionBuilderImpl,
    private val backgroundDispatcher: CoroutineDispatcher,
    private val sceneApiRequester: ISceneApiRequester,
    private val stringProvider: StringProvider,
) : ILoggable {

    /**
     * Emits again each time the database flow emits. Scenes sort by position, then by number on
     * ties; for example, positions 1, 1, 0 with numbers 5, 3, 9 come out as 9, 3, 5.
     */
    fun getScenes(): Flow<List<SceneModel>> {
        return scenesInteractor.getScenesFlow()
            .map { scenes ->
                scenes
                    .map { oldScene ->
                        oldScene.toSceneModel()
                    }
                    .sortedWith(compareBy<SceneModel>({ it.position }, { it.number }))
            }
            .flowOn(backgroundDispatcher)
    }

    /**
     * Fails with the localized scene_used_in_other_error message when another scene depends on
     * this one. Otherwise it runs the three deletions one after another, and an error in one skips
     * the ones after it.
     */
    fun removeScene(number: Int): Completable {
        return getIsPresentInAnotherSceneConditionSingle(number)
            .concatMapCompletable { isPresentInAnotherSceneCondition ->
                if (isPresentInAnotherSceneCondition) {
                    throw RuntimeException(stringProvider.getString(R.string.scene_used_in_other_error))
                }
                Completable.concat(
                    listOf(
                        sceneRequester.deleteScene(number),
                        deleteWebActions(number),
                        removeSceneFromSphere(number.toLong()),
                    )
                )
            }
    }

    /**
     * Deletes the scene's local web actions, then asks the API to delete them remotely, passing a
     * token built from their numbers with a space separator. It does nothing when the scene has no
     * web actions.
     */
    private fun deleteWebActions(sceneNumber: Int): Completable {
        return completable {
            val actions = WebAction.getAllBySceneNumber(sceneNumber)
            if (actions.isNotEmpty()) {
                WebAction.deleteBySceneNumber(sceneNumber)
                val numbers = actions.map { it.number }
                val token = numbers.joinToString(" ")
                sceneApiRequester.deleteWebActions(token)
            }
        }
    }

    /**
     * Any failure of the API call is logged and replaced with an SQLException carrying a localized
     * failure message, so callers get one error type.
     */
    private fun removeSceneFromSphere(number: Long): Completable {
        return completable {
            sceneApiRequester.deleteScene(number, "number")
        }.onErrorResumeNext { error ->
            log("Could not remove scene from Sphere", error)
            Completable.error(SQLException(
                getStringBy(R.string.my_activity_cloud_delete_information_failed, "scene")
            ))
        }
    }

    /**
     * The scene itself is skipped, so a condition that refers to its own scene does not block
     * deletion.
     */
    private fun getIsPresentInAnotherSceneConditionSingle(number: Int): Single<Boolean> {
        return single {
            scenesInteractor.getScenes()
        }.map { scenes ->
            // True when another scene has a condition that refers to this scene
            scenes.any { scene ->
                scene.number != number && scene.conditions.any { (it as? AnotherSceneConditionModel)?.data?.number == number }
            }
        }
    }

    /**
     * While isNextValueActive holds a pending value, the model shows that value as isActive and
     * sets isProgress. Once it is null, the stored isActive is shown and isProgress is false.
     * Every model starts collapsed.
     */
    private suspend fun NewScene.toSceneModel(): SceneModel {
        return SceneModel(
            number = number,
            isValid = isValid,
            isActive = if (isNextValueActive != null) isNextValueActive!! else isActive,
            name = name,
            description = descriptionBuilder.description(this),
            isUserTriggerable = isUserTriggerable,
            position = position,
            isProgress = isNextValueActive != null,
            isExpanded = false,
        )
    }
}
