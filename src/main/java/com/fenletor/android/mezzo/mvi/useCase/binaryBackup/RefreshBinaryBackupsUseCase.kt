package com.fenletor.android.mezzo.mvi.useCase.binaryBackup

import com.fenletor.android.mezzo.api.events.EventProcessing
import com.fenletor.android.mezzo.api.requester.requesters.BinaryBackupApiRequester

/** Loads the current hub's backup list from the cloud and stores it. Blocks on the cloud. */
class RefreshBinaryBackupsUseCase {

    fun refreshBackups() {
        EventProcessing.processResponse(BinaryBackupApiRequester.updateBinaryBackupList())
    }
}
