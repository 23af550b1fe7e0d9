/*
 * Lets the user pick a timed duration for one scene action and what the device should do once it
 * ends, then moves on to action creation. The presenter holds the navigation args, the duration
 * and the scene action, and the fragment reads all of them from it. The order of callbacks
 * matters: onAttach registers the dialog result listener, onCreate copies the args into the
 * presenter, and onStart and onViewCreated then read those args back. The duration dialog's result
 * updates presenter.duration, and the presenter drives render to refresh the three buttons.
 */
package com.fenletor.android.mezzo.scenes.screens.adjust.duration

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import by.kirich1409.viewbindingdelegate.viewBinding

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentDurationBinding
import com.fenletor.android.mezzo.mvp.view.dialogFragment.duration.DurationDialogFragment
import com.fenletor.android.mezzo.mvp.view.dialogFragment.duration.TimeBundle
import com.fenletor.android.mezzo.scenes.ActionBarState
import com.fenletor.android.mezzo.scenes.setActionBarState
import com.fenletor.android.mezzo.scenes.element.BinarySwitchSceneAction
import com.fenletor.android.mezzo.scenes.element.ColorSwitchSceneAction
import com.fenletor.android.mezzo.scenes.element.DoorLockSceneAction
import com.fenletor.android.mezzo.scenes.element.HealthySceneAction
import com.fenletor.android.mezzo.scenes.element.MezzoLightColourSceneAction
import com.fenletor.android.mezzo.scenes.element.MezzoLightsSceneAction
import com.fenletor.android.mezzo.scenes.element.MultilevelSwitchSceneAction
import com.fenletor.android.mezzo.scenes.element.RoomGroupColorControlSceneAction
import com.fenletor.android.mezzo.scenes.element.VirtualSwitchSceneAction
import com.fenletor.android.mezzo.scenes.element.ZWaveToggleSceneAction
import com.fenletor.android.mezzo.scenes.element.action.data.IDurationValue
import com.fenletor.android.mezzo.scenes.element.action.data.VirtualSwitchValue
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoDuration
import com.fenletor.android.mezzo.scenes.screens.ActionExtendedFlow
import com.fenletor.android.mezzo.scenes.screens.colours.roomgroup.ColorFlow
import com.fenletor.android.mezzo.utils.parseFromHtml

import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

class AdjustDurationFragment : MvpAppCompatFragment(R.layout.fragment_duration), AdjustDurationView {

    /**
     * Created through Moxy, so the presenter and its duration are owned by Moxy rather than by
     * this fragment instance.
     */
    private val presenter by moxyPresenter { AdjustDurationPresenter() }
    private val binding by viewBinding<FragmentDurationBinding>()

