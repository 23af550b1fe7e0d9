/*
 * Builds a checklist from users, with each user labelled by its name and the title taken from the
 * bundle argument's string resource. On next, the checked users go with the bundle's type and the
 * scene builder as arguments to the notification text screen.
 */
package com.fenletor.android.mezzo.scenes.screens

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.SharedSceneEntity
import com.fenletor.android.mezzo.scenes.screens.web.WebActionTextFragmentArgs
import com.fenletor.android.mezzo.scenes.transition.WebActionUsersBundle
import com.fenletor.android.mezzo.scenes.users

/**
 * The users a notification goes to; its text is written on the next screen.
 */
class SelectUsersFragment : SceneCheckListFragment<SharedSceneEntity>(R.string.scene_web_action_users_description) {

    private val bundle: WebActionUsersBundle get() = arg("bundle")

    override fun getTitle(): String = getString(bundle.title)

    override fun getItems() = users.map { it.name to it }

    override fun onNext(checked: List<SharedSceneEntity>) {
        // The checked list is turned into an array because WebActionTextFragmentArgs takes an
        // Array.
        navigate(R.id.toWebActionTextFragment, WebActionTextFragmentArgs(bundle.type, checked.toTypedArray(), sceneBuilder).toBundle())
    }
}
