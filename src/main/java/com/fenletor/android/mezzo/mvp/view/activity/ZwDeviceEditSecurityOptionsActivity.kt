/*
 * Shows and edits a device's security options, returning the edited change to the screen that
 * opened it. On create, it registers the back handler, then hands the SecurityOptionsChange from
 * the launching intent to the presenter, then builds the layout. The presenter drives the screen
 * through the view setters. The alarm switch and the additional-mode button report user actions
 * back to the presenter. The additional mode is picked in a separate chooser screen, and its
 * result is passed on to the presenter. When the presenter calls leave, the change goes back as a
 * RESULT_OK extra and the screen finishes.
 */
package com.fenletor.android.mezzo.mvp.view.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.ActivityZwEditSecurityOptionsBinding
import com.fenletor.android.mezzo.model.types.WirelessOption
import com.fenletor.android.mezzo.model.types.WirelessType
import com.fenletor.android.mezzo.mvp.model.zwave.SecurityOptionsChange
import com.fenletor.android.mezzo.mvp.presenter.ZwDeviceEditSecurityOptionsPresenter
import com.fenletor.android.mezzo.mvp.view.activity.base.BaseActionBarActivity
import com.fenletor.android.mezzo.mvp.view.iView.IZwSecurityOptionsView
import com.fenletor.android.mezzo.utils.getBinding
import com.fenletor.android.mezzo.utils.newAppPermissions.activityForResultLauncher
import moxy.presenter.InjectPresenter

class ZwDeviceEditSecurityOptionsActivity : BaseActionBarActivity(), IZwSecurityOptionsView {
    /**
     * The caller must read the result with the same CHANGE_KEY that it used to pass the original
     * change in.
     */
    override fun leave(optionsChange: SecurityOptionsChange) {
        val intent = Intent()
        intent.putExtra(CHANGE_KEY, optionsChange)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Assigned only in initView, so the view setters work only after onCreate has built the
     * layout.
     */
    private lateinit var binding: ActivityZwEditSecurityOptionsBinding

    /**
     * Filled by the generated Moxy binder below, not constructed here.
     */
    @InjectPresenter
    lateinit var presenter: ZwDeviceEditSecurityOptionsPresenter

    companion object {
        /**
         * Serves as both the input extra in the launching intent and the output extra in the
         * result.
         */
        const val CHANGE_KEY = "change"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupOnBackPressed()
        initPresenter()
        initView()
    }

    override fun setTriggerSecurityAlarm(isEnabled: Boolean) {
        binding.securityAlarmSwitch.isChecked = isEnabled
    }

    override fun setAdditionalModeText(text: String) {
        binding.additionalModes.text = text
    }

    override fun setAdditionalModeEnabled(isEnabled: Boolean) {
        binding.additionalModes.isEnabled = isEnabled
    }

    // Receives the option picked in the chooser screen
    private val selectAdditionalModeLauncher: ActivityResultLauncher<Intent> by activityForResultLauncher(this) {
        // A cancelled result, or one with no data, is ignored, so the presenter keeps its current
        // option.
        if (it.resultCode == RESULT_OK && it.data != null) {
            it.data?.let { data ->
                if (Build.VERSION.SDK_INT >= 33) {
                    data.getSerializableExtra("option_value", WirelessOption::class.java)
                } else {
                    data.getSerializableExtra("option_value") as? WirelessOption
                }
            }?.let { option: WirelessOption ->
                presenter.additionalOptionChanged(option)
            }
        }
    }

    override fun selectAdditionalMode() {
        val intent = WirelessOptionChooserActivity.createChangeTypeIntent(this, WirelessType.ZW_TWR)
        selectAdditionalModeLauncher.launch(intent)
    }

    private fun initPresenter() {
        // With no extras, or no SecurityOptionsChange under CHANGE_KEY, the presenter is never
        // given a change.
        intent.extras?.let { extras ->
            val change = if (Build.VERSION.SDK_INT >= 33) {
                extras.getSerializable(CHANGE_KEY, SecurityOptionsChange::class.java)
            } else {
                extras.getSerializable(CHANGE_KEY) as? SecurityOptionsChange
            }
            change?.let {
                presenter.setChange(it)
            }
        }
    }

    private fun setupOnBackPressed() {
        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                // Back presses do not finish the screen directly; the presenter decides, for
                // example by calling leave.
                override fun handleOnBackPressed() {
                    presenter.exitEventReceived()
                }
            })
    }

    private fun initView() {
        // Inflated by hand so the binding can be taken from the view before setContentView.
        val view = layoutInflater.inflate(R.layout.activity_zw_edit_security_options, null, false)
        binding = view.getBinding<ActivityZwEditSecurityOptionsBinding>()
        setBackButtonEnable(true)
        setTitleText(R.string.zw_device_edit_security_options_activity_title)
        setContentView(view)
        binding.securityAlarmSwitch.setOnCheckedChangeListener { isEnabled ->
            presenter.setRegistrationEnabled(isEnabled)
        }
        binding.additionalModes.setOnClickListener {
            presenter.additionalModesButtonPressed()
        }
    }
}
