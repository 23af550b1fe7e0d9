/*
 * Lets the user pick push or email as the web action channel, then navigates to user selection for
 * that channel. Email navigates at once. Push first goes through NotificationsPermissionDelegate,
 * and both callbacks it is given lead to push user selection. The scene builder from the
 * navigation args is passed forward untouched and also decides whether the action bar shows
 * cancel.
 */
package com.fenletor.android.mezzo.scenes.screens.web

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentWebActionChoiceBinding
import com.fenletor.android.mezzo.scenes.ActionBarState
import com.fenletor.android.mezzo.scenes.setActionBarState
import com.fenletor.android.mezzo.scenes.transition.WebActionUsersBundle
import com.fenletor.android.mezzo.utils.pushes.NotificationsPermissionDelegate
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.DisposableManager
import com.fenletor.mezzo.sharedAndroidUI.view.BaseFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable

class WebActionTypeFragment : BaseFragment(R.layout.fragment_web_action_choice), DisposableManager {

    /**
     * Provided to satisfy DisposableManager; no subscriptions are added to it in this class.
     */
    override val compositeDisposable = CompositeDisposable()
    private val args: WebActionTypeFragmentArgs by navArgs()

    /**
     * Created at construction with the fragment itself. Both callbacks are identical, so push
     * navigation happens whichever one the delegate invokes.
     */
    private val notificationsPermissionDelegate =
        NotificationsPermissionDelegate(
            this,
            { moveToUserSelection(WebActionType.PUSH) },
            { moveToUserSelection(WebActionType.PUSH) }
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(FragmentWebActionChoiceBinding.bind(view)) {
            pushNotificationButton.setOnClickListener {
                notificationsPermissionDelegate.checkPermissions(this@WebActionTypeFragment)
            }

            emailButton.setOnClickListener {
                moveToUserSelection(WebActionType.EMAIL)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        setActionBarState(
            ActionBarState(
                title = getString(R.string.new_scene_action_select_notification_type),
                isBackShown = true,
                isCancelShown = args.sceneBuilder.isCancelShown
            )
        )
    }

    private fun moveToUserSelection(type: WebActionType) {
        // The bundle carries the chosen type plus title and description string resources that the
        // user-selection screen displays.
        val bundle = WebActionUsersBundle(
            type,
            R.string.new_scene_condition_scene_create_a_scene,
            R.string.scene_web_action_users_description
        )
        val action = WebActionTypeFragmentDirections.toSelectUsersFragment(
            bundle = bundle,
            sceneBuilder = args.sceneBuilder
        )
        findNavController().navigate(action)
    }
}
