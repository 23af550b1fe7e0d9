package com.fenletor.mezzo.sharedAndroidUI.strings

import androidx.fragment.app.Fragment
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * Something that carries a message to show, such as an effect; the screen resolves it with
 * [UiText.asString].
 */
interface UiTextContainer {
    val message: UiText
}

/** Resolves [text] with this fragment's context; the fragment must be attached. */
fun Fragment.stringOf(text: UiText): String = text.asString(requireContext())

/** True when the text is neither null nor only whitespace; true also smart-casts it to non-null. */
@OptIn(ExperimentalContracts::class)
fun CharSequence?.isNotNullOrBlank(): Boolean {
    contract { returns(true) implies (this@isNotNullOrBlank != null) }
    return !isNullOrBlank()
}
