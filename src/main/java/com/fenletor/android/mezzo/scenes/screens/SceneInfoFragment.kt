/*
 * Shows the scene help screen, and on each start sets the action bar to the help title with both
 * back and cancel shown.
 */
package com.fenletor.android.mezzo.scenes.screens

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.ActionBarState
import com.fenletor.android.mezzo.scenes.setActionBarState
import com.fenletor.mezzo.sharedAndroidUI.view.BaseFragment

internal class SceneInfoFragment : BaseFragment(R.layout.fragment_scene_info) {
    override fun onStart() {
        super.onStart()
        setActionBarState(ActionBarState(title = getString(R.string.scene_help_action_bar_title), isCancelShown = true, isBackShown = true))
    }
}
