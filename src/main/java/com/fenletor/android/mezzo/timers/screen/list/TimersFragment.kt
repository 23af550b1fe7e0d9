/*
 * Shows eight fixed timer rows, each bound to a number from 1 to 8, and forwards taps,
 * swipe-to-refresh and menu actions to a presenter taken from the fragment's Koin scope. render
 * draws the whole screen from one TimersViewModel. While every timer is being reset it shows only
 * a central progress bar. Otherwise it shows either normal mode or reset mode, where back leaves
 * reset mode and gear buttons replace the arrows. The menu is added only when the presenter allows
 * editing. Dialogs, snackbars and a toast carry the presenter's results back to the user.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.fenletor.android.mezzo.timers.screen.list

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.view.MenuProvider
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentTimersBinding
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseActionBarFragment
import com.fenletor.android.mezzo.mvp.view.view.timers.TimerListElement
import com.fenletor.android.mezzo.timers.model.dto.TimersViewModel
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.dialog.MaterialDialogHelper
import com.fenletor.mezzo.sharedAndroidUI.navigation.safeNavigate
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.dialog.NewMezzoProgressDialog
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.getKoinScope
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.core.scope.Scope

class TimersFragment :
    BaseActionBarFragment(R.layout.fragment_timers),
    TimersView,
    ILoggable,
    AndroidScopeComponent {

    /**
     * The Koin scope is tied to this fragment, and the presenter below is resolved from it.
     */
    override val scope: Scope by fragmentScope()

    private val presenter by moxyPresenter { getKoinScope().get<TimersPresenter>() }

    private val binding by viewBinding(FragmentTimersBinding::bind)

    /**
     * Captured in onCreateMenu. It stays null when the presenter does not allow editing, so the
     * safe calls in changeResetModeView then do nothing.
     */
    private var menu: Menu? = null

    /**
     * Filled in onViewCreated; render or changeResetModeView running before that would throw.
     */
    private lateinit var timerElementsMap: Map<Int, TimerListElement>

    /**
     * One instance is reused so that cancel closes the same dialog that show opened.
     */
    private val checkIsTimersStartedDialog = NewMezzoProgressDialog()

    override val title: String
        get() = getString(R.string.timers_timers)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (presenter.canEdit) {
            prepareMenu()
        }
        // The keys are the timer numbers, and render looks rows up by list index + 1 to match
        // them.
        timerElementsMap = with(binding) {
            mapOf(
                1 to timer1,
                2 to timer2,
                3 to timer3,
                4 to timer4,
                5 to timer5,
                6 to timer6,
                7 to timer7,
                8 to timer8
            )
        }.onEach { (key, value) ->
            value.setOnClickListener { presenter.checkIsTimerStarted(key) }
            // Each listener captures its own row's number, so one presenter method serves all
            // eight rows.
            value.gearButton.setOnClickListener { presenter.resetTimer(key) }
            value.startButton.setOnClickListener { presenter.startTimer(key) }
            value.stopButton.setOnClickListener { presenter.stopTimer(key) }
        }
        with(binding.swipeRefreshLayout) {
            setOnRefreshListener {
                presenter.refreshTimers()
            }
        }
    }

    override fun render(viewModel: TimersViewModel) {
        // Returns early, so rows, title and the back callback keep whatever the last normal render
        // set.
        if (viewModel.isResetAllMode) {
            binding.swipeRefreshLayout.isVisible = false
            binding.centralProgressBar.isVisible = true
            binding.swipeRefreshLayout.isEnabled = false
            return
        }
        if (viewModel.isResetMode) {
            // While in reset mode, back calls changeResetMode instead of its usual action. The
            // handler is removed once render sees normal mode again.
            setCustomOnBackPressedCallback {
                presenter.changeResetMode()
            }
            actionBarController.setTitleText(R.string.timers_reset_timers)
            binding.swipeRefreshLayout.isEnabled = false
        } else {
            removeCustomOnBackPressedCallback()
            actionBarController.setTitleText(R.string.timers_timers)
            binding.swipeRefreshLayout.isEnabled = true
        }
        binding.centralProgressBar.isVisible = false
        binding.swipeRefreshLayout.isVisible = true
        // This runs before the loop so that the loop can override arrow, gear and progress
        // visibility for timers that are being reset.
        changeResetModeView(viewModel.isResetMode)

        // Index 0 is timer 1. getValue throws if the list holds more than eight entries.
        viewModel.timers.forEachIndexed { index, timerListElementModel ->
            val number = index + 1
            val timerView = timerElementsMap.getValue(number)
            timerView.isClickable = !viewModel.isResetMode
            timerView.titleText = timerListElementModel.title
            timerView.typeText = timerListElementModel.type
            timerView.durationText = timerListElementModel.duration
            timerView.scenesText = timerListElementModel.scenes
            timerView.buttonsGroup.isVisible = timerListElementModel.isRetriggerEnabled
            // Without edit rights, rows stay non-clickable and show no arrow even outside reset
            // mode.
            if (!presenter.canEdit) {
                timerView.arrowImage.isVisible = false
                timerView.isClickable = false
            }
            // A resetting row swaps its arrow and gear for a progress bar. The else branch hides
            // the bar on every other row.
            if (viewModel.resettingTimerNumbers.contains(number)) {
                timerView.arrowImage.isVisible = false
                timerView.gearButton.isVisible = false
                timerView.progressBar.isVisible = true
            } else {
                timerView.progressBar.isVisible = false
            }
        }
    }

    override fun moveToEditing(number: Int) {
        // Passes the timer number as the argument for the edit screen.
        findNavController().safeNavigate(
            TimersFragmentDirections.toEditTimer(number)
        )
    }

    override fun stopRefreshing() {
        binding.swipeRefreshLayout.isRefreshing = false
    }

    override fun showOkWarning(messageRes: Int) {
        MaterialDialogHelper.showOneBtnDialog(
            ctx = requireContext(),
            title = R.string.warning,
            messageRes = messageRes
        )
    }

    override fun showOkCancelWarning(messageRes: Int, onPositive: () -> Unit) {
        // The message is the full-sync confirmation text followed by the given message.
        MaterialDialogHelper.showTwoBtnDialog(
            ctx = requireContext(),
            title = R.string.warning,
            btn1text = R.string.ok,
            message = "${getString(R.string.confirmations_do_full_sync)}. ${getString(messageRes)}",
            onPositive = {
                onPositive.invoke()
            }
        )
    }

    override fun showError(messageRes: Int) {
        requireView().showLongSnackbar(messageRes)
    }

    override fun showStringError(message: String) {
        requireView().showLongSnackbar(message)
    }

    override fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun showStartedTimerDialog(number: Int) {
        MaterialDialogHelper.showTwoBtnDialog(
            ctx = requireContext(),
            title = R.string.warning,
            btn1text = R.string.ok,
            btn2text = R.string.cancel,
            messageRes = R.string.messages_edit_stop_timer,
            onPositive = {
                presenter.stopTimerAndGoToEdit(number)
            }
        )
    }

    override fun showOrHideCheckTimerDialog(needToShow: Boolean) {
        if (needToShow) {
            checkIsTimersStartedDialog.show(requireContext())
        } else {
            checkIsTimersStartedDialog.cancel()
        }
    }

    private fun prepareMenu() {
        // Tied to viewLifecycleOwner at RESUMED, so the items appear while the view is resumed and
        // go away with it.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                this@TimersFragment.menu = menu
                menuInflater.inflate(R.menu.fragment_timers_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.action_reset_mode -> {
                        presenter.changeResetMode()
                        true
                    }
                    R.id.action_reset_all -> {
                        presenter.resetAll()
                        true
                    }
                    else -> false
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    private fun changeResetModeView(isResetMode: Boolean) {
        // The reset-mode item shows only in normal mode, and reset-all only in reset mode.
        menu?.setGroupVisible(R.id.reset_mode_group, !isResetMode)
        menu?.setGroupVisible(R.id.reset_all_group, isResetMode)

        timerElementsMap.values.forEach { timerView ->
            timerView.progressBar.isGone = true
            timerView.arrowImage.isVisible = !isResetMode
            timerView.gearButton.isVisible = isResetMode
        }
    }

    override val isBackButtonAvailable: Boolean = true

    override val isHomeButtonAvailable: Boolean = true
}
