// Stand-in for the Places SDK 3.x autocomplete mode (see api/Places.kt).
package com.google.android.libraries.places.widget.model

enum class AutocompleteActivityMode { OVERLAY, FULLSCREEN }
