/*
 * Keeps the users list screen's state in a StateFlow and sends one-off effects through a Channel
 * that is read as a Flow. On creation it starts collecting the repository's users, replacing the
 * list and clearing isLoading on each emission, and then it dispatches a Refresh. Each action runs
 * in its own coroutine on the injected scope.
 */
package com.fenletor.mezzo.sphereUsers.screens.usersList

import androidx.lifecycle.ViewModel
import com.fenletor.mezzo.sphereUsers.data.repository.UsersRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/** The hub's users as stored, refreshed from the cloud when the list opens or is pulled. */
class UsersListViewModel(
    private val scope: CoroutineScope,
    internal val repository: UsersRepository,
) : ViewModel(scope) {

    internal val _screenState = MutableStateFlow(UsersScreenState())
    val screenState: StateFlow<UsersScreenState> = _screenState.asStateFlow()

    /**
     * The channel has no buffer, so send suspends until the screen collects, and receiveAsFlow
     * hands each effect to one collector only.
     */
    internal val _sideEffect = Channel<SideEffect>()
    val sideEffect: Flow<SideEffect> = _sideEffect.receiveAsFlow()

    init {
        scope.launch {
            repository.loadUsers().collect { users ->
                _screenState.emit(screenState.value.copy(userList = users, isLoading = false))
            }
        }
        dispatchAction(UserAction.Refresh)
    }

    fun dispatchAction(action: UserAction) {
        // Because each action gets a separate coroutine, two actions dispatched one after the
        // other may finish in either order.
        scope.launch { dispatchActionBody(action) }
    }

    internal suspend fun processClickOnListItem(isCurrent: Boolean, modelId: String) {
        _sideEffect.send(SideEffect.NavigateToEditUser(modelId, isCurrent))
    }
}
