package com.fenletor.android.mezzo.mvi.dto

/** A room or group in the room/group list: its row id and name. */
data class RoomGroupDto(val id: Long, val name: String)
