/*
 * Binds one room or group row: the title and a click listener reporting the item's id and name are
 * set at once, and any earlier long-click listener is cleared. A long-click listener is added
 * later, only if the app config loads successfully on the injected background dispatcher and
 * isCallbackEnabled allows both keys. boundItem records the item the holder shows now, so a late
 * config result for a recycled holder is dropped.
 */
package com.fenletor.android.mezzo.mvi.view.adapter.roomGroup

import com.fenletor.android.mezzo.databinding.ItemRoomGroupBinding
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.mvi.dto.RoomGroupDto
import com.fenletor.android.mezzo.mvi.view.adapter.common.RoomGroupCommonViewHolder
import com.fenletor.mezzo.sharedCore.utils.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RoomGroupViewHolder(
    private val binding: ItemRoomGroupBinding,
    private val onClick: (Long,String) -> Unit,
    private val onLongClick: (Long,String) -> Unit,
    private val isGroup: () -> Boolean
) : RoomGroupCommonViewHolder(binding), KoinComponent {
    private val useCase: GetAppConfigUseCase by inject()
    private val viewStateHelper: AppConfigStateHelper by inject()
    private val backgroundDispatcher: CoroutineDispatcher by inject()
    /**
     * Compared by identity in the posted block; a rebind to another item before the config returns
     * makes that check fail.
     */
    private var boundItem: RoomGroupDto? = null
    internal fun onBind(item: RoomGroupDto) {
        boundItem = item
        binding.itemTitle.setText(item.name)
        // Cleared first because the long-click is only re-added asynchronously; otherwise a
        // recycled row would keep the previous item's long-press.
        binding.root.setOnLongClickListener(null)
        binding.root.setOnClickListener {
            onClick(item.id,item.name)
        }
        CoroutineScope(backgroundDispatcher).launch {
            val result = useCase.getConfig()
            if (result is Result.Success) {
                val config = result.result
                val group = isGroup()
                // Long-press needs both "edit" and "delete" enabled. The group flag is
                // taken from isGroup().
                if(isCallbackEnabled(viewStateHelper,config, "edit", group) && isCallbackEnabled(viewStateHelper,config, "delete", group)) {
                    // post queues the listener setup onto the view's UI thread, since this
                    // coroutine runs on the background dispatcher.
                    binding.root.post {
                        if (boundItem !== item) return@post
                        binding.root.setOnLongClickListener {
                            onLongClick(item.id,item.name)
                            return@setOnLongClickListener true
                        }
                    }
                }
            }
        }
    }
}
