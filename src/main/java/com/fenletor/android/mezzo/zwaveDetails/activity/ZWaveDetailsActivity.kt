package com.fenletor.android.mezzo.zwaveDetails.activity

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvp.view.activity.base.BaseActivity

/**
 * Hosts the Z-Wave details screens for the legacy edit screen: the graph starts at the details of
 * the device named in the intent (DEVICE_ID_KEY, DEVICE_NAME_KEY).
 */
class ZWaveDetailsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zwave_details)
        if (savedInstanceState == null) {
            val host = supportFragmentManager.findFragmentById(R.id.zwave_details_nav_host) as NavHostFragment
            host.navController.setGraph(
                R.navigation.zwave_graph,
                bundleOf(
                    "deviceId" to intent.getLongExtra(DEVICE_ID_KEY, -1),
                    "deviceName" to intent.getStringExtra(DEVICE_NAME_KEY).orEmpty()
                )
            )
        }
    }

    companion object {
        const val DEVICE_ID_KEY = "DEVICE_ID_KEY"
        const val DEVICE_NAME_KEY = "DEVICE_NAME_KEY"
    }
}
