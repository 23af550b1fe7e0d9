/*
 * Shows the Z-Wave settings menu, sending network-health and include taps to other screens and
 * exclude and network-update taps to ExcludeModePresenter. The presenter reports back through the
 * IExcludeView methods: showing messages, showing or hiding one shared progress dialog, filling in
 * the home ID, and opening or closing the exclude dialog. The exclude flow depends on order:
 * showExcludeOnDialog must run before dismissExcludeStateDialog, because the dialog reference is
 * only set there. Pressing that dialog's cancel button calls presenter.excludeOff, which switches
 * exclude mode off.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.menu

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.databinding.FragmentZwaveSettingsBinding
import com.fenletor.android.mezzo.mvp.presenter.ExcludeModePresenter
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseDrawerContentFragment
import com.fenletor.android.mezzo.mvp.view.iView.IExcludeView
import com.fenletor.android.mezzo.utils.dialog.DialogsHelper
import com.fenletor.android.mezzo.utils.dialog.custom.MezzoDialog
import com.fenletor.android.mezzo.utils.dialog.custom.NewMezzoProgressDialog
import com.fenletor.mezzo.sharedAndroidUI.navigation.safeNavigate
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.getKoinScope

class ZWaveSettingsFragment : BaseDrawerContentFragment(R.layout.fragment_zwave_settings),
    IExcludeView {

    private val binding: FragmentZwaveSettingsBinding by viewBinding()
    /**
     * Accessing this before showExcludeOnDialog assigns it throws
     * UninitializedPropertyAccessException. Each call replaces the reference, so a dismiss closes
     * only the most recent dialog.
     */
    private lateinit var removingDevice: MezzoDialog
    /**
     * One dialog instance serves every showProgress and hideProgress call; each showProgress only
     * changes its message before showing it.
     */
    private val progressDialog = NewMezzoProgressDialog()

    private val presenter by moxyPresenter {
        // Moxy creates the presenter, which gets its Z-Wave requester from this fragment's Koin
        // scope.
        ExcludeModePresenter(getKoinScope().get<IZwaveSocketRequester>())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.networkHealth.setOnClickListener {
            findNavController().safeNavigate(R.id.to_zwNetworkHealthFragment)
        }

        binding.excludeMode.setOnClickListener {
            presenter.excludeOn()
        }

        binding.includeMode.setOnClickListener {
            findNavController().safeNavigate(R.id.to_addZWaveFragment)
        }

        binding.networkRoutingUpdate.setOnClickListener {
            presenter.networkRoutingUpdate()
        }

        binding.networkUpdate.setOnClickListener {
            presenter.networkUpdate()
        }
    }

    override val title: String
        get() = getString(R.string.settings_home_zwave_settings)

    override fun showMessage(message: String) {
        binding.root.showLongSnackbar(message)
    }

    override fun dismissExcludeStateDialog() {
        removingDevice.dismiss()
    }

    override fun showExcludeOnDialog(message: String) {
        // The dialog and button arguments are ignored; any press on this button turns exclude mode
        // off.
        val listener = {_: DialogInterface, _: Int ->
            presenter.excludeOff()
        }

        removingDevice = DialogsHelper.getCancelDialog(
            requireContext(),
            message,
            getString(R.string.exclude_mode_on_popup_title),
            listener
        )

        removingDevice.show()
    }

    override fun showProgress(messageResId: Int) {
        progressDialog.setMessage(getString(messageResId))
        progressDialog.show(requireContext())
    }

    override fun hideProgress() {
        progressDialog.cancel()
    }

    override fun setZWaveHomeId(homeId: String?) {
        // A null home ID is shown as "..." until a value arrives.
        binding.zwaveHomeId.setText(homeId ?: "...")
    }

    /**
     * The drawer shows a home button on this screen and no back button.
     */
    override val isBackButtonAvailable: Boolean
        get() = false
    override val isHomeButtonAvailable: Boolean
        get() = true
}
