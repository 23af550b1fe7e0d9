package com.fenletor.android.mezzo.scenes.screens

import android.os.Bundle
import android.os.Parcelable

/**
 * The state types of a device with several capabilities: the capability selection, reached with the
 * condition's flow under the name sceneFlow.
 */
class StateTypeFragment : SelectCapabilityFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        requireArguments().run { putParcelable("flow", arg<Parcelable>("sceneFlow")) }
        super.onCreate(savedInstanceState)
    }
}
