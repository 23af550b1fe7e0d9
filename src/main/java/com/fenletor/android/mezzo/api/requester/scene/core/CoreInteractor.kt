/*
 * Declares the scene calls made on a connection context as an interface. CoreInteractor implements
 * each one by passing its arguments unchanged to the MezzoScenes object.
 */
package com.fenletor.android.mezzo.api.requester.scene.core

import com.fenletor.mezzo_core.MezzoScenes

/** The core calls for scenes, on a connection's context. Each answers 0 or more, or the hub's negative code. */
interface ICoreInteractor {
    /**
     * Info, conditions and actions travel as three separate strings. createScene returns a result
     * object, while update, delete, trigger, force and activation return a bare int code.
     */
    fun createScene(context: Long, info: String, conditions: String, actions: String): MezzoScenes.CreateResult
    fun updateScene(context: Long, info: String, conditions: String, actions: String): Int
    fun getSceneList(context: Long): MezzoScenes.ListResult
    fun deleteScene(context: Long, number: Int): Int
    fun triggerScene(context: Long, number: Int): Int
    fun forceAction(context: Long, number: Int): Int
    fun setSceneActivation(context: Long, number: Int, isActivated: Boolean): Int

    /** The answer code, and which of the scenes [numbers] are active. */
    fun getScenesStatus(context: Long, numbers: List<Int>): Pair<Int, Map<Int, Boolean>>
}

class CoreInteractor : ICoreInteractor {
    override fun createScene(context: Long, info: String, conditions: String, actions: String) =
        MezzoScenes.createScene(context, info, conditions, actions)

    override fun updateScene(context: Long, info: String, conditions: String, actions: String) =
        MezzoScenes.updateScene(context, info, conditions, actions)

    override fun getSceneList(context: Long) = MezzoScenes.getSceneList(context)

    override fun deleteScene(context: Long, number: Int) = MezzoScenes.deleteScene(context, number)

    override fun triggerScene(context: Long, number: Int) = MezzoScenes.triggerScene(context, number)

    override fun forceAction(context: Long, number: Int) = MezzoScenes.forceAction(context, number)

    override fun setSceneActivation(context: Long, number: Int, isActivated: Boolean) =
        MezzoScenes.setSceneActivation(context, number, isActivated)

    /**
     * The core's status result is split into a pair, with its result code first and its map of
     * active scenes second.
     */
    override fun getScenesStatus(context: Long, numbers: List<Int>) =
        MezzoScenes.getScenesStatus(context, numbers).let { it.result to it.active }
}
