package com.fenletor.mezzo.wizard.dtos

/** What the user's congratulations screen shows. */
data class UserFlowUiData(
    val userName: String,
    val deviceSsid: String,
    val isHubActivated: Boolean,
) {
    companion object {
        /** [activationStatusString] is the cloud's activation status name, "activated" when done. */
        fun fromSpecString(userName: String, hubSsid: String, activationStatusString: String) =
            UserFlowUiData(userName, hubSsid, activationStatusString == "activated")
    }
}
