/*
 * Immutable sorting state in which only scenes must be given; the other fields default to false or
 * null.
 */
package com.fenletor.android.mezzo.scenes.sorting.mvi

import com.fenletor.android.mezzo.scenes.sorting.model.SortedScene

data class ScenesSortingState(
    val scenes: List<SortedScene>,
    val isLoading: Boolean = false,
    val hasUnsavedChanges: Boolean = false,
    val dialog: Dialog? = null
) {
    /**
     * The state holds one nullable dialog value, so at most one dialog is set at a time.
     */
    sealed interface Dialog {
        data object UnsavedChangesDialog : Dialog
        data object SaveErrorDialog : Dialog
    }
}
