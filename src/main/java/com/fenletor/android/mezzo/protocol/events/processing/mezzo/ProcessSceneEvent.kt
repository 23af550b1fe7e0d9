/*
 * Turns scene events into stored scene state and follow-up requests. processScene stores an active
 * or inactive flag for the scene whose number is the event id, under the hub's id.
 * processSceneActivatedEvent runs only for the current hub: it loads the scene, then asks for
 * group program options PO8701 and, on most hub types, Z-Wave device states, depending on which
 * trigger kinds the scene's conditions hold.
 */
package com.fenletor.android.mezzo.protocol.events.processing.mezzo

import android.util.Log
import com.fenletor.android.mezzo.api.events.EventProcessing
import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.api.requester.scene.database.SceneDatabase
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.scenes.model.BasicSensorConditionModel
import com.fenletor.android.mezzo.scenes.model.DeviceConditionModel
import com.fenletor.android.mezzo.scenes.model.ReedSwitchAtLevelConditionModel
import com.fenletor.android.mezzo.scenes.model.TypeConditionModel
import com.fenletor.mezzo.grouppoparser.GroupProgramOptionsEnum
import com.fenletor.mezzo_core.model.EventData

/**
 * Process scene state event
 */
fun EventData.processScene(hub: Mezzo, sceneStorage: SceneDatabase) {
    Log.d("EventData", "Process scene event:[number=$id,event=$event] for Hub: ${hub.ssid}")
    // 241 - scene is active, 242 - scene is not active
    val activeStatus = when (event) {
        // Any code other than 241 or 242 throws before storage is touched, so the exception
        // reaches the caller.
        241 -> true
        242 -> false
        else -> throw IllegalArgumentException("Wrong event code:$event")
    }
    sceneStorage.setActiveStatus(hub.id, id, activeStatus)
}

/**
 * Process scene start event
 */
fun EventData.processSceneActivatedEvent(storage: SceneDatabase, requester: IPoSocketRequester, zWaveSocketRequester: IZwaveSocketRequester, hub: Mezzo) {
    // Hubs that are not current are skipped without logging.
    if (!hub.isCurrent) return
    Log.d("EventData", "Process scene activation event:[number=$id,event=$event]")
    // Blocks the calling thread for one second before the scene is read.
    Thread.sleep(1000)
    val scene = storage.getScene(hub.id, id)
    // && binds tighter than ||, so this reads as (device condition with type 1) or reed switch or
    // basic sensor; a missing scene gives null and skips the request.
    val haveWTWTriggers = scene?.conditions?.filter { it is DeviceConditionModel && it.data.type == 1 || it is ReedSwitchAtLevelConditionModel || it is BasicSensorConditionModel}
    if(!haveWTWTriggers.isNullOrEmpty()) {
        EventProcessing.processResponse(requester.getGroupPo(GroupProgramOptionsEnum.PO8701))
    }
    val haveZWTriggers = scene?.conditions?.filter { it is DeviceConditionModel && it.data.type == 2 || it is TypeConditionModel.ZWaveDevice }
    // Both requests can run for one scene, in this order.
    if(!haveZWTriggers.isNullOrEmpty() && !hub.type.isNessCentralOrNessCentralGen2()) {
        EventProcessing.processResponse(zWaveSocketRequester.getZWaveDeviceStates())
    }
}
