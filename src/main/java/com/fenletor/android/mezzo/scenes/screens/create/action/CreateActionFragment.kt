/*
 * Lets the user configure one scene action, received through navigation arguments, before it is
 * stored in the scene being built. onCreate hands that action to the presenter, keeps the
 * SceneBuilder, and picks a bottom section delegate from the builder's action flow. onViewCreated
 * fills the titles, wires the device and state buttons to the matching selection screens, and
 * shows duration and delay elements depending on the action's interfaces. A delay chosen in a
 * dialog comes back through the fragment result listener registered in onAttach. Leaving the
 * screen builds a copy of the SceneBuilder that adds or replaces the current action and navigates
 * with it.
 */
package com.fenletor.android.mezzo.scenes.screens.create.action

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentCreateActionBinding
import com.fenletor.android.mezzo.mvp.view.dialogFragment.duration.DurationDialogFragment
import com.fenletor.android.mezzo.mvp.view.dialogFragment.duration.TimeBundle
import com.fenletor.android.mezzo.scenes.ActionBarState
import com.fenletor.android.mezzo.scenes.getActionDevices
import com.fenletor.android.mezzo.scenes.setActionBarState
import com.fenletor.android.mezzo.scenes.showCancelSceneFlowPopup
import com.fenletor.android.mezzo.scenes.devices.Capability
import com.fenletor.android.mezzo.scenes.devices.NamedSceneEntity
import com.fenletor.android.mezzo.scenes.devices.VirtualDevice
import com.fenletor.android.mezzo.scenes.element.BinarySwitchDurationActionWrap
import com.fenletor.android.mezzo.scenes.element.BinarySwitchSceneAction
import com.fenletor.android.mezzo.scenes.element.ColorDurationActionWrap
import com.fenletor.android.mezzo.scenes.element.ColorSwitchSceneAction
import com.fenletor.android.mezzo.scenes.element.DelayAction
import com.fenletor.android.mezzo.scenes.element.DelayDurationAction
import com.fenletor.android.mezzo.scenes.element.DoorLockDurationActionWrap
import com.fenletor.android.mezzo.scenes.element.DoorLockSceneAction
import com.fenletor.android.mezzo.scenes.element.DurationAction
import com.fenletor.android.mezzo.scenes.element.MezzoLightColourSceneAction
import com.fenletor.android.mezzo.scenes.element.MezzoLightsSceneAction
import com.fenletor.android.mezzo.scenes.element.MultilevelSwitchDurationActionWrap
import com.fenletor.android.mezzo.scenes.element.MultilevelSwitchSceneAction
import com.fenletor.android.mezzo.scenes.element.RoomGroupColorControlSceneAction
import com.fenletor.android.mezzo.scenes.element.RoomGroupSceneAction
import com.fenletor.android.mezzo.scenes.element.SceneAction
import com.fenletor.android.mezzo.scenes.element.SceneDeviceAction
import com.fenletor.android.mezzo.scenes.element.SceneDeviceState
import com.fenletor.android.mezzo.scenes.element.SimpleDurationActionWrap
import com.fenletor.android.mezzo.scenes.element.TimerSceneAction
import com.fenletor.android.mezzo.scenes.element.ToggleDurationActionWrap
import com.fenletor.android.mezzo.scenes.element.ValueDurationActionWrap
import com.fenletor.android.mezzo.scenes.element.VirtualSwitchDurationActionWrap
import com.fenletor.android.mezzo.scenes.element.VirtualSwitchSceneAction
import com.fenletor.android.mezzo.scenes.element.WebSceneAction
import com.fenletor.android.mezzo.scenes.element.ZWaveAction
import com.fenletor.android.mezzo.scenes.element.ZWaveToggleSceneAction
import com.fenletor.android.mezzo.scenes.element.action.data.WebActionFullType
import com.fenletor.android.mezzo.scenes.model.ActionDeviceBundle
import com.fenletor.android.mezzo.scenes.model.ActionSceneFlow
import com.fenletor.android.mezzo.scenes.model.AddMoreActionFlow
import com.fenletor.android.mezzo.scenes.model.ChangeActionFlow
import com.fenletor.android.mezzo.scenes.model.DefaultActionFlow
import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import com.fenletor.android.mezzo.scenes.screens.colours.roomgroup.ColorFlow
import com.fenletor.android.mezzo.scenes.screens.create.bottom.ActionBottomSectionDelegate
import com.fenletor.android.mezzo.scenes.screens.create.bottom.EditBottomSectionDelegate
import com.fenletor.android.mezzo.scenes.screens.create.bottom.IBottomSectionDelegate
import com.fenletor.android.mezzo.scenes.screens.select.device.delegates.CommonSelectDeviceDelegate
import com.fenletor.android.mezzo.utils.parseFromHtml
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showHighSnackbar
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/**
 * The listener set in onAttach only receives results posted under this key; the TimeBundle itself
 * is read from the entry named by SET_TIMER_BUNDLE.
 */
