/*
 * Binds one room or group row in the device editing list and decides which actions that row
 * offers. The title, the optional device subtitle and an add or remove icon are set at once.
 * Long-press is turned on later, only after the app config is fetched on a background dispatcher
 * and both the edit and delete checks pass. boundItem links that late result to the item the
 * recycled holder shows now.
 */
package com.fenletor.android.mezzo.mvi.view.adapter.editDevice

import android.view.View
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.ItemRoomGroupInDeviceBinding
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.mvi.dto.editDevice.RoomGroupInDeviceDto
import com.fenletor.android.mezzo.mvi.view.adapter.common.RoomGroupCommonViewHolder
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sphere.data.dataSource.AccountEntity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class RoomGroupViewHolder(
    private val binding: ItemRoomGroupInDeviceBinding,
    private val onAddClick: (Long) -> Unit,
    private val onRemoveClick: () -> Unit,
    private val onLongClick: (Long) -> Unit,
    private val isGroup: () -> Boolean,
): RoomGroupCommonViewHolder(binding),KoinComponent {
    private val useCase: GetAppConfigUseCase by inject()
    private val viewStateHelper: AppConfigStateHelper by inject()
    private val backgroundDispatcher : CoroutineDispatcher by inject()
    /**
     * Holds the latest item passed to onBind. It is compared by identity so a config result from
     * an older binding is dropped.
     */
    private var boundItem: RoomGroupInDeviceDto? = null

    internal fun onBind(item: RoomGroupInDeviceDto) {
        boundItem = item
        with(binding){
            // A recycled holder may still carry the last row's listener. It is set again only if
            // the config check below passes.
            root.setOnLongClickListener(null)
            item.deviceName?.let{itemSubtitle.text = it}
            itemSubtitle.visibility = if (item.deviceName != null) View.VISIBLE else View.GONE
            itemTitle.text = item.name
            // A blank name counts as no device here, but the subtitle above hides only on null. So
            // a name of "" shows an empty subtitle and the plus icon.
            if (!item.deviceName.isNullOrBlank()){
                icon.setImageResource(R.drawable.ic_device_dialog_remove)
                icon.setOnClickListener{ onRemoveClick.invoke() }
            } else {
                icon.setImageResource(R.drawable.ic_plus)
                icon.setOnClickListener{onAddClick.invoke(item.id)}
            }
            CoroutineScope(backgroundDispatcher).launch {
                when (val result = useCase.getConfig()) {
                    is Result.Success -> {
                        val config: AccountEntity = result.result
                        val group = isGroup.invoke()
                        // isGroup is read when the config arrives, and both the edit and the
                        // delete checks must pass.
                        if (isCallbackEnabled(viewStateHelper, config ,"edit", group)
                            &&isCallbackEnabled(viewStateHelper, config ,"delete", group)){
                            root.post {
                                // Skips the listener if the holder was rebound before the fetch
                                // finished.
                                if (boundItem !== item) return@post
                                root.setOnLongClickListener{
                                    onLongClick.invoke(item.id)
                                    return@setOnLongClickListener true
                                }
                            }
                        }
                    }
                    is Result.Failure -> {}
                }
            }

        }
    }
}
