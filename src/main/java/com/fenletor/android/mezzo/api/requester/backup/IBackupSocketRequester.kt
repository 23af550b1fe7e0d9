package com.fenletor.android.mezzo.api.requester.backup

/** The hub side of backups; the app's backups go through the cloud (BinaryBackupApiRequester), so it has no call yet. */
interface IBackupSocketRequester

class BackupSocketRequester : IBackupSocketRequester
