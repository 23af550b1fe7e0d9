/*
 * Shows a two-tab screen in which a ViewPager2 pages between a member list and an
 * incoming-requests list, and a TabLayoutMediator gives each tab its label. The adapter and the
 * mediator both map positions through the same two companion constants, so those constants must
 * stay in step with the adapter's item count.
 */
package com.fenletor.mezzo.sphereUsers

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.fenletor.mezzo.sharedAndroidUI.view.BaseFragment
import com.fenletor.mezzo.sphereUsers.databinding.FragmentUsersBinding
import com.fenletor.mezzo.sphereUsers.screens.requestsList.RequestsListFragment
import com.fenletor.mezzo.sphereUsers.screens.usersList.UsersListFragment

class UsersFragment : BaseFragment(R.layout.fragment_users) {

    private val binding by viewBinding(FragmentUsersBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            // The adapter must be set before attach() below, because the mediator refuses a pager
            // that has no adapter yet.
            pager.adapter = UsersTabAdapter()
            TabLayoutMediator(tabLayout, pager) { tab, position ->
                tab.text = when (position) {
                    MEMBER_LIST_POSITION -> getString(R.string.my_users_member_list)
                    REQUEST_POSITION -> getString(R.string.my_users_requests)
                    else -> throw IllegalArgumentException("Invalid position for tabs $position")
                }
            }.attach()
        }
    }

    /**
     * It is an inner class so it can pass the enclosing fragment as host, which ties the page
     * fragments to this fragment's lifecycle.
     */
    private inner class UsersTabAdapter : FragmentStateAdapter(this@UsersFragment) {

        override fun getItemCount(): Int {
            // This count must match the position constants; a count of 3 would send position 2 to
            // the throwing branch in both when blocks.
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                MEMBER_LIST_POSITION -> UsersListFragment()
                REQUEST_POSITION -> RequestsListFragment()
                else -> throw IllegalArgumentException("Invalid position for tabs $position")
            }
        }
    }

    companion object {
        private const val MEMBER_LIST_POSITION = 0
        private const val REQUEST_POSITION = 1
    }
}
