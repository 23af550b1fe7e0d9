package com.fenletor.mezzo.wizard.dtos

import java.io.Serializable

/** The hub user the wizard made: its number on the hub, name, code and role code. */
data class User(val name: String, val number: Int, val code: String, val role: Int) : Serializable
