package com.fenletor.android.mezzo.mvp.view.fragment

import android.os.Bundle
import androidx.core.os.bundleOf
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvp.view.activity.MainActivity
import com.fenletor.android.mezzo.mvp.view.activity.UrlTypes
import com.fenletor.android.mezzo.mvp.view.view.TabBar

class EnergyFragment : BaseWebViewTabFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate reads these keys, so it overrides any URL and title that
        // were passed in. The tab bar passes none, so the bundle is made here.
        arguments = (arguments ?: Bundle()).apply {
            putAll(
                bundleOf(
                    PAGE_TO_OPEN_KEY to UrlTypes.ENERGY.url,
                    PAGE_NAME_KEY to R.string.btn_energy
                )
            )
        }
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        requireActivity().let {
            // Paired with onStop so the tab bar shows only while started.
            if (it is MainActivity) it.showTabBar(TabBar.HomeTab.ENERGY)
        }
    }

    override fun onStop() {
        super.onStop()
        requireActivity().let {
            if (it is MainActivity) it.hideTabBar()
        }
    }

    override val isBackButtonAvailable = false
}
