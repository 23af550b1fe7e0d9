/*
 * Lists the options of a WirelessType passed in the starting intent and hands the tapped option
 * back to the caller. Callers build the intent with createChangeTypeIntent and read the choice
 * from the OPTION_VALUE extra of a RESULT_OK result.
 */
package com.fenletor.android.mezzo.mvp.view.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.EnumListLayoutBinding
import com.fenletor.android.mezzo.databinding.LayoutWirelessOptionItemBinding
import com.fenletor.android.mezzo.model.types.WirelessOption
import com.fenletor.android.mezzo.model.types.WirelessType
import com.fenletor.android.mezzo.mvp.view.activity.base.BaseActionBarActivity
import com.fenletor.android.mezzo.mvp.view.adapter.BaseRecyclerViewAdapter
import com.fenletor.android.mezzo.utils.getAdapter
import kotlin.jvm.JvmStatic

class WirelessOptionChooserActivity : BaseActionBarActivity() {
    private lateinit var binding: EnumListLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = EnumListLayoutBinding.inflate(layoutInflater)

        setTitleText(R.string.settings_add_device_edit_title)
        setBackButtonEnable(true)

        // Android 13 added a typed getSerializableExtra, and older versions use the untyped one
        // with a safe cast; either way a missing or mismatched extra yields null and leaves the
        // list empty.
        val wirelessType: WirelessType?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            wirelessType = intent.getSerializableExtra(
                WIRELESS_TYPE,
                WirelessType::class.java
            )
        } else {
            wirelessType = intent.getSerializableExtra(WIRELESS_TYPE) as? WirelessType
        }

        val adapter = initAdapter(wirelessType)

        adapter.items = wirelessType?.options?.toList().orEmpty()

        binding.enumList.adapter = adapter

        setContentView(binding.root)
    }

    private fun initAdapter(wirelessType: WirelessType?): BaseRecyclerViewAdapter<WirelessOption, LayoutWirelessOptionItemBinding> {
        return getAdapter(
            R.layout.layout_wireless_option_item,
            { wirelessOption, viewHolder ->
                viewHolder.binding.wirelessOptionsName.text = wirelessOption.desc
                viewHolder.binding.wirelessOptionsDescription.text = wirelessOption.detailedDescription
            },
            { holder ->
                holder.binding.root.setOnClickListener { _ ->
                    val position = holder.absoluteAdapterPosition
                    val intent = Intent()
                    intent.putExtra(
                        OPTION_VALUE,
                        wirelessType?.options?.get(position)
                    )
                    // The caller receives the chosen option in OPTION_VALUE, and finish returns
                    // control to it.
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        )
    }

    companion object {
        const val OPTION_VALUE = "option_value"
        private const val WIRELESS_TYPE = "wireless_type"

        @JvmStatic
        fun createChangeTypeIntent(context: Context, wirelessType: WirelessType): Intent {
            // Setting the package makes the intent resolve only within the calling app's own
            // package.
            return Intent(context, WirelessOptionChooserActivity::class.java)
                .putExtra(WIRELESS_TYPE, wirelessType)
                .setPackage(context.packageName)
        }
    }
}
