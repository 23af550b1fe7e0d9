package com.fenletor.android.mezzo.scenes.screens.web

/**
 * The web actions the user picks on the type screen.
 */
enum class WebActionType { PUSH, EMAIL }
