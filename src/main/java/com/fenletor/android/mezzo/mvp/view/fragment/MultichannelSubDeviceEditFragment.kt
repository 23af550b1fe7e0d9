/*
 * Shows a screen for editing a multichannel sub-device's name and its hide flag. The fragment
 * arguments hold a device id and an optional pending change, and both are passed to a Moxy
 * presenter together with an interactor taken from Koin. Each edit of the name field or the hide
 * switch is reported through presenter.onDataChanged. The presenter answers through setName,
 * setHideDevice, setState, showError and finish. finish hands the change back to the host activity
 * and closes it.
 */
package com.fenletor.android.mezzo.mvp.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.MultichannelSubDeviceEditFragmentBinding
import com.fenletor.android.mezzo.mvp.model.subdevices.interactor.IMultichannelSubDevicesInteractor
import com.fenletor.android.mezzo.mvp.presenter.MultichannelSubDeviceChange
import com.fenletor.android.mezzo.mvp.presenter.MultichannelSubDeviceEditPresenter
import com.fenletor.android.mezzo.mvp.presenter.MultichannelSubDeviceEditState
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseActionBarFragment
import com.fenletor.android.mezzo.mvp.view.iView.AutomationSubDeviceEditView
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.koin.android.ext.android.getKoinScope

class MultichannelSubDeviceEditFragment : BaseActionBarFragment(R.layout.multichannel_sub_device_edit_fragment),
    AutomationSubDeviceEditView {
    companion object {
        private const val KEY_DEVICE_ID = "KEY_DEVICE_ID"
        private const val KEY_DEVICE_CHANGE = "KEY_DEVICE_CHANGE"
        /**
         * This key is public so the calling activity can read the returned change from the result
         * intent.
         */
        const val KEY_RESULT = "KEY_RESULT"

        @JvmStatic
        fun getInstance(
            deviceId: Long,
            change: MultichannelSubDeviceChange?
        ): MultichannelSubDeviceEditFragment {
            return MultichannelSubDeviceEditFragment().apply {
                arguments = Bundle().apply {
                    putLong(KEY_DEVICE_ID, deviceId)
                    // The change may be null, and providePresenter then reads it back as null.
                    putSerializable(KEY_DEVICE_CHANGE, change)
                }
            }
        }
    }

    @InjectPresenter
    lateinit var presenter: MultichannelSubDeviceEditPresenter

    @ProvidePresenter
    fun providePresenter(): MultichannelSubDeviceEditPresenter {
        // This throws IllegalStateException when arguments are present but have no device id.
        check(arguments?.containsKey(KEY_DEVICE_ID) != false) { "No device id in arguments" }
        val args = arguments as Bundle
        val deviceId = args.getLong(KEY_DEVICE_ID)
        val change =
                if (Build.VERSION.SDK_INT >= 33) {
                    args.getSerializable(KEY_DEVICE_CHANGE, MultichannelSubDeviceChange::class.java)
                } else {
                    args.getSerializable(KEY_DEVICE_CHANGE) as? MultichannelSubDeviceChange
                }
        // The interactor is resolved from this fragment's Koin scope rather than being built here.
        val interactor = getKoinScope().get<IMultichannelSubDevicesInteractor>()
        return MultichannelSubDeviceEditPresenter(deviceId, change, interactor)
    }

    private val binding by viewBinding(MultichannelSubDeviceEditFragmentBinding::bind)
    override val title: String get() = getString(R.string.multichannel_devices_edit_title)

    override val isBackButtonAvailable: Boolean = true
    override val isHomeButtonAvailable: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A blank name is sent as null, the same way the text watcher reports it, so both sources
        // give the presenter matching input. For example, a name of "  " arrives as null.
        binding.hide.setOnCheckedChangeListener { _ ->
            presenter.onDataChanged(
                binding.nameEditText.text?.takeIf {
                    !it.isBlank()
                }?.toString(), binding.hide.isChecked
            )
        }
        binding.nameEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The field's error is cleared for a non-blank name and shown for an empty or
                // blank one. In both cases the presenter is told about the change first.
                binding.nameInputLayout.error =
                    if (s != null && !s.isBlank()) {
                        presenter.onDataChanged(s.toString(), binding.hide.isChecked)
                        null
                    } else {
                        presenter.onDataChanged(null, binding.hide.isChecked)
                        getString(R.string.zwave_sub_device_edit_empty_name_error)
                    }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        binding.saveButton.setOnClickListener {
            // Unlike onDataChanged, save gets the raw text, so a blank name is not turned into
            // null here.
            presenter.save(binding.nameEditText.text.toString(), binding.hide.isChecked)
        }
    }

    override fun setName(name: String) {
        // setText fires the watcher's afterTextChanged, so a name set by the presenter is also
        // reported back to it through onDataChanged.
        binding.nameEditText.setText(name)
    }

    override fun showError(msg: String) {
        binding.root.showLongSnackbar(msg)
    }

    override fun setHideDevice(hide: Boolean) {
        binding.hide.isChecked = hide
    }

    /**
     * The change goes into the result intent under KEY_RESULT with RESULT_OK, and then the whole
     * activity is finished, not just this fragment.
     */
    override fun finish(change: MultichannelSubDeviceChange) {
        val intent = Intent()
        intent.putExtra(KEY_RESULT, change)
        requireActivity().setResult(Activity.RESULT_OK, intent)
        requireActivity().finish()
    }

    override fun setState(uiState: MultichannelSubDeviceEditState) {
        // Only the save button reacts to state. Its enabled flag follows whatever the presenter
        // computed from the latest data.
        binding.saveButton.isEnabled = uiState.isSaveButtonEnabled
    }
}
