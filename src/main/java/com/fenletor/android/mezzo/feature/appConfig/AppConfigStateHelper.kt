/*
 * Maps the app config's per-role state strings to ViewState values and applies them to menu items
 * and Android views. Each lookup finds an item by its code and passes its state entity to
 * selectState. selectState picks one string by hub presence, activation and the user's role, then
 * matches it to a ViewState name. Every lookup falls back to a default the caller gives. The two
 * restriction methods also record the account, so account holds the last one passed to them or to
 * updateAccount.
 */
package com.fenletor.android.mezzo.feature.appConfig

import android.app.Dialog
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.model.types.UserType
import com.fenletor.android.mezzo.mvi.mvi.MezzoTimeRecommendationsUiState
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.interfaces.UserProvider
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sphere.data.dataSource.AccountEntity
import com.fenletor.mezzo.sphere.data.dataSource.ViewState
import com.fenletor.mezzo.sphere.data.dataSource.remote.json.AppConfigApplicationEntity
import com.fenletor.mezzo.sphere.data.dataSource.remote.json.AppConfigItemEntity
import com.fenletor.mezzo.sphere.data.dataSource.remote.json.AppConfigStateEntity
import com.fenletor.mezzo.sphere.data.dataSource.remote.json.AppConfigTimeRecommendationsEntity

/**
 * Turns the app config's per-role item states into the view states the screens show.
 */
interface AppConfigStateHelper {
    /** The state the config gives the current user on the current hub; [default] when absent. */
    fun selectState(state: AppConfigStateEntity?, default: ViewState): ViewState
    /**
     * Returns a copy of item with the config's state, keeping item's own state as the fallback.
     */
    fun setViewState(item: ItemState, state: AppConfigStateEntity?): ItemState
    /**
     * Uses the first item whose code equals code; no such item yields default.
     */
    fun createState(items: List<AppConfigItemEntity>, code: String, default: ViewState): ViewState
    /**
     * Like createState, plus the matched item's title, which is an empty string when no item
     * matches.
     */
    fun createItemState(items: List<AppConfigItemEntity>, code: String, default: ViewState): ItemState
    /**
     * Like createItemState, with message carried as the second line.
     */
    fun createItemViewState(
        items: List<AppConfigItemEntity>,
        code: String,
        message: UiText,
        default: ViewState
    ): ItemViewState
    fun getPillRemindersState(account: AccountEntity): ItemState
    fun getAlertContactsState(account: AccountEntity): ItemState
    /**
     * The third and fourth tips, each VISIBLE unless the config gives another state.
     */
    fun getUiState(account: AccountEntity): MezzoTimeRecommendationsUiState
    /** The TWR dialog's edit button follows the config's update state, its info button dialog_info. */
    fun showAccountRestrictions(dialog: Dialog, account: AccountEntity)
    /** A TWR row's icon, which opens the info dialog, follows dialog_info. */
    fun restrictWithAccount(holder: RecyclerView.ViewHolder, account: AccountEntity)
    /** Keeps the latest account; the restrictions above update it too. */
    fun updateAccount(account: AccountEntity)
    /**
     * Null until an account is first passed in.
     */
    val account: AccountEntity?
}

/**
 * Reads the hub and its role from hubProvider on every call, so results follow the current hub.
 */
