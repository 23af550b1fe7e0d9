package com.fenletor.android.mezzo.api.connection.implementation

import com.fenletor.android.mezzo.di.KoinScopeProvider
import com.fenletor.android.mezzo.model.types.UserType
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.wizard.dtos.User

/**
 * Base connection to all types and modes
 */
abstract class BaseConnection : IConnection, ILoggable {

    override fun tag() = "[Command Router : ${this::class.java.simpleName}]"

    /**
     * The connection context itself. If value == -1 then invalid
     */
    protected var innerContext: Long = -1

    /**
     * Resolved on every read, so a wizard starting or ending between two reads changes the result.
     * With no wizard running and no hub set, it throws NoActiveHubException.
     */
    protected val connectionInfo: ConnectionInfo
        get() {
            val wizardInteractor = KoinScopeProvider.wizardInteractor
            return if (wizardInteractor.isWizardInProgress()) {
                val wizard = wizardInteractor.getCurrentWizard()
                //In the admin mode we could not use default wizard user
                val wizardToConnect = if (wizard.isAdminWizard) {
                    // An admin wizard always connects as this fixed admin user with address 1.
                    // HubConnection uses the same address for WIZARD_ADMIN.
                    wizard.copy(user = User("admin", 1, "admin", UserType.ADMIN.coreCode))
                } else {
                    wizard
                }
                com.fenletor.android.mezzo.model.Wizard.fromFeatureWizard(wizardToConnect)
            } else {
                if (HubManager.hub == null) {
                    throw ConnectionFailedException.NoActiveHubException()
                }
                HubManager.hub as ConnectionInfo
            }
        }

    override fun getContext(): Long {
        return innerContext
    }

    /**
     * The logic is the further connection open/close logic will be provided by another
     * object
     */
    protected abstract fun buildContext()

    override fun connect(): Boolean {
        // Subclasses assign innerContext in buildContext. The result depends only on the context
        // left afterwards.
        buildContext()
        return isContextValid()
    }

    /**
     * Any value of 0 or below is a failure and is reset to -1. For example, 0 becomes -1, so
     * disconnect checks against -1 treat it as already closed.
     */
    protected open fun isContextValid(): Boolean = innerContext > 0 || run { innerContext = -1; false }
}
