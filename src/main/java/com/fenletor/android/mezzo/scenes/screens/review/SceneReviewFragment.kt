/*
 * A Moxy fragment that shows a scene being created or edited: a name field, the lists of
 * conditions and actions, buttons to add more of each, and a submit button. The presenter is built
 * from the navigation arguments and calls render with a SceneBuilder. render fills the name once,
 * attaches fresh adapters from the presenter and wires the buttons. On submit the typed name is
 * checked against limits that depend on the hub's firmware, then the presenter is asked to save or
 * update. The presenter drives the move methods, which wrap the builder in a delegate or direction
 * and navigate, and it calls block and unblock around pending work.
 */
package com.fenletor.android.mezzo.scenes.screens.review

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentSceneReviewBinding
import com.fenletor.android.mezzo.scenes.ActionBarState
import com.fenletor.android.mezzo.scenes.element.AnotherSceneCondition
import com.fenletor.android.mezzo.scenes.element.BrokenSceneAction
import com.fenletor.android.mezzo.scenes.element.BrokenSceneCondition
import com.fenletor.android.mezzo.scenes.element.HealthySceneAction
import com.fenletor.android.mezzo.scenes.element.StatefulSceneCondition
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.getAllConditionTypes
import com.fenletor.android.mezzo.scenes.getOnCancelClickedDefault
import com.fenletor.android.mezzo.scenes.getOnCancelClickedImmediateFinish
import com.fenletor.android.mezzo.scenes.getScenes
import com.fenletor.android.mezzo.scenes.model.AddMoreActionFlow
import com.fenletor.android.mezzo.scenes.model.AddMoreConditionFlow
import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import com.fenletor.android.mezzo.scenes.screens.create.condition.AnotherSceneConditionDelegate
import com.fenletor.android.mezzo.scenes.screens.create.condition.DeviceConditionDelegate
import com.fenletor.android.mezzo.scenes.screens.create.condition.IConditionDelegate
import com.fenletor.android.mezzo.scenes.screens.create.condition.UserTriggerConditionDelegate
import com.fenletor.android.mezzo.scenes.setActionBarState
import com.fenletor.android.mezzo.scenes.setOnCancelClicked
import com.fenletor.android.mezzo.scenes.ui.adapter.ReviewEditActionAdapter
import com.fenletor.android.mezzo.scenes.ui.adapter.ReviewEditConditionAdapter
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showHighSnackbar
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

