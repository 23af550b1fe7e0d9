package com.fenletor.android.mezzo.mvi.view.fragments.cameraSettings

/** The camera app choice shown from the Camera tab while no app is chosen: no back button. */
class CameraSettingsTabFragment : CameraSettingsFragment() {
    override val isBackButtonAvailable: Boolean = false
}
