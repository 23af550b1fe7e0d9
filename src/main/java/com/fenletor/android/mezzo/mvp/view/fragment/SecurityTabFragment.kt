/*
 * Shows a security tab that renders a SecurityTabState from a Moxy presenter into one of two
 * layouts, and turns user actions into SecurityTabEvent values sent to that presenter. The flow is
 * circular: clicks and keypad input go to presenter.processEvent, and the presenter answers
 * through the SecurityTabView callbacks here, which redraw the state, show snackbars and dialogs,
 * or navigate. The lazily built panic dialog is shared state between showPanicDialog and
 * updatePanicTimer. A fragment result listener registered in onAttach lets the arm-perimeter
 * screen ask for a jump to the devices screen after it closes.
 */
package com.fenletor.android.mezzo.mvp.view.fragment

import android.content.Context
import android.os.Build
import android.text.InputType
import android.text.format.DateUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textview.MaterialTextView
import com.fenletor.android.mezzo.MainGraphDirections
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.connection.Client
import com.fenletor.android.mezzo.api.connection.ConnectionState
import com.fenletor.android.mezzo.databinding.SecurityFragmentLayoutBinding
import com.fenletor.android.mezzo.feature.appConfig.setViewState
import com.fenletor.android.mezzo.mvp.presenter.SecurityTabPresenter
import com.fenletor.android.mezzo.mvp.view.activity.UrlTypes
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseTabFragment
import com.fenletor.android.mezzo.mvp.view.fragment.util.SelectorHelper
import com.fenletor.android.mezzo.mvp.view.iView.SecurityTabEvent
import com.fenletor.android.mezzo.mvp.view.iView.SecurityTabState
import com.fenletor.android.mezzo.mvp.view.iView.SecurityTabView
import com.fenletor.android.mezzo.mvp.view.view.TabBar
import com.fenletor.mezzo.sharedAndroidUI.navigation.safeNavigate
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.getKoinScope
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.core.scope.Scope