private const val KEY_SET_TIMER = "SET_TIMER_RESULT_KEY"
private const val SET_TIMER_BUNDLE = "SET_TIMER_BUNDLE_KEY"
/**
 * Limit on actions already stored in the builder, checked by moveToNextIfActionLimitNotExceeded;
 * the action being edited here is not counted.
 */
private const val MAX_ACTIONS_COUNT = 7

/**
 * The view side of CreateActionPresenter; state that must survive recreation lives in the
 * presenter, while sceneBuilder and the delegate are rebuilt from navigation arguments in
 * onCreate.
 */
class CreateActionFragment : MvpAppCompatFragment(R.layout.fragment_create_action), CreateActionView {

    /**
     * Moxy keeps this presenter across configuration changes, so the action it holds outlives the
     * fragment's views.
     */
    private val presenter by moxyPresenter { CreateActionPresenter() }

    private val binding by viewBinding(FragmentCreateActionBinding::bind)
    /**
     * Assigned in onCreate; every listener and lifecycle callback after that reads it, so none may
     * run before onCreate.
     */
    private lateinit var sceneBuilder: SceneBuilder
    /**
     * Chosen in onCreate from the action flow and only bound to views in onViewCreated.
     */
    private lateinit var bottomSectionDelegate: IBottomSectionDelegate

    /**
     * Read from the presenter on each access so it reflects edits made on this screen, such as a
     * removed duration; the cast throws if the presenter holds something that is not a
     * SceneAction.
     */
    private val currentAction get() = presenter.action as SceneAction
    /**
     * A copy with the current action appended; the stored builder is left unchanged, e.g. 2 stored
     * actions give a copy with 3.
     */
    private val currentSceneBuilder get() = sceneBuilder.copy(actions = sceneBuilder.actions + currentAction)

