/*
 * Carries the chosen web action type, the entities and the scene builder into the web action text
 * screen. toBundle and fromBundle use the same three keys, so a key changed in one must change in
 * the other.
 */
package com.fenletor.android.mezzo.scenes.screens.web

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.fenletor.android.mezzo.scenes.devices.SharedSceneEntity
import com.fenletor.android.mezzo.scenes.model.SceneBuilder

/**
 * The navigation arguments of WebActionTextFragment, as the Safe Args plugin generates them.
 */
data class WebActionTextFragmentArgs(
  val type: WebActionType,
  val entities: Array<SharedSceneEntity>,
  val sceneBuilder: SceneBuilder,
) : NavArgs {
  /**
   * The type goes in as a Serializable, since an enum is not Parcelable.
   */
  fun toBundle(): Bundle = bundleOf("type" to type, "entities" to entities, "sceneBuilder" to sceneBuilder)

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): WebActionTextFragmentArgs {
      bundle.classLoader = WebActionTextFragmentArgs::class.java.classLoader
      // The entities array may come back with a wider runtime element type than SharedSceneEntity,
      // so each element is cast and copied into a new typed array, because casting the array
      // itself could fail. Any missing key throws IllegalArgumentException.
      return WebActionTextFragmentArgs(
        type = (bundle.get("type") ?: throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")) as WebActionType,
        entities = ((bundle.get("entities") ?: throw IllegalArgumentException("Required argument \"entities\" is missing and does not have an android:defaultValue")) as Array<*>).map { it as SharedSceneEntity }.toTypedArray(),
        sceneBuilder = (bundle.get("sceneBuilder") ?: throw IllegalArgumentException("Required argument \"sceneBuilder\" is missing and does not have an android:defaultValue")) as SceneBuilder,
      )
    }
  }
}
