/*
 * Shows the Z-Wave details of one device, whose id comes in the launch intent, as a toolbar title
 * and a list. Moxy creates the presenter, which gets its use cases from Koin. The presenter
 * reports back through processAction, either as a snackbar message or as a new name and item list.
 * A progress dialog opens in onCreate and stays until the presenter calls hideProgressDialog.
 * Pull-to-refresh asks the presenter to sync again.
 */
@file:OptIn(KoinInternalApi::class)

package com.fenletor.android.mezzo.devicesInfo.zwaveInfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenletor.android.mezzo.databinding.ActivityZwaveInfoBinding
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.adapter.ZWaveInfoAdapter
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.useCase.LoadDeviceInfoUseCase
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.useCase.ObserveZWaveUseCase
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.useCase.ZWaveInfoUseCase
import com.fenletor.android.mezzo.mvp.view.activity.base.BaseActivity
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import com.fenletor.mezzo.sharedAndroidUI.view.enableEdgeToEdgeSupport
import com.fenletor.mezzo.sharedAndroidUI.view.dialog.NewMezzoProgressDialog
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.activityScope
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class ZWaveInfoActivity : BaseActivity(), IZWaveInfoView, AndroidScopeComponent {

    companion object {
        private const val DEVICE_ID_KEY = "zwave_device_id"

        /**
         * The id must be above zero, or building the presenter throws.
         */
        fun getIntent(context: Context, deviceId: Long): Intent {
            return Intent(context, ZWaveInfoActivity::class.java)
                .putExtra(DEVICE_ID_KEY, deviceId)
                .setPackage(context.packageName)
        }
    }

    /**
     * Koin scope bound to this activity; ObserveZWaveUseCase is resolved from it.
     */
    override val scope: Scope by activityScope()
    /**
     * The explicit super qualifier runs the AndroidScopeComponent implementation.
     */
    override fun onCloseScope() {
        super<AndroidScopeComponent>.onCloseScope()
    }

    private lateinit var binding: ActivityZwaveInfoBinding

    private val adapter = ZWaveInfoAdapter()

    /**
     * A missing extra reads as -1, so both a missing id and an id of 0 fail the check and throw
     * IllegalArgumentException.
     */
    private val presenter by moxyPresenter {
        val id = intent.getLongExtra(DEVICE_ID_KEY, -1)
        if (id <= 0) {
            throw IllegalArgumentException("Device id must exist")
        }
        ZWaveInfoPresenter(
            id,
            observeDeviceUseCase = scope.get<ObserveZWaveUseCase> {
                parametersOf(HubManager.requireHub().id)
            },
            infoUseCase = getKoinScope().get<ZWaveInfoUseCase>(),
            loadDeviceInfoUseCase = getKoinScope().get<LoadDeviceInfoUseCase>(),
            stringProvider = getKoinScope().get<StringProvider>(),
        )
    }

    private val progressDialog = NewMezzoProgressDialog()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityZwaveInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        binding.toolbar.enableEdgeToEdgeSupport()

        // A 30px top padding with clipToPadding off leaves a gap above the first row, and rows
        // still scroll into that gap.
        with(binding.infoRecycler) {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ZWaveInfoActivity.adapter
            clipToPadding = false
            setPadding(0, 30, 0, 0)
        }

        binding.refreshLayout.setOnRefreshListener {
            presenter.refreshDeviceInfo()
            // The spinner is cleared right away and does not wait for the sync to finish.
            binding.refreshLayout.isRefreshing = false
        }

        // Dismissed in hideProgressDialog, which the presenter calls once each sync ends, whether
        // it succeeds or fails.
        progressDialog.show(this)
    }

    override fun onStart() {
        super.onStart()
        // The status view observes only between onStart and onStop.
        binding.toolbarStatusView.startObserving()
    }

    override fun onStop() {
        binding.toolbarStatusView.stopObserving()
        super.onStop()
    }

    override fun processAction(action: ZWaveInfoAction) {
        when (action) {
            is ZWaveInfoAction.ShowMessage -> {
                binding.root.showLongSnackbar(action.message)
            }
            is ZWaveInfoAction.ShowState -> {
                // Each ShowState replaces both the title and the whole list; submitList diffs the
                // new list against the old one.
                binding.toolbar.title = action.state.name
                adapter.submitList(action.state.items)
            }
        }
    }

    override fun hideProgressDialog() {
        progressDialog.cancel()
    }

}
