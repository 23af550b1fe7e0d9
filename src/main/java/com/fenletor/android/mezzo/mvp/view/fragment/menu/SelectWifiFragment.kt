/*
 * Lists the SSIDs from the filtered Wi-Fi scan results and returns the one the user taps to the
 * previous screen through the Fragment Result API, then pops itself off the back stack. A caller
 * listens on WIFI_SSID_RESULT_KEY and reads WIFI_SSID_BUNDLE_KEY from the bundle. The list loads
 * when the view is created and again on each pull-to-refresh.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.menu

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentSelectWifiBinding
import com.fenletor.android.mezzo.helper.NetworkHelper
import com.fenletor.android.mezzo.utils.getSsid
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment

class SelectWifiFragment : BaseToolbarFragment(R.layout.fragment_select_wifi) {

  companion object {
    const val WIFI_SSID_RESULT_KEY: String = "WIFI_SSID_RESULT_KEY"
    const val WIFI_SSID_BUNDLE_KEY = "WIFI_SSID_BUNDLE_KEY"
  }

  private val binding by viewBinding<FragmentSelectWifiBinding>()

  /**
   * Created with the fragment rather than its view, so the same adapter is reattached if the view
   * is recreated. The tapped item is posted as the result before the fragment pops itself.
   */
  private val wifiAdapter =
    Adapter {
      setFragmentResult(
        WIFI_SSID_RESULT_KEY,
        bundleOf(WIFI_SSID_BUNDLE_KEY to it)
      )
      findNavController().popBackStack()
    }

  override val titleRes: Int = R.string.wizard_wifi_list_title

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    with(binding) {
      wifiList.layoutManager = LinearLayoutManager(requireContext())
      wifiList.adapter = wifiAdapter
      refresh.setOnRefreshListener {
        setData()
      }
    }
    setData()
  }


  private fun setData() {
    val list = getWifiList()
    with(binding) {
      // A null scan result is handled like an empty one: the list is hidden and the searching text
      // is shown.
      wifiList.isVisible = !list.isNullOrEmpty()
      textSearching.isVisible = list.isNullOrEmpty()
      wifiAdapter.submitList(list)
      // Cleared on every call, including the first, because the list is fetched inline before this
      // line runs.
      refresh.isRefreshing = false
    }
  }

  private fun getWifiList() = NetworkHelper.getFiltredScanResults()?.toList()?.map {
    it.getSsid()
  }

  override val isBackButtonAvailable: Boolean = true

  override val isHomeButtonAvailable: Boolean = true
}
