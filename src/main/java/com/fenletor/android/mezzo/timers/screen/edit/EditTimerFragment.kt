/*
 * Shows the edit screen for one timer, whose number comes from the navigation arguments. The Moxy
 * presenter owns the state and drives the view through render. It also asks the view to open the
 * duration dialog, show warnings or messages, and close the screen. Taps on the type buttons, the
 * duration button and the save button are sent to the presenter. A duration picked in
 * DurationDialogFragment comes back as a fragment result that the listener registered in onAttach
 * converts and hands to the presenter.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.fenletor.android.mezzo.timers.screen.edit

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.navArgs

import by.kirich1409.viewbindingdelegate.viewBinding

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentEditTimerBinding
import com.fenletor.android.mezzo.mvp.view.dialogFragment.duration.DurationDialogFragment
import com.fenletor.android.mezzo.mvp.view.dialogFragment.duration.TimeBundle
import com.fenletor.android.mezzo.mvp.view.dialogFragment.duration.toTimerTime
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseActionBarFragment
import com.fenletor.android.mezzo.mvp.view.view.timers.TitleDescriptionButton
import com.fenletor.android.mezzo.mvp.view.view.timers.TitleDescriptionRadioButton
import com.fenletor.android.mezzo.timers.parseTimerDuration
import com.fenletor.android.mezzo.timers.model.dto.EditTimerModel
import com.fenletor.android.mezzo.utils.dialog.MaterialDialogHelper
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo_core.model.timer.TimerType

import moxy.ktx.moxyPresenter

import org.koin.android.ext.android.getKoinScope
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class EditTimerFragment : BaseActionBarFragment(R.layout.fragment_edit_timer), EditTimerView, AndroidScopeComponent {

    /**
     * The Koin scope is tied to this fragment's lifecycle, and the presenter below is resolved
     * from it.
     */
    override val scope: Scope by fragmentScope()

    private val args: EditTimerFragmentArgs by navArgs()
    private val binding by viewBinding(FragmentEditTimerBinding::bind)

    private val oneShotButton: TitleDescriptionRadioButton
        get() = binding.typeOneShot
    private val repeatingButton: TitleDescriptionRadioButton
        get() = binding.typeRepeating
    private val timeOutButton: TitleDescriptionRadioButton
        get() = binding.typeTimeOut
    private val durationButton: TitleDescriptionButton
        get() = binding.durationButton

    /**
     * The presenter is created through Koin with the timer number from the navigation args as its
     * parameter.
     */
    private val presenter: EditTimerPresenter by moxyPresenter { getKoinScope().get(parameters = { parametersOf(args.timerNumber) }) }
    /**
     * Assigned in onViewCreated. A render call before that point would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var buttonsMap: Map<TimerType, TitleDescriptionRadioButton?>

    override val title: String get() = getString(R.string.timers_edit_timer)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered on attach so the result from the duration dialog, shown on the same
        // parentFragmentManager, is delivered. The key strings must match the ones the dialog
        // uses. A missing bundle or a failed conversion is ignored.
        setFragmentResultListener("SET_TIMER_RESULT_KEY") { _, result ->
            (result.getParcelable<TimeBundle>("SET_TIMER_BUNDLE_KEY"))?.toTimerTime()?.let {
                presenter.setDuration(it)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        oneShotButton.titleTextView.text = getTimerTypeString(R.string.timers_one_shot)
        oneShotButton.descriptionTextView.text = getString(R.string.timers_one_shot_description)
        repeatingButton.titleTextView.text = getTimerTypeString(R.string.timers_repeating)
        repeatingButton.descriptionTextView.text = getString(R.string.timers_repeating_description)
        timeOutButton.titleTextView.text = getTimerTypeString(R.string.timers_retriggerable)
        timeOutButton.descriptionTextView.text = getString(R.string.timers_retriggerable_description)

        durationButton.setOnClickListener { presenter.editDuration() }
        binding.saveButton.setOnClickListener { presenter.saveTimer() }
        // INVALID maps to null so that getValue in render does not throw for that type. In that
        // case no button is checked.
        buttonsMap = mapOf(
            TimerType.ONE_SHOT to oneShotButton,
            TimerType.RETRIGGERABLE to repeatingButton,
            TimerType.DEVICE_TIME_OUT to timeOutButton,
            TimerType.INVALID to null
        )
        // Each non-null button reports its own map key to the presenter when tapped.
        buttonsMap.forEach { mapEntry ->
            mapEntry.value?.setOnClickListener { presenter.onTypeSet(mapEntry.key) }
        }
    }

    private fun getTimerTypeString(timerType: Int) =
        getString(R.string.timers_timer_type, getString(timerType))

    /**
     * The type buttons are separate views, so only one stays selected because every other entry is
     * unchecked before the current type's button is checked.
     */
    override fun render(model: EditTimerModel) {
        binding.titleTextView.text = getString(R.string.timers_timers_timer, model.number.toString())
        // Saving is enabled only while the presenter reports the model as valid.
        binding.saveButton.isEnabled = model.isValid
        durationButton.descriptionTextView.text = model.duration.parseTimerDuration()
        buttonsMap.filterKeys { it != model.type }
            .forEach { it.value?.radioButton?.isChecked = false }
        buttonsMap.getValue(model.type)?.radioButton?.isChecked = true
    }

    override fun openDurationDialog(bundle: TimeBundle) {
        // Shown on parentFragmentManager, the same manager the result listener from onAttach
        // listens on.
        DurationDialogFragment.getInstance(getString(R.string.timers_set_timer_duration), bundle).show(parentFragmentManager, "timerDurationDialog")
    }

    override fun finishFragment() {
        // Popping the parent back stack returns to the previous screen.
        parentFragmentManager.popBackStack()
    }

    override fun showWarning(message: Int) {
        MaterialDialogHelper.showOneBtnDialog(requireContext(), R.string.warning, messageRes = message)
    }

    override fun showMessage(message: Int) {
        binding.root.showLongSnackbar(message)
    }

    /**
     * Only delegates to the parent implementation.
     */
    override fun onCloseScope() {
        super.onCloseScope()
    }

    /**
     * Both the back and home buttons are shown in the action bar for this screen.
     */
    override val isBackButtonAvailable: Boolean
        get() = true

    override val isHomeButtonAvailable: Boolean
        get() = true
}