class AppConfigStateHelperImpl(
    private val hubProvider: HubProvider,
    private val userProvider: UserProvider,
) : AppConfigStateHelper {

    /**
     * Without a hub the without_device value counts. On an activated hub the user's role on it
     * picks the value; on a hub not yet activated the admin gets his own value, everyone else
     * the other one.
     */
    override var account: AccountEntity? = null
        private set

    override fun updateAccount(account: AccountEntity) {
        this.account = account
    }

    /**
     * Records the account first. Both buttons default to VISIBLE, and the safe call skips either
     * button when the dialog lacks it.
     */
    override fun showAccountRestrictions(dialog: Dialog, account: AccountEntity) {
        updateAccount(account)
        val twr = account.devices.twr
        dialog.findViewById<View>(R.id.editButton)?.setViewState(selectState(twr.update.state, ViewState.VISIBLE))
        dialog.findViewById<View>(R.id.infoButton)?.setViewState(selectState(twr.infoInDialog.state, ViewState.VISIBLE))
    }

    /**
     * A row without iconImage is left as it is.
     */
    override fun restrictWithAccount(holder: RecyclerView.ViewHolder, account: AccountEntity) {
        updateAccount(account)
        holder.itemView.findViewById<View>(R.id.iconImage)
            ?.setViewState(selectState(account.devices.twr.infoInDialog.state, ViewState.VISIBLE))
    }

    /**
     * A null state returns default before the hub is read. Example: on an activated hub, a FAMILY
     * user whose activated.family is "disabled" gets DISABLED, since the name match ignores case.
     */
    override fun selectState(state: AppConfigStateEntity?, default: ViewState): ViewState {
        state ?: return default
        val hub = hubProvider.hub
        val role = hub?.unitUser?.role
        val value = when {
            hub == null -> state.withoutDevice
            // On an activated hub, a role outside the four listed, or no role at all, returns
            // default at once.
            hubProvider.isHubActivated() -> when (role) {
                UserType.ADMIN -> state.activated.admin
                UserType.SUB_ADMIN -> state.activated.subAdmin
                UserType.FAMILY -> state.activated.family
                UserType.GUEST -> state.activated.guest
                else -> return default
            }
            // Without activation, a null role also falls to notActivated.other.
            role == UserType.ADMIN -> state.notActivated.admin
            else -> state.notActivated.other
        }
        // A value that names no ViewState, in any letter case, gives default.
        return ViewState.values().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: default
    }

    override fun setViewState(item: ItemState, state: AppConfigStateEntity?): ItemState =
        item.copy(state = selectState(state, item.state))

    override fun createState(items: List<AppConfigItemEntity>, code: String, default: ViewState): ViewState =
        selectState(items.firstOrNull { it.code == code }?.state, default)

    override fun createItemState(items: List<AppConfigItemEntity>, code: String, default: ViewState): ItemState {
        val item = items.firstOrNull { it.code == code }
        // The title comes from the config as a plain string, unlike the resource titles below.
        return ItemState(UiText.DynamicString(item?.title ?: ""), selectState(item?.state, default))
    }

    override fun createItemViewState(
        items: List<AppConfigItemEntity>,
        code: String,
        message: UiText,
        default: ViewState
    ): ItemViewState {
        val item = items.firstOrNull { it.code == code }
        return ItemViewState(UiText.DynamicString(item?.title ?: ""), message, selectState(item?.state, default))
    }

    /**
     * The state comes from the application section's reminders item, DISABLED when the item is
     * absent or its value is unmatched.
     */
    override fun getPillRemindersState(account: AccountEntity): ItemState = ItemState(
        UiText.StringResource(R.string.my_heath_pill_reminders),
        createState(account.appConfig.application.items, AppConfigApplicationEntity.CODE_REMINDERS, ViewState.DISABLED)
    )

    /**
     * Same lookup as pill reminders, for the alert contacts item.
     */
    override fun getAlertContactsState(account: AccountEntity): ItemState = ItemState(
        UiText.StringResource(R.string.new_titles_alert_contacts),
        createState(account.appConfig.application.items, AppConfigApplicationEntity.CODE_ALERT_CONTACTS, ViewState.DISABLED)
    )

    override fun getUiState(account: AccountEntity): MezzoTimeRecommendationsUiState {
        val items = account.appConfig.timeRecommendations.items
        fun tip(code: String) = selectState(items.firstOrNull { it.code == code }?.state, ViewState.VISIBLE)
        return MezzoTimeRecommendationsUiState(
            tip(AppConfigTimeRecommendationsEntity.CODE_THIRD_TIP),
            tip(AppConfigTimeRecommendationsEntity.CODE_FOURTH_TIP)
        )
    }
}
