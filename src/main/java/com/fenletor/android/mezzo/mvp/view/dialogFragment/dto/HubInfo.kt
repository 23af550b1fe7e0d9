package com.fenletor.android.mezzo.mvp.view.dialogFragment.dto

import com.fenletor.android.mezzo.model.Mezzo
import java.io.Serializable

/**
 * What the hub choice dialog keeps of a hub across recreation: its name and the SSID it is chosen
 * by.
 */
class HubInfo(val name: String, val ssid: String) : Serializable {
    constructor(mezzo: Mezzo) : this(mezzo.name, mezzo.ssid)
}