class SecurityTabFragment : BaseTabFragment(R.layout.security_fragment_layout),
    SecurityTabView, AndroidScopeComponent {

    /**
     * Koin scope bound to this fragment's lifecycle, required by AndroidScopeComponent and used by
     * getKoinScope() when the presenter is built.
     */
    override val scope: Scope by fragmentScope()

    private val binding by viewBinding(SecurityFragmentLayoutBinding::bind)

    protected override val title: String
        get() = getString(R.string.btn_security)

    override val tab: TabBar.HomeTab = TabBar.HomeTab.SECURITY

    protected override val isHomeButtonAvailable: Boolean
        get() = true

    /**
     * Built on first use, so it needs an attached context; both showPanicDialog and
     * updatePanicTimer read it. Outside taps are disabled so the dialog only closes through the
     * cancel button or the presenter, and the cancel button tells the presenter with CancelPanic
     * before dismissing.
     */
    private val panicDialog: MaterialDialog by lazy {
        MaterialDialog(requireContext()).apply {
            maxWidth(R.dimen.location_tip_dialog_width)
            customView(R.layout.dialog_panic)
            cancelOnTouchOutside(false)
            findViewById<MaterialTextView>(R.id.btn_cancel_panic).setOnClickListener {
                presenter.processEvent(SecurityTabEvent.CancelPanic)
                dismiss()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered in onAttach so the listener exists before the arm-perimeter screen returns
        // its result under this key.
        setFragmentResultListener(KEY_ARM_PERIMETER_RESULT) { _, result ->
            val isNavigationRequired =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    result.getSerializable(
                        KEY_IS_NAVIGATION_REQUIRED, Boolean::class.javaObjectType
                    )
                } else {
                    @Suppress("DEPRECATION") result.getSerializable(
                        KEY_IS_NAVIGATION_REQUIRED
                    ) as? Boolean
                }
            // Compared with true so that null, meaning no flag, skips navigation.
            if (isNavigationRequired == true) {
                findNavController().safeNavigate(MainGraphDirections.toDevicesFragment())
            }
        }
    }

    /**
     * moxyPresenter keeps the presenter across configuration changes; each of the nine constructor
     * arguments is resolved from the Koin scope by its parameter type.
     */
    private val presenter: SecurityTabPresenter by moxyPresenter {
        SecurityTabPresenter(
            getKoinScope().get(),
            getKoinScope().get(),
            getKoinScope().get(),
            getKoinScope().get(),
            getKoinScope().get(),
            getKoinScope().get(),
            getKoinScope().get(),
            getKoinScope().get(),
            getKoinScope().get()
        )
    }


    override fun showError(message: UiText) {
        binding.root.showLongSnackbar(message.asString(requireContext()))
    }

    override fun panicClicked() {
        // The item index maps to the event by position in the string array: index 0 sends Panic,
        // index 1 sends Duress, and any other index throws.
        MaterialAlertDialogBuilder(requireContext()).setTitle(R.string.secu_panic_dialog_title)
            .setItems(resources.getStringArray(R.array.secu_panic_dialog_items)) { _, index ->
                when (index) {
                    0 -> presenter.processEvent(SecurityTabEvent.Panic)
                    1 -> presenter.processEvent(SecurityTabEvent.Duress)
                    else -> throw IllegalStateException("Unhandled option: ")
                }
            }.show()
    }

    override fun armPerimeter() {
        // Reads the connection state at click time; only ONLINE opens the arm-perimeter screen,
        // and every other state shows a snackbar instead.
        when (Client.instance.state) {
            ConnectionState.ONLINE -> findNavController().safeNavigate(
                SecurityTabFragmentDirections.toArmPerimeter()
            )
            else -> binding.root.showLongSnackbar(R.string.hub_is_not_available)
        }
    }

    /**
     * Redraws the whole screen from one state object. Buttons in both layouts are updated
     * whichever layout is visible, so switching layouts never shows stale values. Choosing the
     * layout also reassigns its click listeners on every call; setOnClickListener replaces the old
     * listener, so none pile up.
     */
    override fun setState(state: SecurityTabState) {
        if (state.isKeypadVisible) {
            showNessCentralLayout()
        } else {
            showMezzoLayout()
        }
        binding.eventBar.apply {
            setEvent(state.eventState)
            setSealedStatus(state.isContainsUnsealedDevice)
            setViewState(state.eventsViewState.state)
        }
        // The frame's progress flag and view state come from separate state fields, so loading can
        // show while the arm status stays unchanged.
        binding.armDisarmFrame.apply {
            setArmState(state.armStatus)
            isProgress = state.isLoading
            setViewState(state.armDisarmViewState)
        }
        binding.mezzoEventsButton.setViewState(state.eventsViewState.state)
        binding.mezzoEventsButton.text = state.eventsViewState.title.asString(requireContext())
        binding.ncentralEventsButton.setViewState(state.eventsViewState.state)
        binding.ncentralEventsButton.text = state.eventsViewState.title.asString(requireContext())
        binding.mezzoArmButtonView.setViewState(state.armDisarmViewState)
        binding.mezzoDisarmButtonView.setViewState(state.armDisarmViewState)
        binding.mezzoArmHomeButton.setViewState(state.perimeterViewState.state)
        binding.mezzoArmHomeButton.text = state.perimeterViewState.title.asString(requireContext())
        binding.ncentralArmHomeButton.setViewState(state.perimeterViewState.state)
        binding.ncentralArmHomeButton.text =
            state.perimeterViewState.title.asString(requireContext())
        binding.mezzoPanicButton.setViewState(state.panicViewState.state)
        binding.mezzoPanicButton.text = state.panicViewState.title.asString(requireContext())
        binding.ncentralPanicButton.setViewState(state.panicViewState.state)
        binding.ncentralPanicButton.text = state.panicViewState.title.asString(requireContext())
    }

    override fun moveToEvents() {
        // Keys are plain strings read by the events destination; PAGE_NAME_KEY carries the string
        // resource id, not the resolved text.
        val args = bundleOf(
            "PAGE_TO_OPEN_KEY" to UrlTypes.EVENTS.url,
            "PAGE_NAME_KEY" to R.string.my_events_title,
            "PAGE_BACK_BUTTON_KEY" to true
        )

        findNavController().safeNavigate(
            SecurityTabFragmentDirections.toEventsFragment(), args
        )
    }

    /**
     * This layout sends ArmPerimeterItemClick and PanicItemClick, while the keypad layout sends
     * the ...ButtonClick variants, so the presenter can tell which layout the click came from.
     */
    private fun showMezzoLayout() {
        binding.mezzoLayout.visibility = View.VISIBLE
        binding.ncentralLayout.visibility = View.GONE

        binding.mezzoArmHomeButton.setOnClickListener {
            presenter.processEvent(SecurityTabEvent.ArmPerimeterItemClick)
        }
        binding.mezzoEventsButton.setOnClickListener { presenter.processEvent(SecurityTabEvent.EventsClick) }
        binding.mezzoPanicButton.setOnClickListener { presenter.processEvent(SecurityTabEvent.PanicItemClick) }
        binding.mezzoArmButtonView.button.setOnClickListener { presenter.processEvent(SecurityTabEvent.Arm) }
        binding.mezzoDisarmButtonView.button.setOnClickListener { presenter.processEvent(SecurityTabEvent.Disarm) }
    }

    private fun showNessCentralLayout() {
        binding.mezzoLayout.visibility = View.GONE
        binding.ncentralLayout.visibility = View.VISIBLE

        // The system soft keyboard is suppressed; the on-screen keyboard view writes into this
        // field through an input connection that the field itself creates.
        binding.textInput.editText?.setRawInputType(InputType.TYPE_CLASS_TEXT)
        binding.textInput.editText?.setShowSoftInputOnFocus(false)
        binding.keyboard.setInputConnection(
            binding.textInput.editText?.onCreateInputConnection(
                EditorInfo()
            )
        )
        // Only input of two or more characters is sent: "1" stays in the field unsent, "12" is
        // sent as a KeypadCommand and the field is cleared.
        binding.keyboard.onExecuteButtonClickListener = {
            val code = binding.textInput.editText?.text ?: ""
            if (code.length > 1) {
                presenter.processEvent(SecurityTabEvent.KeypadCommand(code.toString()))
                binding.textInput.editText?.setText("")
            }
        }
        // The frame reports true for arm and false for disarm.
        binding.armDisarmFrame.setOnArmStatusChanged {
            if (it) {
                presenter.processEvent(SecurityTabEvent.Arm)
            } else {
                presenter.processEvent(SecurityTabEvent.Disarm)
            }
        }
        // Gives the frame a pressed-state foreground from a shared selector.
        binding.armDisarmFrame.foreground = SelectorHelper.getColorSelectorDrawable()
        binding.ncentralEventsButton.setOnClickListener {
            presenter.processEvent(SecurityTabEvent.EventsClick)
        }
        binding.ncentralPanicButton.setOnClickListener { presenter.processEvent(SecurityTabEvent.PanicButtonClick) }
        binding.ncentralArmHomeButton.setOnClickListener { presenter.processEvent(SecurityTabEvent.ArmPerimeterButtonClick) }
        binding.eventBar.setOnClickListener { presenter.processEvent(SecurityTabEvent.EventsClick) }
    }

    override fun showSentMessage(code: String) {
        // Confirms a sent keypad command by putting the code into the format string.
        binding.root.showLongSnackbar(getString(R.string.security_keypad_value_sent, code))
    }

    /**
     * Even a call with false reads the lazy property, so the dialog is built on the first call
     * either way.
     */
    override fun showPanicDialog(show: Boolean) {
        if (show) {
            panicDialog.show()
        } else {
            panicDialog.dismiss()
        }
    }

    override fun updatePanicTimer(seconds: Long) {
        // The safe call skips the update if the timer view is not found. formatElapsedTime turns
        // 75 seconds into "01:15".
        panicDialog.findViewById<MaterialTextView>(R.id.tv_panic_timer)?.text =
            DateUtils.formatElapsedTime(seconds)
    }

    companion object {
        /**
         * Result key and bundle key that the arm-perimeter screen must use when it sets its
         * fragment result.
         */
        const val KEY_ARM_PERIMETER_RESULT = "KEY_ARM_PERIMETER_RESULT"
        const val KEY_IS_NAVIGATION_REQUIRED = "KEY_IS_NAVIGATION_REQUIRED"
    }
}
