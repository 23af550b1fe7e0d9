/*
 * Collectors that fold hub, user and account streams into the drawer state of a MainMenuViewModel.
 * They reach into the view model's _screenState and viewStateHelper, so they work only with a view
 * model exposing both. Each emit changes only its own fields through update, so the three streams
 * can write in any order without undoing each other.
 */
package com.fenletor.android.mezzo.mvi.viewModel

import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.api.model.SphereUser
import com.fenletor.mezzo.sphere.data.dataSource.AccountEntity
import com.fenletor.mezzo.sphere.data.dataSource.remote.json.AppConfigMenuEntity
import java.util.Optional
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Shows the current hub's name in the drawer, or the placeholder while there is none. */
internal class HubFlowCollector(private val viewModel: MainMenuViewModel) : FlowCollector<Optional<Mezzo>> {
    /**
     * An empty Optional, or a hub whose name is null, shows the placeholder.
     */
    override suspend fun emit(value: Optional<Mezzo>) {
        viewModel._screenState.update { it.copy(hubName = value.orElse(null)?.name ?: "No device") }
    }
}

/** Shows the signed-in user's name and photo. */
internal class UserFlowCollector(private val viewModel: MainMenuViewModel) :
    FlowCollector<com.fenletor.android.mezzo.utils.Optional<SphereUser>> {
    override suspend fun emit(value: com.fenletor.android.mezzo.utils.Optional<SphereUser>) {
        // An empty value changes nothing, so the last user's name and photo stay.
        val user = value.value ?: return
        viewModel._screenState.update {
            // A null preferredName keeps the current name, but the avatar URL is replaced even
            // when it is null.
            it.copy(
                userName = user.preferredName ?: it.userName,
                userAvatarUrl = user.avatarUrl
            )
        }
    }
}

/** Applies the app config's menu states to the drawer entries. */
internal class AppConfigFlowCollector(private val viewModel: MainMenuViewModel) : FlowCollector<AccountEntity> {
    /**
     * Every emission recomputes all twelve menu entries, each from the config's items by its own
     * code, passing the entry's current state to createItemState.
     */
    override suspend fun emit(value: AccountEntity) {
        val items = value.appConfig.menu.newItems
        val helper = viewModel.viewStateHelper
        viewModel._screenState.update {
            it.copy(
                home = helper.createItemState(items, AppConfigMenuEntity.CODE_HOME, it.home.state),
                devices = helper.createItemState(items, AppConfigMenuEntity.CODE_DEVICES, it.devices.state),
                users = helper.createItemState(items, AppConfigMenuEntity.CODE_USERS, it.users.state),
                application = helper.createItemState(items, AppConfigMenuEntity.CODE_APPLICATION, it.application.state),
                automation = helper.createItemState(items, AppConfigMenuEntity.CODE_AUTOMATION, it.automation.state),
                hardware = helper.createItemState(items, AppConfigMenuEntity.CODE_HARDWARE, it.hardware.state),
                security = helper.createItemState(items, AppConfigMenuEntity.CODE_SECURITY, it.security.state),
                zWave = helper.createItemState(items, AppConfigMenuEntity.CODE_ZWAVE, it.zWave.state),
                about = helper.createItemState(items, AppConfigMenuEntity.CODE_ABOUT, it.about.state),
                aboutApp = helper.createItemState(items, AppConfigMenuEntity.CODE_ABOUT_APP, it.aboutApp.state),
                help = helper.createItemState(items, AppConfigMenuEntity.CODE_HELP, it.help.state),
                cloudLogOut = helper.createItemState(items, AppConfigMenuEntity.CODE_LOG_OUT, it.cloudLogOut.state),
            )
        }
    }
}
