package com.fenletor.mezzo.sharedClient.message.request.programoption

/**
 * A hub program option, known by its number. ProgramOptionGetCommand sends it as four digits.
 */
data class ProgramOption(val number: Int)
