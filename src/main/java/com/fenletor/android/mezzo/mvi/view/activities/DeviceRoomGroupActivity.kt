/*
 * Hosts a navigation graph for picking a device's room or group, built from the launching intent.
 * onCreate reads the intent extras, copies them into the start arguments of the graph and then
 * installs a back handler. The nav controller is looked up through the host fragment on every
 * access, so it is usable only after the layout is set.
 */
package com.fenletor.android.mezzo.mvi.view.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.ActivityZwaveRoomGroupBinding
import com.fenletor.android.mezzo.mvp.view.activity.base.BaseActionBarActivity
import com.fenletor.mezzo.sharedAndroidUI.toolBar.ToolbarDelegate

class DeviceRoomGroupActivity : BaseActionBarActivity(), ToolbarDelegate {

    private lateinit var roomGroupBinding: ActivityZwaveRoomGroupBinding

    /**
     * Looked up again on each access; the cast throws if the layout holds no such container, so
     * this must not be read before setContentView.
     */
    private val navHostFragment: NavHostFragment
        get() = supportFragmentManager.findFragmentById(R.id.edit_device_nav_host) as NavHostFragment

    private val navController: NavController
        get() = navHostFragment.navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        roomGroupBinding = ActivityZwaveRoomGroupBinding.inflate(layoutInflater)
        setContentView(roomGroupBinding.root)

        // Missing extras fall back to false, an empty name and -1 for the room or group id.
        val isNewFlow = intent.getBooleanExtra(IS_NEW_FLOW, false)
        val isGroup = intent.getBooleanExtra(IS_GROUP, false)
        val deviceName = intent.getStringExtra(DEVICE_NAME).orEmpty()
        val roomId = intent.getLongExtra(ROOM_GROUP_ID, -1L)

        val navGraph = navController.navInflater.inflate(R.navigation.room_group_graph)
        val args = bundleOf(
            IS_NEW_FLOW to isNewFlow,
            IS_GROUP to isGroup,
            DEVICE_NAME to deviceName,
            ROOM_GROUP_ID to roomId
        )
        // The arguments go in with the graph so that its start destination receives them as its
        // own arguments.
        navController.setGraph(navGraph, args)

        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // From the room or group list, back closes the activity; from any other
                    // destination it pops one entry and stays in the graph.
                    if (navController.currentDestination?.id == R.id.roomGroupListInDeviceFragment) {
                        finish()
                    } else {
                        navController.popBackStack()
                    }
                }
            })
    }

    companion object {

        const val IS_NEW_FLOW = "isNewFlow"
        const val IS_GROUP = "isGroup"
        const val DEVICE_NAME = "deviceName"
        const val ROOM_GROUP_ID = "roomGroupId"

        const val RESULT_NO_ROOM_GROUP = 0L
        /**
         * The result keys reuse the same strings as the start extras.
         */
        const val RESULT_IS_GROUP_KEY = "isGroup"
        const val RESULT_ROOM_GROUP_ID_KEY = "roomGroupId"

        fun createIntent(
            context: Context,
            isGroup: Boolean,
            deviceName: String,
            roomGroupId: Long
        ): Intent =
            Intent(context, DeviceRoomGroupActivity::class.java)
                .putExtra(IS_NEW_FLOW, false)
                .putExtra(IS_GROUP, isGroup)
                .putExtra(DEVICE_NAME, deviceName)
                .putExtra(ROOM_GROUP_ID, roomGroupId)
                .setPackage(context.packageName)
    }
}
