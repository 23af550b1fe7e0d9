/*
 * Screen with one row per reset category: general, users, wireless, Z-Wave, scenes, energy and
 * all. A tap only tells FactoryDefaultPresenter which FactoryDefaultItem was chosen. The presenter
 * then drives this view through IFactoryDefaultView. setUiState redraws every row, a
 * non-cancelable progress dialog shows the countdown, and confirmation and error dialogs hand the
 * user's OK back as lambdas. finishResetAll restarts the app from a fresh MainActivity.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.hardware

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.databinding.FactoryDefaultFragmentLayoutBinding
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.setViewState
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.mvp.model.factoryDefault.IFactoryDefaultModel
import com.fenletor.android.mezzo.mvp.model.mezzo.GetArmStatusUseCase
import com.fenletor.android.mezzo.mvp.presenter.FactoryDefaultPresenter
import com.fenletor.android.mezzo.mvp.presenter.FactoryDefaultPresenter.FactoryDefaultItem
import com.fenletor.android.mezzo.mvp.presenter.FactoryDefaultUiState
import com.fenletor.android.mezzo.mvp.view.activity.MainActivity
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseActionBarFragment
import com.fenletor.android.mezzo.mvp.view.iView.IFactoryDefaultView
import com.fenletor.android.mezzo.utils.ITimer
import com.fenletor.android.mezzo.utils.cleanup.ICleanUpManager
import com.fenletor.android.mezzo.utils.dialog.MaterialDialogHelper
import com.fenletor.android.mezzo.utils.dialog.MezzoProgressDialog
import com.fenletor.android.mezzo.utils.dialog.custom.MezzoDialog
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.get
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.core.scope.Scope

class FactoryDefaultFragment
    : BaseActionBarFragment(R.layout.factory_default_fragment_layout), IFactoryDefaultView, AndroidScopeComponent {

    // Koin scope bound to this fragment's lifecycle through fragmentScope.
    override val scope: Scope by fragmentScope()

    private val binding by viewBinding(FactoryDefaultFragmentLayoutBinding::bind)

    override val title: String get() = getString(R.string.settings_factory_default_title)

    override val isBackButtonAvailable = true

    override val isHomeButtonAvailable = true

    // moxyPresenter keeps the presenter across configuration changes. This factory therefore runs
    // only when Moxy creates a new presenter, not on every view recreation.
    private val presenter by moxyPresenter {
        FactoryDefaultPresenter(
            get<GetAppConfigUseCase>(),
            get<ITimer>(),
            get<ICleanUpManager>(),
            get<IFactoryDefaultModel>(),
            get<GetArmStatusUseCase>(),
            get<AppConfigStateHelper>(),
            get<HubProvider>(),
            get<ClientProvider>()
        )
    }

    // Assigned in onViewCreated; any progress callback that arrives before that throws
    // UninitializedPropertyAccessException.
    private lateinit var mProgressDialog: MezzoProgressDialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Not cancelable, so neither back nor an outside tap closes it. Only hideProgress and
        // onDestroyView dismiss it.
        mProgressDialog = MezzoProgressDialog(requireContext(), MezzoDialog.Style.MAIN).apply {
            setCancelable(false)
        }
        // Rows carry no reset logic of their own; each one just passes its item to the presenter.
        binding.itemGeneral.setOnClickListener { presenter.resetButtonPressed(FactoryDefaultItem.GENERAL) }
        binding.itemUsers.setOnClickListener { presenter.resetButtonPressed(FactoryDefaultItem.USERS) }
        binding.itemWireless.setOnClickListener { presenter.resetButtonPressed(FactoryDefaultItem.WIRELESS_DEVICES) }
        binding.itemZw.setOnClickListener { presenter.resetButtonPressed(FactoryDefaultItem.Z_WAVE_DEVICES) }
        binding.itemScenes.setOnClickListener { presenter.resetButtonPressed(FactoryDefaultItem.SCENES) }
        binding.itemAll.setOnClickListener { presenter.resetButtonPressed(FactoryDefaultItem.ALL) }
        binding.itemEnergy.setOnClickListener { presenter.resetButtonPressed(FactoryDefaultItem.ENERGY) }
    }

    // The dialog is dismissed before super tears the view down, so its window is not left showing
    // over a destroyed view.
    override fun onDestroyView() {
        mProgressDialog.dismiss()
        super.onDestroyView()
    }

    // onOkClicked runs only from the positive button, so the presenter continues only after the
    // user taps it.
    override fun showError(message: Int, onOkClicked: () -> Unit) {
        MaterialDialogHelper.showTwoBtnDialog(
            requireContext(), R.string.error, message = getString(message),
            onPositive = { onOkClicked() }
        )
    }

    override fun showProgress(@StringRes messageResId: Int) {
        mProgressDialog.setTitle(messageResId)
        mProgressDialog.show()
    }

    override fun hideProgress() {
        mProgressDialog.dismiss()
    }

    // finishAffinity closes this activity and those below it in the task. A new MainActivity then
    // starts, so no screen built on the pre-reset state stays in the back stack.
    override fun finishResetAll() {
        requireActivity().finishAffinity()
        startActivity(Intent(requireContext(), MainActivity::class.java))
    }

    // Same helper as showError, but with a warning title, an explicit OK label and the message
    // passed as a resource.
    override fun showConfirmationDialog(messageResId: Int, onOkClicked: () -> Unit) {
        MaterialDialogHelper.showTwoBtnDialog(
            requireContext(), R.string.titles_warning, R.string.ok,
            messageRes = messageResId, onPositive = { onOkClicked() },
        )
    }

    override fun showLongMessage(@StringRes messageResId: Int) {
        binding.root.showLongSnackbar(messageResId)
    }

    override fun showLongMessage(message: String) {
        binding.root.showLongSnackbar(message)
    }

    // Each row takes its state and title from the matching uiState field. Titles are turned into
    // strings with requireContext, which throws if the fragment is detached.
    override fun setUiState(uiState: FactoryDefaultUiState) {
        binding.itemGeneral.apply {
            this.setViewState(uiState.generalOptionsButton.state)
            this.setTitle(uiState.generalOptionsButton.title.asString(requireContext()))
        }
        binding.itemUsers.apply {
            this.setViewState(uiState.usersKeysButton.state)
            this.setTitle(uiState.usersKeysButton.title.asString(requireContext()))
        }
        binding.itemWireless.apply {
            this.setViewState(uiState.wirelessDevicesButton.state)
            this.setTitle(uiState.wirelessDevicesButton.title.asString(requireContext()))
        }
        binding.itemZw.apply {
            this.setViewState(uiState.zWaveDevicesButton.state)
            this.setTitle(uiState.zWaveDevicesButton.title.asString(requireContext()))
        }
        binding.itemScenes.apply {
            this.setViewState(uiState.scenesButton.state)
            this.setTitle(uiState.scenesButton.title.asString(requireContext()))
        }
        binding.itemEnergy.apply {
            this.setViewState(uiState.energyButton.state)
            this.setTitle(uiState.energyButton.title.asString(requireContext()))
        }
        binding.itemAll.apply {
            this.setViewState(uiState.resetAllButton.state)
            this.setTitle(uiState.resetAllButton.title.asString(requireContext()))
        }
    }

    // Forwards the countdown to the progress dialog; it is only visible while showProgress has the
    // dialog open.
    override fun updateRemainSeconds(seconds: Int) {
        mProgressDialog.updateRemainSeconds(seconds)
    }
}
