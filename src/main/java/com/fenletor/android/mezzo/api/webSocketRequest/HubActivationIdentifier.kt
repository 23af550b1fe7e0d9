/*
 * An Identifier subtype that always passes "WizardCompletionChannel" to its base.
 */
package com.fenletor.android.mezzo.api.webSocketRequest

class HubActivationIdentifier : Identifier("WizardCompletionChannel")
