/*
 * Row for one cloud-held hub backup, saved and deleted through the DbModel base in the binary
 * backups table.
 */
package com.fenletor.android.mezzo.model;

import android.net.Uri;

import com.fenletor.android.mezzo.db.MezzoContentProvider;

import nl.qbusict.cupboard.annotation.Column;

/** A backup of a hub's data kept by the cloud. */
public class BinaryBackupInfo extends DbModel<BinaryBackupInfo> {
    /**
     * Id of the hub whose backup this is.
     */
    @Column("mezzo_id")
    public Long mezzoId;
    @Column("backup_id")
    public String backupId;
    @Column("name")
    public String name;
    @Column("created_at")
    public Long createdAt;

    @Override
    public Class<BinaryBackupInfo> getEntityClass() {
        return BinaryBackupInfo.class;
    }

    @Override
    public Uri getTableUri() {
        // DbModel's updateDb and delete write to this table.
        return MezzoContentProvider.CONTENT_URI_BINARY_BACKUPS;
    }
}
