/*
 * Shows the device light level as a settings row with a seek bar. It listens to the PO_LIGHT
 * program option to display the current level as a text hint. When the slider moves, it sends the
 * new level through the injected IPoSocketRequester. The shown level changes only when the
 * option's subject emits, not when a value is sent.
 */
package com.fenletor.android.mezzo.mvp.view.view.settings

import android.content.Context
import android.util.AttributeSet
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.programOptions.ProgramOptions
import com.fenletor.android.mezzo.utils.single
import com.fenletor.android.mezzo.utils.switchThread
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MezzoLightSettingsView(context: Context, attrs: AttributeSet) : SeekBarSettingsItem(context, attrs), KoinComponent {

    private val prOpRequester : IPoSocketRequester by inject()

    /**
     * Starts at -1, which matches no LightItem, so the hint stays empty until the option first
     * emits.
     */
    private var value = -1

    override fun getValue(): Int = value

    init {
        ProgramOptions.PO_LIGHT.subject.switchThread(ioThread, mainThread).autoSubscribe(onNext = {
            value = it
            update()
        })
    }



    override fun getTitle():Int = R.string.settings_device_lights
    override fun getHint():Int = R.string.settings_mezzo_light_sub

    override fun update() {
        // Looks up the label whose value equals the stored level, so 2 gives "Medium"; any level
        // outside 0..3 gives an empty hint.
        setHint(LightItem.values().find { it.value==value }?.text ?: "")
    }

    override fun getIcon(): Int = R.drawable.ic_hardware_lights

    override fun sendValue(position: Int) {
        single {
            // If sending fails, an error that carries a message shows it as a long snackbar on the
            // root view; a successful send updates nothing here.
            prOpRequester.setPo(ProgramOptions.PO_LIGHT, position, false)
        }.switchThread(ioThread, mainThread).autoSubscribe(onError={
            it.message?.let { text->
                rootView.rootView.showLongSnackbar(text)
            }
        })
    }


    private enum class LightItem(val value: Int, val text: String) {
        OFF(0, "Off"),
        LOW(1, "Low"),
        MEDIUM(2, "Medium"),
        HIGH(3, "High"),

    }
}
