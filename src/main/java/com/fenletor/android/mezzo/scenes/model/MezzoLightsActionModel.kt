/*
 * Actions for the hub's own lights at one of four levels. Each subclass fixes the level, so data
 * is built from that level's code and the given duration, and its sceneAction picks the matching
 * scene action. fromData goes the other way, from stored data to a subclass.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.element.*
import com.fenletor.android.mezzo.scenes.element.action.ActionType
import com.fenletor.android.mezzo.scenes.element.data.*
import com.fenletor.android.mezzo.scenes.element.action.ActionDurationValue
import com.fenletor.android.mezzo.scenes.element.action.data.DurationValue

/**
 * The hub's own lights at a level (DurationValue code), for a duration.
 */
sealed class MezzoLightsActionModel(value: DurationValue, duration: ActionDurationValue) :
    TypeActionModel(ActionType.MEZZO_LIGHTS), ImmutableActionDevice {
    /**
     * Built from the subclass's own level, so the stored code always agrees with the subclass.
     */
    override val data = MezzoLightsActionData(value.uniqueCode, duration)

    class Off(duration: ActionDurationValue) : MezzoLightsActionModel(DurationValue.OFF, duration) {
        override val sceneAction: SceneAction get() = MezzoLightsSceneAction.Off(data.duration.toMezzoDuration())
    }

    class OnLow(duration: ActionDurationValue) : MezzoLightsActionModel(DurationValue.LOW, duration) {
        override val sceneAction: SceneAction get() = MezzoLightsSceneAction.OnLow(data.duration.toMezzoDuration())
    }

    class OnMedium(duration: ActionDurationValue) : MezzoLightsActionModel(DurationValue.MEDIUM, duration) {
        override val sceneAction: SceneAction get() = MezzoLightsSceneAction.OnMedium(data.duration.toMezzoDuration())
    }

    class OnHigh(duration: ActionDurationValue) : MezzoLightsActionModel(DurationValue.HIGH, duration) {
        override val sceneAction: SceneAction get() = MezzoLightsSceneAction.OnHigh(data.duration.toMezzoDuration())
    }

    companion object {
        /**
         * A code that DurationValue does not know gives BrokenActionModel instead of an error. A
         * stored HIGH code yields OnHigh with the same stored duration.
         */
        fun fromData(data: MezzoLightsActionData): ActionModel = when (DurationValue.getBy(data.value)) {
            DurationValue.OFF -> Off(data.duration)
            DurationValue.LOW -> OnLow(data.duration)
            DurationValue.MEDIUM -> OnMedium(data.duration)
            DurationValue.HIGH -> OnHigh(data.duration)
            null -> BrokenActionModel
        }
    }
}
