/*
 * Fills one camera app row with the name, a radio image for the selection state and an icon loaded
 * with Coil behind a skeleton. If the icon is missing or fails to load, a built-in drawable is
 * shown instead. Tapping the row passes its item to the adapter's callback.
 */
package com.fenletor.android.mezzo.mvi.view.adapter

import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.ItemCameraSettingsBinding
import com.fenletor.android.mezzo.mvi.mvi.CameraAppDto
import com.fenletor.android.mezzo.utils.ILoggable

class CameraAppViewHolder(
    private val binding: ItemCameraSettingsBinding,
    private val onClickListener: (CameraAppDto) -> Unit,
) : RecyclerView.ViewHolder(binding.root), ILoggable {

    fun onBind(item: CameraAppDto) {
        onBindCameraApp(item)
    }

    private fun onBindCameraApp(item: CameraAppDto) {
        binding.apply {
            itemCameraName.text = item.appName

            // The drawable is set on every bind, so a recycled row never keeps the previous item's
            // selection.
            val radioBtnResId =
                if(item.isSelected) R.drawable.radio_green_selector else R.drawable.radio_gray_selector
            itemCameraSelector.setImageResource(radioBtnResId)

            // A blank URL, such as empty or all whitespace, skips loading and shows the default
            // icon.
            if(item.iconUrl.isNotBlank()) {
                // The skeleton shows during loading and is hidden on success or error. On error,
                // the failure is logged and the default icon is shown.
                itemCameraImage.load(item.iconUrl) {
                    listener(
                        onStart = {
                            skeleton.showSkeleton()
                        },
                        onSuccess = { _, _ ->
                            skeleton.showOriginal()
                        },
                        onError = { _, result ->
                            log("Can't load camera icon by url: ${item.iconUrl}", result.throwable)
                            skeleton.showOriginal()
                            itemCameraImage.setImageResource(R.drawable.my_cameras)
                        }
                    )
                }
            } else {
                itemCameraImage.setImageResource(R.drawable.my_cameras)
            }

            // The listener is replaced on every bind, so a click reports the item currently bound.
            itemView.setOnClickListener {
                onClickListener.invoke(item)
            }
        }
    }
}
