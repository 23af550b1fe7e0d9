/*
 * Opens the cloud activity screen by setting the toolbar title, binding the layout to the view
 * that is already inflated, and setting up its list.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.hardware

import android.os.Bundle
import android.view.View

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.UserCloudActivityFragmentLayoutBinding
import com.fenletor.android.mezzo.mvp.common.MoxyFragment
import com.fenletor.mezzo.sharedAndroidUI.toolBar.setupToolbar

class UserCloudActivityFragment : MoxyFragment(R.layout.user_cloud_activity_fragment_layout) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(R.string.new_titles_cloud_activity, true)

        val binding = UserCloudActivityFragmentLayoutBinding.bind(view)
        binding.listView.setup()
        // The list is then passed to attachDelegatedView.
        attachDelegatedView(binding.listView)
    }
}
