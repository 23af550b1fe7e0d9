/*
 * Exception whose message names the scenes string given at construction.
 */
package com.fenletor.android.mezzo.feature.geofences.domain.model

class GeofenceUsedInSceneException(sceneName: String) : Exception("Geofence involved in scenes: $sceneName")