    /**
     * Registering here means the listener exists before the fragment resumes and a pending result
     * from the delay dialog can be delivered.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The ktx setFragmentResultListener registers on parentFragmentManager, the same manager
        // the delay dialog is shown on in setupDelayElement.
        setFragmentResultListener(KEY_SET_TIMER) { _, result ->
            val timeBundle = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                result.getParcelable(SET_TIMER_BUNDLE, TimeBundle::class.java)
            } else {
                result.getParcelable<Parcelable>(SET_TIMER_BUNDLE) as? TimeBundle
            }
            // A missing or mistyped bundle is ignored and the delay stays as it was.
            timeBundle?.let {
                presenter.changeDelay(it.toDelay())
                // isReadyToAdd mirrors "no delay set" in setupDelayElement, so false switches the
                // element to its state with a delay present.
                binding.delayElement.isReadyToAdd = false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The navArgs delegate reads the destination's arguments from this fragment's argument
        // Bundle on first access.
        val navArgs: CreateActionFragmentArgs by navArgs()
        presenter.action = navArgs.action
        this.sceneBuilder = navArgs.sceneBuilder

        // ChangeActionFlow saves by replacing actionToChange with the current action,
        // AddMoreActionFlow saves by appending it, and DefaultActionFlow offers add-another
        // (subject to MAX_ACTIONS_COUNT) and review, both with the current action appended.
        sceneBuilder.actionFlow.let {
            bottomSectionDelegate = when (it) {
                is ChangeActionFlow -> {
                    // actionToChange is captured from the flow here, so the later replacement
                    // targets the action that opened this screen.
                    getEditDelegate(sceneBuilder) {
                        moveToReview(it.actionToChange, currentAction, sceneBuilder)
                    }
                }

                is AddMoreActionFlow -> {
                    getEditDelegate(sceneBuilder) {
                        moveToReview(currentAction, sceneBuilder)
                    }
                }
                is DefaultActionFlow -> {
                    ActionBottomSectionDelegate(
                        onAddClickListener = {
                            moveToNextIfActionLimitNotExceeded {
                                moveToActionType(currentSceneBuilder)
                            }
                        },
                        onReviewClickListener = {
                            moveToReview(currentSceneBuilder)
                        }
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val navController = findNavController()
        val actionFlow = sceneBuilder.actionFlow
        val addingAction = presenter.action

        // In change and add-more flows the device button goes back to the action type picker
        // instead of device selection.
        val hasButtonBack = actionFlow is ChangeActionFlow || actionFlow is AddMoreActionFlow

        // An exhaustive when expression with no else, so a new flow type fails to compile until it
        // gets a title here.
        val actionNameRes = when (actionFlow) {
            is AddMoreActionFlow, DefaultActionFlow -> R.string.scene_create_action
            is ChangeActionFlow -> R.string.scene_edit_action
        }

        // The title comes from the device or room group name where there is one, otherwise from a
        // string resource filled with the timer or switch number.
        val actionTitle = when (addingAction) {
            is SceneDeviceAction -> {
                val device = addingAction.device

                when (device) {
                    is VirtualDevice -> getString(device.nameRes)
                    is NamedSceneEntity -> device.name
                }
            }
            is RoomGroupSceneAction -> addingAction.roomGroup.name
            is ZWaveAction -> addingAction.device.name
            is TimerSceneAction -> getString(R.string.new_scene_condition_scene_timer_name, addingAction.timerNumber)
            is VirtualSwitchSceneAction -> getString(R.string.scene_virtual_switch_replaceable, addingAction.number)
            is WebSceneAction -> {
                getString(when(addingAction.type) {
                    WebActionFullType.PUSH -> R.string.new_scene_action_push_notification
                    WebActionFullType.EMAIL -> R.string.new_scene_action_email
                    WebActionFullType.REQUEST -> R.string.new_scene_action_web_request
                })
            }
        }

        // Chooses between the wording for the first action and "and then" for later ones. Editing
        // the action at index 0 gives the first-action text; index 1, or -1 when not found, gives
        // "and then". Outside the change flow an empty action list means the new action will be
        // first.
        val thenMyMessageRes = when (actionFlow) {
            is ChangeActionFlow -> if (sceneBuilder.actions.indexOf(actionFlow.actionToChange) == 0) R.string.scene_then_make_my else R.string.new_scene_condition_scene_and_then_make_my
            else -> if (sceneBuilder.actions.isEmpty()) R.string.scene_then_make_my else R.string.new_scene_condition_scene_and_then_make_my
        }

        binding.apply {
            deviceOptionButton.titleTextView.text = actionTitle
            createActionTextView.text = getString(actionNameRes)
            thenMakeMyTextView.text = getString(thenMyMessageRes)

            // Timers and the change or add-more flows return to the action type picker; a web
            // action pops this screen; every other action reopens device selection.
            deviceOptionButton.setOnClickListener {
                if (hasButtonBack || addingAction is TimerSceneAction) {
                    navController.navigate(CreateActionFragmentDirections.toActionType(sceneBuilder))
                } else {
                    when(addingAction) {
                        is WebSceneAction -> {
                            findNavController().popBackStack()
                        }
                        else -> {
                            moveToDeviceSelection(sceneBuilder)
                        }
                    }
                }
            }

            stateOptionButton.setOnClickListener {
                // The when takes the first matching branch, so an action that is both a
                // ZWaveToggleSceneAction and a ZWaveAction follows the toggle route, not the
                // capability checks.
                navController.navigate(
                    when (addingAction) {
                        is SceneDeviceAction -> {
                            getStateSelectionDirection(addingAction.device.getActions())
                        }
                        is RoomGroupSceneAction -> {
                            CreateActionFragmentDirections.toRoomGroupActionTypeSelection(
                                addingAction.roomGroup,
                                sceneBuilder
                            )
                        }
                        is ZWaveToggleSceneAction -> {
                            val device = addingAction.device
                            // A device with MultilevelSwitch gets the multilevel states even if it
                            // also has BinarySwitch.
                            val actions = if (device.capabilities.contains(Capability.MultilevelSwitch) ) {
                                device.multilevelSwitchActions
                            } else {
                                device.binarySwitchActions
                            }

                            CreateActionFragmentDirections.toStateSelection(actions, sceneBuilder)

                        }
                        is ColorSwitchSceneAction -> {
                            CreateActionFragmentDirections.toCapabilitySelection(
                                ActionSceneFlow,
                                addingAction.device,
                                sceneBuilder
                            )
                        }
                        is ZWaveAction -> {
                            val device = addingAction.device

                            // Counts only action capabilities. One capability with BinarySwitch
                            // present goes to binary states; MultilevelSwitch alone, or exactly
                            // two made up of MultilevelSwitch and BinarySwitch, goes to multilevel
                            // states; ColorSwitch alone goes to colour type selection and DoorLock
                            // alone to lock states. Anything else, such as two capabilities of
                            // DoorLock and ColorSwitch, opens capability selection.
                            val countOfActions = device.capabilities.filter { it.isActionCapability }.size

                            if (countOfActions == 1 && device.capabilities.contains(Capability.BinarySwitch)) {
                                CreateActionFragmentDirections.toStateSelection(device.binarySwitchActions, sceneBuilder)
                            } else if (
                                countOfActions == 1 && device.capabilities.contains(Capability.MultilevelSwitch) ||
                                countOfActions == 2 && device.capabilities.contains(Capability.MultilevelSwitch) && device.capabilities.contains(Capability.BinarySwitch)
                            ) {
                                CreateActionFragmentDirections.toStateSelection(device.multilevelSwitchActions, sceneBuilder)
                            } else if (
                                countOfActions == 1 && device.capabilities.contains(Capability.ColorSwitch)
                            ) {
                                val colorFlow = ColorFlow.ZWave.Default(addingAction.device)
                                CreateActionFragmentDirections.toColorTypeSelection(colorFlow, sceneBuilder)
                            } else if (
                                countOfActions == 1 && device.capabilities.contains(Capability.DoorLock)
                            ){
                                CreateActionFragmentDirections.toStateSelection(device.doorLockActions, sceneBuilder)
                            } else {
                                CreateActionFragmentDirections.toCapabilitySelection(
                                    ActionSceneFlow,
                                    addingAction.device,
                                    sceneBuilder
                                )
                            }
                        }
                        is TimerSceneAction -> {
                            CreateActionFragmentDirections.toTimerActionOptions(
                                addingAction.timerNumber,
                                sceneBuilder
                            )
                        }
                        is VirtualSwitchSceneAction -> {
                            getStateSelectionDirection(VirtualSwitchSceneAction.getActions(addingAction.number))
                        }
                        is WebSceneAction -> {
                            CreateActionFragmentDirections.toWebActionTypeFragment(sceneBuilder)
                        }
                    }
                )
            }

            // The delegate picked in onCreate inflates its own buttons into bottomSectionLayout.
            val inflater = LayoutInflater.from(requireContext())
            val bottomSectionLayout = bottomSectionLayout
            bottomSectionDelegate.setupBinding(inflater, bottomSectionLayout)

            // DelayDurationAction is tested before DurationAction, so an action with delay shows
            // both elements. A plain DurationAction hides delay and shows duration only when
            // isDurationVisible is true. Any other action hides both. The resulting flag also
            // controls the additional settings label.
            val isDurationElementVisible = when (addingAction) {
                is DelayDurationAction<*> -> {
                    setupDurationElement()
                    setupDelayElement()
                    true
                }

                is DurationAction<*> -> {
                    delayElement.isVisible = false
                    addingAction.isDurationVisible.also {
                        if (it) {
                            setupDurationElement()
                        } else {
                            durationElement.isVisible = false
                        }
                    }
                }
                else -> {
                    durationElement.isVisible = false
                    delayElement.isVisible = false
                    false
                }
            }

            additionalSettingsTextView.isVisible = isDurationElementVisible
        }

        // Fills the state button's preview for the action as it stands when the view is created.
        presenter.renderActionChanges()
    }

    /**
     * Only called from branches where the action is a DurationAction; otherwise the cast would
     * throw.
     */
    private fun setupDurationElement() {
        val durationAction = presenter.action as DurationAction<*>

        binding.durationElement.apply {
            isVisible = true

            // The element offers adding while no duration is set and removing once one is.
            isReadyToAdd = durationAction.duration == null
            onRemoveClickListener = {
                presenter.removeDuration()
            }
            // Reads presenter.action again at click time so the wrap holds the latest state. The
            // exhaustive when picks a wrap class per action type, then the duration screen opens
            // with the builder that does not yet contain this action.
            onAddClickListener = {
                val durationAction = presenter.action as DurationAction<*>
                val durationActionWrap =
                    when (durationAction) {
                        is MezzoLightColourSceneAction -> SimpleDurationActionWrap(
                            durationAction
                        )

                        is MezzoLightsSceneAction -> ValueDurationActionWrap(durationAction)

                        is RoomGroupColorControlSceneAction -> {
                            ColorDurationActionWrap(durationAction)
                        }

                        is BinarySwitchSceneAction -> {
                            BinarySwitchDurationActionWrap(durationAction)
                        }

                        is ZWaveToggleSceneAction -> {
                            ToggleDurationActionWrap(durationAction)
                        }

                        is MultilevelSwitchSceneAction -> {
                            MultilevelSwitchDurationActionWrap(durationAction)
                        }

                        is ColorSwitchSceneAction -> {
                            ColorDurationActionWrap(durationAction)
                        }

                        is DoorLockSceneAction -> {
                            DoorLockDurationActionWrap(durationAction)
                        }
                        is VirtualSwitchSceneAction -> {
                            VirtualSwitchDurationActionWrap(durationAction)
                        }
                    }

                findNavController().navigate(
                    CreateActionFragmentDirections.toDuration(durationActionWrap, sceneBuilder)
                )
            }
        }
    }

