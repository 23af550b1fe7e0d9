package com.fenletor.android.mezzo.scenes.element.action.data

/**
 * The kinds of web action a scene can send.
 */
enum class WebActionFullType { PUSH, EMAIL, REQUEST }
