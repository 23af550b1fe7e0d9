/*
 * Reads, creates, changes and deletes the hub's rooms and groups through the core's device-set
 * endpoint. Each call is wrapped in makeEndpointRequest with an activity type and an error
 * handler. Listing also mirrors the hub's answer into the local database for the current hub:
 * stale rows are deleted, matched ones renamed and new ones created. Failed list and delete calls
 * go through throwError, while failed create and update calls come back as a response carrying the
 * message for the hub's error code.
 */
package com.fenletor.android.mezzo.api.requester.room_and_group

import android.net.Uri
import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.requester.base.BaseRequester
import com.fenletor.android.mezzo.api.response.BaseResponse
import com.fenletor.android.mezzo.api.response.HubSimpleModelResponse
import com.fenletor.android.mezzo.api.response.base.BaseNotEventResponse
import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.DeviceSet
import com.fenletor.android.mezzo.model.Group
import com.fenletor.android.mezzo.model.Room
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo_core.endpoint.DeviceSetEndpoint
import com.fenletor.mezzo_core.endpoint.Endpoint
import com.fenletor.mezzo_core.endpoint.factory.EndpointsFactory
import com.fenletor.mezzo_core.model.RoomGroupBase

class DeviceSetSocketRequester(private val hubProvider: HubProvider) : BaseRequester(), IDeviceSetSocketRequester {

    private val endpoint = EndpointsFactory.getInstance().deviceSetEndpoint

    override fun getEndpoint(): Endpoint = endpoint

    override fun getDeviceSetList(type: Int): List<DeviceSet<*>> {
        val hubSets = makeEndpointRequest(
            body = { HubSets(endpoint.getList(type)) },
            errorHandler = { throwError(it, "Failed to get the ${kind(type)}s") },
            activity = UserActivityType.MEZZO_GET_DEVICE_SETS
        ).sets
        // Any type other than ROOM is stored and returned as groups.
        return if (type == DeviceSetEndpoint.ROOM) {
            store(hubSets, MezzoContentProvider.CONTENT_URI_ROOMS, Room::class.java) { Room(it.id, it.name) }
        } else {
            store(hubSets, MezzoContentProvider.CONTENT_URI_GROUPS, Group::class.java) { Group(it.id, it.name) }
        }
    }

    /** Keeps the current hub's stored sets in step with [hubSets], matched by number. */
    private fun <S : DeviceSet<S>> store(hubSets: List<RoomGroupBase>, uri: Uri, clazz: Class<S>, create: (RoomGroupBase) -> S): List<S> {
        // Stored rows are selected by this hub's id, so the sets of other hubs are never touched.
        val hubId = hubProvider.requireHub().id
        val stored = cupboard.query(uri, clazz).withSelection("mezzo_id = ?", hubId.toString()).list()
        // Stored sets whose number the hub no longer lists are deleted first; for example, stored
        // 1, 2, 3 against hub 1, 3 deletes 2.
        stored.filter { set -> hubSets.none { it.id == set.number } }.forEach { it.delete() }
        // The result follows the hub's order. A matched row keeps its local identity, and only its
        // name and hub id are rewritten before saving.
        return hubSets.map { hubSet ->
            (stored.firstOrNull { it.number == hubSet.id } ?: create(hubSet)).apply {
                name = hubSet.name
                mezzoId = hubId
                updateDb()
            }
        }
    }

    override fun createDeviceSet(set: DeviceSet<*>): HubSimpleModelResponse = makeEndpointRequest(
        body = { HubSimpleModelResponse(endpoint.create(set.type, set.name)) },
        errorHandler = { HubSimpleModelResponse(mezzoErrorCodes.getErrorMessage(it.codeRaw, "Failed to create the ${kind(set.type)}")) },
        activity = UserActivityType.MEZZO_CREATE_DEVICE_SET
    )

    override fun updateDeviceSet(set: DeviceSet<*>): HubSimpleModelResponse = makeEndpointRequest(
        body = { HubSimpleModelResponse(endpoint.update(set.type, set.number.toInt(), set.name)) },
        errorHandler = { HubSimpleModelResponse(mezzoErrorCodes.getErrorMessage(it.codeRaw, "Failed to change the ${kind(set.type)}")) },
        activity = UserActivityType.MEZZO_UPDATE_DEVICE_SET
    )

    override fun removeDeviceSet(set: DeviceSet<*>): BaseResponse = makeEndpointRequest(
        body = {
            endpoint.delete(set.type, set.number.toInt())
            set.delete()
            BaseNotEventResponse()
        },
        errorHandler = { throwError(it, "Failed to delete the ${kind(set.type)}") },
        activity = UserActivityType.MEZZO_DELETE_DEVICE_SET
    )

    /**
     * Used only to word error messages.
     */
    private fun kind(type: Int) = if (type == DeviceSetEndpoint.ROOM) "room" else "group"

    /**
     * Wraps the hub's list as a BaseNotEventResponse so makeEndpointRequest can return it; sets is
     * read out straight after.
     */
    private class HubSets(val sets: List<RoomGroupBase>) : BaseNotEventResponse()
}