    /**
     * Only called for DelayDurationAction, so the cast holds.
     */
    private fun setupDelayElement() {
        val delayAction = presenter.action as DelayDurationAction<*>

        binding.delayElement.apply {
            isVisible = true

            // True while no delay is set; the result listener in onAttach sets it to false once a
            // delay arrives.
            isReadyToAdd = delayAction.delay == null
            onRemoveClickListener = {
                presenter.changeDelay(delay = null)
            }
            onAddClickListener = {
                val delayAction = presenter.action as DelayAction

                val dialog = DurationDialogFragment.getInstance(
                    title = getString(R.string.scene_set_time_delay),
                    initTime = delayAction.delay?.toTimeBundle() ?: TimeBundle(0, 0, 0, 0),
                    maxTime = TimeBundle(3, 23, 59, 59))

                dialog.show(parentFragmentManager, "delayDialog")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Both the back and cancel buttons follow the builder's isCancelShown flag.
        setActionBarState(
            ActionBarState(
                title = getString(R.string.new_scene_condition_scene_create_a_scene),
                isBackShown = sceneBuilder.isCancelShown,
                isCancelShown = sceneBuilder.isCancelShown
            )
        )
    }

    /**
     * Cancel returns to review with the builder as received, so the current action is dropped. In
     * the change flow a confirmation popup appears first, but only when the edited action differs
     * from the one being replaced.
     */
    private fun getEditDelegate(sceneBuilder: SceneBuilder, onSaveClicked: () -> Unit) = EditBottomSectionDelegate(
        onCancelClickListener = {
            val actionFlow = sceneBuilder.actionFlow
            if (actionFlow is ChangeActionFlow && actionFlow.actionToChange != currentAction) {
                showCancelSceneFlowPopup {
                    moveToReview(sceneBuilder)
                }
            } else {
                moveToReview(sceneBuilder)
            }
        },
        onSaveClickListener = onSaveClicked
    )

    /**
     * The device list comes from getActionDevices, wrapped so the selection screen can carry the
     * builder onward.
     */
    private fun moveToDeviceSelection(sceneBuilder: SceneBuilder) {
        findNavController().navigate(
            CreateActionFragmentDirections.toDeviceSelection(delegate = CommonSelectDeviceDelegate(deviceBundle = ActionDeviceBundle(getActionDevices()), sceneBuilder = sceneBuilder))
        )
    }

    private fun moveToActionType(sceneBuilder: SceneBuilder) {
        findNavController().navigate(CreateActionFragmentDirections.toActionType(sceneBuilder))
    }

    private fun moveToReview(sceneBuilder: SceneBuilder) {
        findNavController().navigate(CreateActionFragmentDirections.toReview(sceneBuilder))
    }

    /**
     * Replaces the edited action in place via getChangedActions and resets the flow to
     * DefaultActionFlow, so review treats the scene as a normal draft.
     */
    private fun moveToReview(actionToChange: SceneAction, newAction: SceneAction, sceneBuilder: SceneBuilder) {
        return moveToReview(sceneBuilder.copy(actions = sceneBuilder.getChangedActions(actionToChange, newAction), actionFlow = DefaultActionFlow))
    }

    /**
     * Appends the new action at the end of the list and also resets the flow to DefaultActionFlow.
     */
    private fun moveToReview(action: SceneAction, sceneBuilder: SceneBuilder) {
        sceneBuilder.copy(actions = sceneBuilder.actions + action, actionFlow = DefaultActionFlow).let(::moveToReview)
    }

    /**
     * The state list is passed as an array because the navigation action takes an array argument.
     */
    private fun getStateSelectionDirection(states: List<SceneDeviceState>): NavDirections {
        return CreateActionFragmentDirections.toStateSelection(
            states.toTypedArray(),
            sceneBuilder
        )
    }

    /**
     * getPreview builds an HTML string for the current context, which parseFromHtml turns into
     * styled text for the state button.
     */
    override fun renderActionChanges(action: SceneAction) {
        binding.stateOptionButton.titleTextView.text = requireContext()
            .let(action::getPreview)
            .parseFromHtml()
    }

    /**
     * Compares stored actions only: with 6 stored the user may add one more, while with 7 stored
     * the snackbar is shown and navigation is skipped.
     */
    private fun moveToNextIfActionLimitNotExceeded(navigationFunction: () -> Unit) {
        if (sceneBuilder.actions.size < MAX_ACTIONS_COUNT) {
            navigationFunction()
        } else {
            binding.coordinatorLayout.showHighSnackbar(R.string.scene_messages_actions_maximum_error, 0)
        }
    }
}