    override fun onStart() {
        super.onStart()
        setActionBarState(
            ActionBarState(
                getString(R.string.new_scene_condition_scene_create_a_scene),
                true,
                presenter.args.sceneBuilder.isCancelShown
            )
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered in onAttach so the listener already exists before the duration dialog, shown
        // on the same parent fragment manager, can post a result.
        setFragmentResultListener("SET_TIMER_RESULT_KEY") { _, bundle ->
            val timeBundle = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                // API 33 and later use the type-safe overload; older versions fall back to the
                // deprecated call with a safe cast. A missing or wrongly typed bundle gives null
                // and is ignored.
                bundle.getParcelable("SET_TIMER_BUNDLE_KEY", TimeBundle::class.java)
            else
                @Suppress("DEPRECATION")
                bundle.getParcelable("SET_TIMER_BUNDLE_KEY") as? TimeBundle
            timeBundle?.let {
                // Builds a new duration from the picked time and replaces the old one, keeping
                // whatever else fromTimeBundle carries over from the current value.
                presenter.duration = presenter.duration.fromTimeBundle(it)
            }
        }
    }

    /**
     * Read lazily from the fragment arguments; onCreate is its first use.
     */
    private val args by navArgs<AdjustDurationFragmentArgs>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onStart and onViewCreated, because both read presenter.args.
        presenter.args = args
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.renderDuration()
        // Destructures the args into the wrapped action and the scene builder; the action is taken
        // from the args, not from the presenter's current scene action.
        val (actionWrap, sceneBuilder) = presenter.args
        val action = actionWrap.action
        when (action) {
            is MezzoLightColourSceneAction -> {
                val color = ContextCompat.getColor(
                    requireContext(),
                    R.color.button_description_text_color
                )
                // The button stays enabled but looks inert: the arrow is hidden, the text is
                // greyed and taps are ignored. The ZWave toggle branch disables it outright.
                binding.afterDurationButton.run {
                    arrowImageView.visibility = View.INVISIBLE
                    contentTextView.setTextColor(color)
                    isClickable = false
                }
            }
            is ZWaveToggleSceneAction -> {
                binding.afterDurationButton.isEnabled = false
            }
            is MezzoLightsSceneAction -> {
                binding.afterDurationButton.setOnClickListener {
                    // On tap, presenter.sceneAction is read and cast to the same subtype as the
                    // args action. If the presenter held a different subtype, the cast would throw
                    // ClassCastException.
                    val directions = AdjustDurationFragmentDirections.toValueAfterSelection(
                        action.durationValues.toList().toTypedArray(),
                        presenter.sceneAction as MezzoLightsSceneAction,
                        sceneBuilder
                    )
                    findNavController().navigate(directions)
                }
            }
            is RoomGroupColorControlSceneAction -> {
                binding.afterDurationButton.setOnClickListener {
                    val directions = AdjustDurationFragmentDirections.toColourTypeSelection(
                        ColorFlow.RoomGroup.Duration(presenter.sceneAction as RoomGroupColorControlSceneAction),
                        sceneBuilder
                    )
                    findNavController().navigate(directions)
                }
            }
            is BinarySwitchSceneAction -> {
                binding.afterDurationButton.setOnClickListener {
                    val directions = AdjustDurationFragmentDirections.toValueAfterSelection(
                        action.durationValues.toList().toTypedArray(),
                        presenter.sceneAction as BinarySwitchSceneAction,
                        sceneBuilder
                    )
                    findNavController().navigate(directions)
                }
            }
            is MultilevelSwitchSceneAction -> {
                binding.afterDurationButton.setOnClickListener {
                    val directions = AdjustDurationFragmentDirections.toMultilevelSwitch(
                        ActionExtendedFlow.Duration(presenter.sceneAction as MultilevelSwitchSceneAction),
                        sceneBuilder
                    )
                    findNavController().navigate(directions)
                }
            }
            is ColorSwitchSceneAction -> {
                binding.afterDurationButton.setOnClickListener {
                    val directions = AdjustDurationFragmentDirections.toColourTypeSelection(
                        ColorFlow.ZWave.Duration(presenter.sceneAction as ColorSwitchSceneAction),
                        sceneBuilder
                    )
                    findNavController().navigate(directions)
                }
            }
            is DoorLockSceneAction -> {
                binding.afterDurationButton.setOnClickListener {
                    val directions = AdjustDurationFragmentDirections.toValueAfterSelection(
                        action.durationValues.toList().toTypedArray(),
                        presenter.sceneAction as DoorLockSceneAction,
                        sceneBuilder
                    )
                    findNavController().navigate(directions)
                }
            }
            is VirtualSwitchSceneAction -> {
                // A toggle has no fixed end state to choose, so the follow-up button is disabled.
                // Any other value offers OFF and ON as the choices for after the duration.
                if (action.value == VirtualSwitchValue.TOGGLE) {
                    binding.afterDurationButton.isEnabled = false
                } else {
                    binding.afterDurationButton.setOnClickListener {
                        val directions = AdjustDurationFragmentDirections.toValueAfterSelection(
                            listOf<IDurationValue>(VirtualSwitchValue.OFF, VirtualSwitchValue.ON).toTypedArray(),
                            presenter.sceneAction as VirtualSwitchSceneAction,
                            sceneBuilder
                        )
                        findNavController().navigate(directions)
                    }
                }
            }
        }.let {}
        binding.durationButton.setOnClickListener {
            presenter.showDurationDialog()
        }
        binding.nextButton.setOnClickListener {
            // The nullable cast passes a null scene action through unchanged, but a non-null
            // action that is not a HealthySceneAction throws.
            val directions = AdjustDurationFragmentDirections.toActionCreation(
                presenter.sceneAction as HealthySceneAction?, sceneBuilder
            )
            findNavController().navigate(directions)
        }
    }

    /**
     * Called by the presenter with the current duration. The after-duration text is parsed as HTML
     * so it can carry markup.
     */
    override fun render(duration: MezzoDuration) {
        binding.run {
            durationButton.contentTextView.text =
                duration.getFullDurationString(requireContext()).trim()
            afterDurationButton.contentTextView.text =
                duration.getValueAfterString(requireContext()).parseFromHtml()
            // Next stays disabled while the duration is empty, so an action cannot be created
            // without a duration.
            nextButton.isEnabled = !duration.isEmpty
        }
    }

    override fun showDurationDialog(time: TimeBundle) {
        // Passes the current time along with a fixed TimeBundle(3, 23, 59, 59) to the dialog. The
        // chosen value comes back through the listener registered in onAttach.
        DurationDialogFragment
            .getInstance(
                getString(R.string.new_scene_action_set_time_duration_title),
                time,
                TimeBundle(3, 23, 59, 59)
            ).show(parentFragmentManager, "actionDurationDialog")
    }
}
