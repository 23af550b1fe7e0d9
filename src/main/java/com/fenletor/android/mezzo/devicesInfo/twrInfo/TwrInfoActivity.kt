/*
 * Shows the live details of one device, identified by an id passed in the launch intent, and runs
 * a diagnosis of it on request. The Moxy presenter is built once from the intent id and two use
 * cases resolved through Koin. After that it pushes `TwrInfoAction` values into `processAction`,
 * which fills the layout. The diagnostic button shows a blocking overlay and sends an event that
 * carries a callback. The presenter runs that callback when the diagnosis finishes, to hide the
 * overlay again.
 */
@file:OptIn(KoinInternalApi::class)

package com.fenletor.android.mezzo.devicesInfo.twrInfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import com.google.android.material.snackbar.Snackbar
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.ActivityTwrInfoBinding
import com.fenletor.android.mezzo.devicesInfo.twrInfo.useCase.DiagnoseTwrUseCase
import com.fenletor.android.mezzo.devicesInfo.twrInfo.useCase.ObserveTwrUseCase
import com.fenletor.android.mezzo.mvp.view.activity.base.BaseActivity
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.parseFromHtml
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showHighSnackbarWithAction
import com.fenletor.mezzo.sharedAndroidUI.view.enableEdgeToEdgeSupport
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.activityScope
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class TwrInfoActivity : BaseActivity(), ITwrInfoView, AndroidScopeComponent {

    companion object {
        private const val DEVICE_ID_KEY = "trw_device_id"

        /**
         * Always use this to start the screen, because the presenter factory rejects an intent
         * that has no positive device id.
         */
        fun getIntent(context: Context, deviceId: Long) =
            Intent(context, TwrInfoActivity::class.java).apply {
                putExtra(DEVICE_ID_KEY, deviceId)
                setPackage(context.packageName)
            }
    }

    override val scope: Scope by activityScope()
    private val presenter: TwrInfoPresenter by moxyPresenter {
        // A missing extra yields -1, so `require` throws `IllegalArgumentException`; an id of 0
        // passed to `getIntent` fails the same way.
        var modelId = intent.getLongExtra(DEVICE_ID_KEY, -1)
        require(modelId > 0) { "Device id must exist" }

        // The observe use case comes from this activity's scope and takes the current hub id as
        // its parameter. The diagnose use case is resolved through `getKoinScope()` instead.
        val otuc: ObserveTwrUseCase by scope.inject(parameters = { parametersOf(HubManager.requireHub().id) })
        val dtuc: DiagnoseTwrUseCase by getKoinScope().inject()

        // Both delegates are read here, so the two Koin lookups happen while the presenter is
        // being created.
        TwrInfoPresenter(modelId, otuc, dtuc)
    }

    private lateinit var binding: ActivityTwrInfoBinding

    /**
     * `binding` is assigned here, so any code that touches `binding` (the `processAction` calls
     * and the status-view calls in `onStart`/`onStop`) has to run after this.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTwrInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        binding.toolbar.enableEdgeToEdgeSupport()
        binding.diagnosticButton.setOnClickListener {
            showDiagnoseView()
        }
        binding.diagnoseCancelButton.setOnClickListener {
            hideDiagnoseView()
        }
    }

    override fun onStart() {
        super.onStart()
        // The toolbar status view observes only between `onStart` and `onStop`. It stops before
        // `super.onStop()`, which mirrors the start order.
        binding.toolbarStatusView.startObserving()
    }

    override fun onStop() {
        binding.toolbarStatusView.stopObserving()
        super.onStop()
    }

    override fun processAction(action: TwrInfoAction) {
        // `ShowMessage` stays on screen until the user taps OK. `ShowState` redraws every field
        // from the full state, so any state can be applied again in any order.
        when (action) {
            is TwrInfoAction.ShowMessage -> binding.root.showHighSnackbarWithAction(
                snackbarText = action.message,
                length = Snackbar.LENGTH_INDEFINITE,
                actionTextRes = R.string.ok
            )

            is TwrInfoAction.ShowState -> {
                val state = action.state
                binding.toolbar.title = state.name
                // Status, battery image and battery texts are shown only for detectors. The status
                // and battery texts are still set either way, so they are up to date if the type
                // changes.
                binding.statusText.isVisible = state.isDetector
                // Each line wraps its localized label in the colored format resource, appends a
                // space and the value, and renders the result as HTML.
                binding.txidText.text = getString(R.string.new_devices_device_colored_s, getString(R.string.twr_info_txid)).plus(" ").plus(state.txid).parseFromHtml()
                binding.statusText.text = getString(R.string.new_devices_device_colored_s, getString(R.string.twr_info_status)).plus(" ").plus(getString(state.status)).parseFromHtml()
                binding.signalLevelText.text = getString(R.string.new_devices_device_colored_s, getString(R.string.twr_info_signal_level)).plus(" ").plus(getString(state.signalLevel)).parseFromHtml()
                binding.diagnosticTimeText.text = getString(R.string.new_devices_device_colored_s, getString(R.string.twr_info_diagnostic_time)).plus(" ").plus(state.diagnosticTime).parseFromHtml()

                if (state.isMotionSensor) {
                    binding.motionImage.isVisible = true
                    binding.motionEventTitleText.isVisible = true
                    binding.motionEventTimestampText.isVisible = true
                    // A null `eventTimestampDiff` means "sealed"; otherwise the text is "unsealed,
                    // " followed by the elapsed time formatted by `getStringDiff`.
                    binding.motionEventTimestampText.text =
                        state.eventTimestampDiff?.let {
                            "${getString(R.string.twr_info_status_unsealed)}, ${it.getStringDiff(this)}"
                        } ?: getString(R.string.twr_info_status_sealed)
                } else {
                    binding.motionImage.isVisible = false
                    binding.motionEventTitleText.isVisible = false
                    binding.motionEventTimestampText.isVisible = false
                }
                binding.batteryImage.isVisible = state.isDetector
                binding.batteryLevelText.isVisible = state.isDetector
                binding.batteryLevelTitleText.isVisible = state.isDetector
                binding.batteryLevelText.text = getString(state.batteryLevel)
            }
        }
    }

    private fun showDiagnoseView() {
        // Removing the navigation icon takes away the toolbar back action while the overlay is
        // shown. `hideDiagnoseView` puts it back.
        binding.toolbar.navigationIcon = null
        binding.diagnoseLayout.isVisible = true
        binding.diagnoseProgressLottie.playAnimation()
        // The lambda is the dismiss callback. The presenter calls it when the diagnose request
        // ends, with or without an error, so the overlay closes by itself.
        presenter.processEvent(DiagnosticDeviceTwrInfoEvent { hideDiagnoseView() })
    }

    /**
     * The cancel button calls this too, but that only hides the overlay. Nothing here is sent to
     * the presenter.
     */
    private fun hideDiagnoseView() {
        binding.toolbar.setNavigationIcon(R.drawable.ic_long_back_button)
        binding.diagnoseProgressLottie.cancelAnimation()
        binding.diagnoseLayout.isVisible = false
    }

}
