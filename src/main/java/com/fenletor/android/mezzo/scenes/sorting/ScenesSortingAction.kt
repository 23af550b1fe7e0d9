/*
 * Messages the presenter sends to the screen: an error text, the result of saving the order, or
 * new screen state.
 */
package com.fenletor.android.mezzo.scenes.sorting

import com.fenletor.android.mezzo.scenes.sorting.model.ScenesSortingState

sealed class ScenesSortingAction {
	class ShowMessage(val message: String) : ScenesSortingAction()
	object SaveScenesOrderError : ScenesSortingAction()
	object SaveScenesOrderSuccess : ScenesSortingAction()
	class ShowState(val state: ScenesSortingState) : ScenesSortingAction()
}
