/*
 * Shows one scene condition while it is being created or edited, then routes the user onward
 * according to the scene builder's condition flow. The navigation args supply a delegate that
 * carries both the condition and the builder. onCreate picks the bottom-bar delegate once, and
 * onViewCreated lets the delegate inflate its nested view and then wires that bottom bar. Every
 * exit navigates with a copied SceneBuilder rather than changing the current one. The default and
 * add-more flows append the shown condition, while the change flow swaps it in for the condition
 * being edited.
 */
package com.fenletor.android.mezzo.scenes.screens.create.condition

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentConditionBinding
import com.fenletor.android.mezzo.scenes.ActionBarState
import com.fenletor.android.mezzo.scenes.getAllConditionTypes
import com.fenletor.android.mezzo.scenes.setActionBarState
import com.fenletor.android.mezzo.scenes.showCancelSceneFlowPopup
import com.fenletor.android.mezzo.scenes.element.SceneCondition
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.model.AddMoreConditionFlow
import com.fenletor.android.mezzo.scenes.model.ChangeConditionFlow
import com.fenletor.android.mezzo.scenes.model.DefaultConditionFlow
import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import com.fenletor.android.mezzo.scenes.screens.create.bottom.ConditionBottomSectionDelegate
import com.fenletor.android.mezzo.scenes.screens.create.bottom.EditBottomSectionDelegate
import com.fenletor.android.mezzo.scenes.screens.create.bottom.IBottomSectionDelegate
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showHighSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.BaseFragment

class ConditionFragment : BaseFragment(R.layout.fragment_condition) {

    private val binding by viewBinding(FragmentConditionBinding::bind)

    private val args: ConditionFragmentArgs by navArgs()

    /**
     * Read from the navigation args on every access, so the condition and builder below always
     * reflect the args this fragment was opened with.
     */
    private val delegate: IConditionDelegate
        get() = args.delegate
    private val condition: SceneCondition get() = delegate.condition
    private val sceneBuilder: SceneBuilder get() = delegate.sceneBuilder

    /**
     * Assigned in onCreate, which the fragment lifecycle runs before onViewCreated reads it in the
     * setupBinding call.
     */
    private lateinit var bottomSectionDelegate: IBottomSectionDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built once and shared by the AND, OR, Next and add-more save paths; for example, a
        // builder holding 2 conditions yields a copy holding 3, with the shown condition last.
        val updatedSceneBuilder =
            sceneBuilder.copy(conditions = sceneBuilder.conditions + condition)
        // Exhaustive over the three flows, so a new flow type must be handled here and in the
        // heading choice below.
        bottomSectionDelegate = when (val conditionFlow = sceneBuilder.conditionFlow) {
            DefaultConditionFlow -> ConditionBottomSectionDelegate(
                onAndClicked = {
                    moveToNextIfConditionLimitNotExceeded {
                        moveToConditionType(
                            Operand.AND,
                            updatedSceneBuilder
                        )
                    }
                },
                onOrClicked = {
                    moveToNextIfConditionLimitNotExceeded {
                        moveToConditionType(
                            Operand.OR,
                            updatedSceneBuilder
                        )
                    }
                },
                onNextClicked = {
                    moveToActionType(updatedSceneBuilder)
                }
            )
            // Saving appends the shown condition and returns to review, while cancelling returns
            // with the builder unchanged.
            AddMoreConditionFlow -> getEditDelegate {
                moveToReview(updatedSceneBuilder)
            }
            is ChangeConditionFlow -> getEditDelegate {
                // Uses the original builder rather than the appended copy, because the edited
                // condition replaces an existing entry instead of being added.
                moveToReview(conditionFlow.conditionToChange, condition, sceneBuilder)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val layoutInflater = LayoutInflater.from(requireContext())
        FragmentConditionBinding.bind(view).apply {
            delegate.insertNestedView(this@ConditionFragment, layoutInflater, mainSectionLayout)
            // Only the change flow gets the edit heading; the default and add-more flows share the
            // create heading.
            val textId = when (sceneBuilder.conditionFlow) {
                is DefaultConditionFlow, is AddMoreConditionFlow -> R.string.new_scene_condition_scene_create_condition
                is ChangeConditionFlow -> R.string.new_scene_condition_scene_edit_condition
            }
            createConditionTextView.text = getString(textId)
            bottomSectionDelegate.setupBinding(layoutInflater, bottomSectionLayout)
        }
    }

    override fun onStart() {
        super.onStart()
        val title = getString(R.string.new_scene_condition_scene_create_a_scene)
        // The same flag is passed for both boolean slots of ActionBarState.
        val cancelShown = args.delegate.sceneBuilder.isCancelShown
        setActionBarState(ActionBarState(title, cancelShown, cancelShown))
    }

    private fun getEditDelegate(onSaveClicked: () -> Unit): EditBottomSectionDelegate =
        EditBottomSectionDelegate(
            onCancelClickListener = {
                when (val conditionFlow = sceneBuilder.conditionFlow) {
                    is ChangeConditionFlow -> {
                        // Asks for confirmation only when the shown condition differs from the one
                        // being changed; an unchanged condition returns to review at once. Both
                        // paths pass the original builder, so the shown condition is discarded.
                        if (conditionFlow.conditionToChange != condition) {
                            showCancelSceneFlowPopup {
                                moveToReview(sceneBuilder)
                            }
                        } else {
                            moveToReview(sceneBuilder)
                        }
                    }
                    else -> moveToReview(sceneBuilder)
                }
            },
            onSaveClickListener = onSaveClicked
        )

    private fun moveToReview(
        conditionToChange: SceneCondition,
        newCondition: SceneCondition,
        sceneBuilder: SceneBuilder
    ) {
        // Resets conditionFlow to DefaultConditionFlow, so the builder sent to review no longer
        // carries the change flow.
        moveToReview(
            sceneBuilder.copy(
                conditions = sceneBuilder.getChangedConditions(
                    conditionToChange,
                    newCondition
                ),
                conditionFlow = DefaultConditionFlow
            )
        )
    }

    private fun moveToReview(conditions: SceneBuilder) {
        val destination = ConditionFragmentDirections.toReview(conditions)
        findNavController().navigate(directions = destination)
    }

    /**
     * Passes every condition type from getAllConditionTypes, together with the operand that will
     * join the next condition to the list.
     */
    private fun moveToConditionType(operand: Operand, sceneBuilder: SceneBuilder) {
        val destination =
            ConditionFragmentDirections.toConditionType(
                operand,
                getAllConditionTypes(),
                sceneBuilder
            )
        findNavController().navigate(directions = destination)
    }

    private fun moveToActionType(sceneBuilder: SceneBuilder) {
        val destination = ConditionFragmentDirections.toActionType(sceneBuilder)
        findNavController().navigate(directions = destination)
    }

    private fun moveToNextIfConditionLimitNotExceeded(navigationFunction: () -> Unit) {
        // Counts the builder's existing conditions, not the appended copy: with 6 existing, AND or
        // OR navigates with 7, and with 7 existing, the snackbar shows instead. Next is not routed
        // through this check.
        if (sceneBuilder.conditions.size < MAX_CONDITIONS_COUNT) {
            navigationFunction()
        } else {
            binding.coordinatorLayout.showHighSnackbar(R.string.scene_messages_conditions_maximum_error, 0)
        }
    }

    private companion object {
        // Upper bound on the number of conditions a scene may hold
        const val MAX_CONDITIONS_COUNT = 7
    }
}
