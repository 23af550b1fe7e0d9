/*
 * Shows virtual switches in a one-column list with pull-to-refresh, driven by a Moxy presenter.
 * onCreate sends the adapter's toggle callback to presenter.setSwitch and the refresh gesture to
 * presenter.syncSwitches, then starts a sync at once. The presenter answers through the view
 * methods: changeDataSet replaces the list, hideProgress stops the spinner, and showError shows a
 * long snackbar.
 */
package com.fenletor.android.mezzo.mvp.view.activity.virtual.switches

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.recyclerview.widget.GridLayoutManager
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentVirtualSwitchesBinding
import com.fenletor.android.mezzo.model.VirtualSwitch
import com.fenletor.android.mezzo.mvp.view.activity.base.BaseActionBarActivity
import com.fenletor.android.mezzo.mvp.view.adapter.VirtualSwitchesAdapter
import com.fenletor.android.mezzo.mvp.view.fragment.virtual.switches.VirtualSwitchesPresenter
import com.fenletor.android.mezzo.mvp.view.fragment.virtual.switches.VirtualSwitchesView
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.get
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class VirtualSwitchesActivity : BaseActionBarActivity(), VirtualSwitchesView, KoinComponent {

    /**
     * Moxy keeps this presenter across configuration changes, and Koin resolves its four
     * constructor arguments by type.
     */
    private val presenter by moxyPresenter {
        VirtualSwitchesPresenter(
            get(),
            get(),
            get(),
            get()
        )
    }
    /**
     * Reads the adapter back from the RecyclerView on each access, so it is usable only after
     * onCreate has set binding and the adapter.
     */
    private val adapter: VirtualSwitchesAdapter get() = binding.recyclerView.adapter as VirtualSwitchesAdapter
    private lateinit var binding: FragmentVirtualSwitchesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText(R.string.settings_home_virtual_switches_title)
        setBackButtonEnable(true)
        binding = FragmentVirtualSwitchesBinding.inflate(layoutInflater)
        val hubProvider: HubProvider by inject()

        binding.recyclerView.layoutManager = GridLayoutManager(this, 1)

        binding.recyclerView.adapter = VirtualSwitchesAdapter(emptyList(), { vs, showProgressAnimation, showSwitchingChanges ->
            presenter.setSwitch(vs, showProgressAnimation, showSwitchingChanges)
        }, hubProvider)

        binding.swipeRefreshLayout.setOnRefreshListener {
            presenter.syncSwitches()
        }

        presenter.syncSwitches()
        // The spinner is switched on by hand because a sync started in code does not come from a
        // swipe, and hideProgress switches it off again.
        binding.swipeRefreshLayout.isRefreshing = true

        setContentView(binding.root)
    }

    override fun hideProgress() {
        binding.swipeRefreshLayout.isRefreshing = false
    }

    override fun changeDataSet(switches: List<VirtualSwitch>) {
        // Sorting here makes the shown order depend only on each switch's number, whatever order
        // the presenter sends.
        adapter.switches = switches.sortedBy { it.number }
        adapter.notifyDataSetChanged()
    }

    override fun showError(@StringRes message: Int) {
        binding.coordinatorLayout.showLongSnackbar(message)
    }
}
