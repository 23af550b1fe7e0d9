/*
 * Gives delegates a way to ask the user for a number that lies within their bounds. Implementers
 * supply showInputDialog and may build it from getDefaultInputDialog, which returns a configured
 * MultilevelDialogFragment for the caller to show.
 */
package com.fenletor.android.mezzo.scenes.screens.multilevel.interfaces

import android.content.Context

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager

import com.fenletor.android.mezzo.scenes.screens.multilevel.dialog.MultilevelDialogFragment
import com.fenletor.android.mezzo.scenes.screens.multilevel.dialog.ValidationResponse

interface HasInputDialog : HasValueBounds {
    val measureRes: Int
    val titleRes: Int
    fun showInputDialog(context: Context, fragmentManager: FragmentManager, changeValue: (Double) -> Unit)

    fun getDefaultInputDialog(context: Context,
                              @StringRes title: Int,
                              changeValue: (Double) -> Unit): MultilevelDialogFragment =
            MultilevelDialogFragment().apply {
                setupTextView = { input ->
                    input.setText(context.getString(title))
                }
                onPositive = { changeValue(it) }
                // Trims the text and accepts it only if it parses as a Double inside the inclusive
                // minValue..maxValue range. With bounds 0..100, " 42.5 " gives Success(42.5),
                // while "150" or "abc" gives Failure.
                validate = { value ->
                    val result = value.trim()
                        .toDoubleOrNull()
                        ?.takeIf { it in minValue..maxValue }
                    if (result != null) {
                        ValidationResponse.Success(result)
                    } else {
                        ValidationResponse.Failure
                    }
                }
            }
}
