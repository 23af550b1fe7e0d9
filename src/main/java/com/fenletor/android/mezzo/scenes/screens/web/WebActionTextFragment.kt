/*
 * Collects the message text for an email or push web action, then forwards it to the
 * action-creation screen. The navigation args supply the channel type, the target users and the
 * scene builder. The type sets the character limit, which the input counter and helper text show.
 * An after-text-changed listener keeps the next button enabled only while the text fits that
 * limit. A click wraps the text and users into a WebSceneAction and navigates on, passing the
 * builder along unchanged.
 */
package com.fenletor.android.mezzo.scenes.screens.web

import android.os.Bundle
import android.view.View
import androidx.core.widget.doAfterTextChanged
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentWebActionTextBinding
import com.fenletor.android.mezzo.scenes.ActionBarState
import com.fenletor.android.mezzo.scenes.element.WebSceneAction
import com.fenletor.android.mezzo.scenes.element.action.data.WebActionFullType
import com.fenletor.android.mezzo.scenes.setActionBarState
import com.fenletor.mezzo.sharedAndroidUI.view.BaseFragment

class WebActionTextFragment : BaseFragment(R.layout.fragment_web_action_text) {

    private val args: WebActionTextFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(FragmentWebActionTextBinding.bind(view)) {
            // Destructuring binds the generated args by position, not by name, so it follows the
            // declaration order of the navigation arguments.
            val (type, entities, sceneBuilder) = args

            // The limit depends on the channel: for example, PUSH allows 50 characters and EMAIL
            // allows 1000.
            val maxCharactersCount = when (type) {
                WebActionType.EMAIL -> EMAIL_MAX_CHARS
                WebActionType.PUSH -> PUSH_MAX_CHARS
            }

            textInputLayout.apply {
                // The counter only displays the count and lets typing go past the limit; the
                // next-button rule is what blocks overlong text.
                counterMaxLength = maxCharactersCount
                helperText = getString(
                    R.string.scene_web_action_characters_restriction,
                    maxCharactersCount
                )
            }

            textInputEditText.doAfterTextChanged {
                // A null length fails the range check. For PUSH, 0 characters disables the button,
                // 1 to 50 enables it, and 51 disables it again.
                nextButton.isEnabled = it?.length in MIN_CHARS..maxCharactersCount
            }

            nextButton.setOnClickListener {
                // Maps the screen-level type onto the action model's type; adding a WebActionType
                // value requires a branch here too.
                val action = when(type) {
                    WebActionType.EMAIL -> WebActionFullType.EMAIL
                    WebActionType.PUSH -> WebActionFullType.PUSH
                }

                val webSceneAction = WebSceneAction(
                    type = action,
                    text = textInputEditText.text.toString(),
                    users = entities.toList()
                )

                val nextScreenAction = WebActionTextFragmentDirections.toActionCreation(
                    action = webSceneAction,
                    builder = sceneBuilder
                )

                findNavController().navigate(nextScreenAction)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Set in onStart so the bar is restored whenever this screen becomes visible again, such
        // as after returning from the next screen.
        setActionBarState(
            ActionBarState(
                title = getString(R.string.new_scene_condition_scene_create_a_scene),
                isBackShown = true,
                isCancelShown = args.sceneBuilder.isCancelShown
            )
        )
    }

    companion object {
        private const val EMAIL_MAX_CHARS = 1000
        private const val PUSH_MAX_CHARS = 50
        private const val MIN_CHARS = 1
    }
}