class SceneReviewFragment :
    MvpAppCompatFragment(R.layout.fragment_scene_review),
    SceneReviewView {

    private val args: SceneReviewFragmentArgs by navArgs()
    @OptIn(KoinInternalApi::class)
    private val presenter by moxyPresenter {
        // The builder from the navigation arguments is handed to the presenter when it is
        // created, which drives render.
        SceneReviewPresenter(
            getKoinScope().get()
        ).apply { sceneBuilder = args.sceneBuilder }
    }
    private val binding by viewBinding(FragmentSceneReviewBinding::bind)

    /**
     * Assigned only in render, so blockAllButtons or unblockAllButtons called before the first
     * render would throw UninitializedPropertyAccessException.
     */
    private lateinit var conditionsAdapter: ReviewEditConditionAdapter
    private lateinit var actionsAdapter: ReviewEditActionAdapter

    /**
     * Read live from the field, untrimmed, so it is only usable while the view exists.
     */
    private val name: String get() = binding.nameSceneEditText.text.toString()

    /**
     * Stops repeated render calls from overwriting what the user has typed with the builder's
     * name. It is reset in onDestroyView so a recreated view gets the name filled again.
     */
    private var isNameShown = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    }

    override fun onStart() {
        super.onStart()
        // The title and cancel handler are set here and the handler is replaced again in onStop,
        // so the custom handler applies only while this screen is started.
        setActionBarState(
            ActionBarState(
                getString(R.string.new_scene_condition_scene_create_a_scene),
                false,
                true
            )
        )

        setOnCancelClicked {
            // The chosen handler is fetched and invoked at once: it finishes immediately when the
            // builder reports no popup is needed, otherwise it runs the default behaviour.
            if (!presenter.sceneBuilder.isNeededToShowCancelPopup()) getOnCancelClickedImmediateFinish()()
            else getOnCancelClickedDefault()()
            true
        }
    }

    override fun onStop() {
        super.onStop()
        // Restores the default so later screens do not inherit this screen's cancel decision.
        setOnCancelClicked(getOnCancelClickedDefault())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapters are detached here because the fragment can outlive its view, and render
        // attaches new ones when the view comes back.
        binding.conditionsRecyclerView.adapter = null
        binding.actionsRecyclerView.adapter = null
        isNameShown = false
    }

    override fun finishActivity() {
        requireActivity().finish()
    }

    override fun blockAllButtons() {
        binding.buttonProgress.isVisible = true
        conditionsAdapter.blockAllButtons()
        with(binding.addMoreConditionsButton) {
            isEnabled = false
        }
        actionsAdapter.blockAllButtons()
        with(binding.addMoreActionsButton) {
            isEnabled = false
        }
        with(binding.submitButton) {
            isEnabled = false
            // The label is cleared while the progress indicator shows, and unblockAllButtons sets
            // scene_submit back.
            text = null
        }
    }

    override fun unblockAllButtons(sceneBuilder: SceneBuilder) {
        binding.buttonProgress.isGone = true
        conditionsAdapter.unblockAllButtons()
        actionsAdapter.unblockAllButtons()
        with(binding.submitButton) {
            isEnabled = true
            setText(R.string.scene_submit)
        }
        // The add-more buttons go through the same size cap as render instead of being enabled
        // outright.
        setAddMoreButtonsEnabled(sceneBuilder)
    }

    /**
     * Each call builds new adapters and replaces every click listener, so the listeners always use
     * the builder from the latest render.
     */
    override fun render(sceneBuilder: SceneBuilder) {

        with(binding.nameSceneEditText) {
            if (!isNameShown) {
                setText(sceneBuilder.name)
                setSelection(checkNotNull(text).length)
                isNameShown = true
            }
        }

        conditionsAdapter = presenter.getConditionAdapter(requireContext())
        with(binding.conditionsRecyclerView) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = conditionsAdapter
        }

        actionsAdapter = presenter.getActionAdapter(requireContext())
        with(binding.actionsRecyclerView) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = actionsAdapter
        }

        // Name is saved to the presenter before leaving, and its builder is the one passed on, so
        // typed text is not lost. The copy marks the add-more flow and asks for scrolling to the
        // end on return.
        binding.addMoreConditionsButton.setOnClickListener {
            saveName()
            // Adding conditions always starts with Operand.AND and offers every condition type.
            val directions = SceneReviewFragmentDirections.toConditionType(
                Operand.AND,
                getAllConditionTypes(),
                presenter.sceneBuilder.copy(conditionFlow = AddMoreConditionFlow, shouldScrollToEnd = true)
            )
            findNavController().navigate(directions)
        }

        binding.addMoreActionsButton.setOnClickListener {
            saveName()
            val directions = SceneReviewFragmentDirections.toActionType(
                presenter.sceneBuilder.copy(actionFlow = AddMoreActionFlow, shouldScrollToEnd = true)
            )
            findNavController().navigate(directions)
        }
        setAddMoreButtonsEnabled(sceneBuilder)

        binding.submitButton.setOnClickListener {
            // The name is trimmed before every check and before it is stored in the builder.
            val editedName = name.trim()
            // The stored name of the scene being edited; the builder's name is the typed one once
            // an add-more or edit button has saved it.
            val oldName = getScenes().firstOrNull { it.number == sceneBuilder.number }?.name
            val builder = sceneBuilder.copy(name = editedName)
            // Example: on a legacy hub the limits are 30 scenes and 16 characters, otherwise 64
            // and 24. A legacy hub and the 19-character name "Evening lights long" fail the length
            // check and show the error with 16.
            val limit =
                if (HubManager.requireHub().hasLegacyFirmware()) MAX_SCENES_LIMIT_LEGACY else MAX_SCENES_LIMIT
            val nameLengthLimit =
                if (HubManager.requireHub().hasLegacyFirmware()) NAME_SIZE_LIMIT_LEGACY else NAME_SIZE_LIMIT
            // The checks run in a fixed order: blank or too long, then the character set, then the
            // scene count, then uniqueness, and only then save for a new scene or update for one
            // being edited.
            if (editedName.isNotBlank() && editedName.length <= nameLengthLimit) {
                if (!ALPHA_NUMERIC_REGEX.matches(editedName))
                    binding.coordinatorLayout.showLongSnackbar(R.string.scene_messages_scene_alphanumeric)
                else if (getScenes().size >= limit && !sceneBuilder.isEditing)
                    binding.coordinatorLayout.showHighSnackbar(R.string.scene_messages_scenes_maximum_error, 0)
                else if (!isSceneNameUnique(editedName, oldName))
                    binding.coordinatorLayout.showLongSnackbar(R.string.scene_messages_name_used_for_another_scene)
                else if (!sceneBuilder.isEditing) presenter.saveScene(builder)
                else presenter.updateScene(builder)
            } else {
                binding.coordinatorLayout.showLongSnackbar(
                    getString(
                        R.string.scene_messages_scene_wrong_name_error,
                        nameLengthLimit
                    )
                )
            }
        }
        // Submit stays disabled while any condition is a BrokenSceneCondition or any action is a
        // BrokenSceneAction.
        binding.submitButton.isEnabled =
            sceneBuilder.conditions.filterIsInstance<BrokenSceneCondition>()
                .isEmpty() && sceneBuilder.actions.filterIsInstance<BrokenSceneAction>().isEmpty()
    }

    companion object {
        /**
         * Allows only ASCII letters, digits and whitespace; blank names are rejected earlier by
         * isNotBlank.
         */
        private val ALPHA_NUMERIC_REGEX = Regex("^[a-zA-Z0-9\\s]*$")
        private const val NAME_SIZE_LIMIT = 24
        private const val MAX_SCENES_LIMIT = 64
        private const val NAME_SIZE_LIMIT_LEGACY = 16
        private const val MAX_SCENES_LIMIT_LEGACY = 30
    }

    /**
     * The move methods are called from the presenter to open an existing element for editing or to
     * start a new one.
     */
    override fun moveToUserTriggerCondition(operand: Operand, sceneBuilder: SceneBuilder) {
        val delegate = UserTriggerConditionDelegate(operand, sceneBuilder)
        moveToCondition(delegate)
    }

    override fun moveToDeviceCondition(
        condition: StatefulSceneCondition,
        sceneBuilder: SceneBuilder
    ) {
        val delegate = DeviceConditionDelegate(condition, sceneBuilder)
        moveToCondition(delegate)
    }

    /**
     * Shared by the three condition kinds: each wraps the condition and builder in its own
     * IConditionDelegate.
     */
    private fun moveToCondition(delegate: IConditionDelegate) {
        val directions = SceneReviewFragmentDirections.toConditionCreation(
            delegate
        )
        findNavController().navigate(directions)
    }

    override fun moveToAnotherSceneCondition(
        condition: AnotherSceneCondition,
        sceneBuilder: SceneBuilder
    ) {
        val delegate = AnotherSceneConditionDelegate(condition, sceneBuilder)
        moveToCondition(delegate)
    }

    override fun moveToAction(action: HealthySceneAction, sceneBuilder: SceneBuilder) {
        val directions = SceneReviewFragmentDirections.toAction(action, sceneBuilder)
        findNavController().navigate(directions)
    }

    override fun moveToActionType(sceneBuilder: SceneBuilder) {
        val directions = SceneReviewFragmentDirections.toActionType(sceneBuilder)
        findNavController().navigate(directions)
    }

    /**
     * Unlike the add-more button, the builder is passed on unchanged, with no flow marker or
     * scroll request.
     */
    override fun moveToConditionType(operand: Operand, sceneBuilder: SceneBuilder) {
        val directions = SceneReviewFragmentDirections.toConditionType(
            conditionOperand = operand,
            availableConditionTypes = getAllConditionTypes(),
            sceneBuilder = sceneBuilder
        )
        findNavController().navigate(directions)
    }

    override fun showSnackBar(message: Int) {
        binding.coordinatorLayout.showLongSnackbar(message)
    }

    /**
     * Each list is capped at 8. Example: with 7 conditions the button is enabled, and after the
     * eighth it is disabled.
     */
    private fun setAddMoreButtonsEnabled(sceneBuilder: SceneBuilder) {
        binding.addMoreConditionsButton.isEnabled = sceneBuilder.conditions.size < 8
        binding.addMoreActionsButton.isEnabled = sceneBuilder.actions.size < 8
    }

    /**
     * Overridden from the view interface, so the presenter can also ask for the current text to be
     * stored before it navigates.
     */
    override fun saveName() {
        presenter.saveName(name)
    }

    /**
     * Names are compared case-insensitively after trimming. A null oldName, also produced when the
     * builder's number matches no stored scene, is treated as creating a new scene.
     */
    private fun isSceneNameUnique(
        sceneName: String,
        oldName: String?
    ): Boolean {
        val sameNameScenes = getScenes().filter {
            it.name.lowercase().trim() == sceneName.lowercase().trim()
        }
        return when {
            sameNameScenes.isEmpty() -> true
            oldName == null -> false // we're creating a new scene
            // Example: editing "Morning" and keeping "Morning" finds only that scene and matches
            // oldName, so it is true. Typing "morning" finds the same scene but differs from
            // oldName in case, so it is false.
            sameNameScenes.size == 1 -> sceneName == oldName // we're editing an existing scene
            else -> false
        }
    }
}
