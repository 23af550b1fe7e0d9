/*
 * Binds one device row: the name and icon are set at once, then the app config is loaded on an
 * injected background dispatcher. Only when that load returns Result.Success, click and long-click
 * listeners are attached. Each is gated by isCallbackEnabled with the key "add_device" or
 * "delete_device" and the current isGroup() value. Each bind cancels the previous bind's job, so a
 * recycled holder stops its earlier item's config load at the next suspension point.
 */
package com.fenletor.android.mezzo.mvi.view.adapter.roomGroup

import com.fenletor.android.mezzo.databinding.MyDevicesSimpleDeviceLayoutBinding
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.mvi.dto.DeviceDto
import com.fenletor.android.mezzo.mvi.view.adapter.common.RoomGroupCommonViewHolder
import com.fenletor.mezzo.sharedCore.utils.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DeviceViewHolder(
    private val binding: MyDevicesSimpleDeviceLayoutBinding,
    internal val onLongClick: ((DeviceDto) -> Unit)?,
    internal val onClick:((DeviceDto) -> Unit)?,
    private val isGroup: () -> Boolean
) : RoomGroupCommonViewHolder(binding),KoinComponent {
    private val useCase: GetAppConfigUseCase by inject()
    private val viewStateHelper: AppConfigStateHelper by inject()
    private val backgroundDispatcher: CoroutineDispatcher by inject()
    /**
     * Job of the newest bind; replaced on every onBind, so only the latest bind's job is left
     * uncancelled.
     */
    private var bindJob: Job? = null
    internal fun onBind(item: DeviceDto) {
        binding.nameText.setText(item.name)
        binding.iconImage.setImageResource(item.icon.icon)
        bindJob?.cancel()
        bindJob = CoroutineScope(backgroundDispatcher).launch {
            val result = useCase.getConfig()
            if (result is Result.Success) {
                val config = result.result
                isGroup()
                if(isCallbackEnabled(viewStateHelper,config, "add_device",isGroup()) && onClick != null) {
                    // View listeners are set on the main thread because this coroutine runs on the
                    // background dispatcher.
                    withContext(Dispatchers.Main){
                        binding.root.setOnClickListener {
                            onClick?.invoke(item)
                        }
                    }
                }
                isGroup()
                if(isCallbackEnabled(viewStateHelper,config, "delete_device",isGroup()) && onLongClick != null){
                    withContext(Dispatchers.Main){
                        binding.root.setOnLongClickListener {
                            onLongClick?.invoke(item)
                            // Returning true marks the long press as consumed, so no click is
                            // delivered after it.
                            return@setOnLongClickListener true
                        }
                    }
                }
            }
        }
    }
}
