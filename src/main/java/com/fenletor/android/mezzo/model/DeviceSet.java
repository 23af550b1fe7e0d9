package com.fenletor.android.mezzo.model;

import android.net.Uri;

import com.fenletor.android.mezzo.MezzoApplicationKt;
import com.fenletor.android.mezzo.utils.HubManager;
import com.fenletor.mezzo_core.model.RoomGroupBase;

import nl.qbusict.cupboard.annotation.Column;

/**
 * A room or a group of the current hub: a number given by the hub and a name.
 */
public abstract class DeviceSet<T extends DeviceSet<T>> extends DbModel<T> {

    @Column("number")
    public Long number;

    @Column("name")
    public String name = "";

    @Column("mezzo_id")
    public Long mezzoId;

    public DeviceSet(Long number) {
        this.number = number;
    }

    public Long getNumber() {
        return number;
    }

    public void setNumber(Long number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** 1 for a room, 0 for a group. */
    public abstract int getType();

    public abstract RoomGroupBase toHubModel();

    public abstract RoomGroupBase toHubModelByNumber();

    @Override
    public Uri updateDb() {
        if (mezzoId == null && HubManager.INSTANCE.getHub() != null) {
            mezzoId = HubManager.INSTANCE.getHub().getId();
        }
        return super.updateDb();
    }

    /** The set with this number on the current hub, or null. */
    public static <S> S byNumber(Uri uri, Long number, Class<S> clazz) {
        return MezzoApplicationKt.getCupboard().query(uri, clazz)
                .withSelection("number = ? AND mezzo_id = ?", String.valueOf(number),
                        String.valueOf(HubManager.INSTANCE.requireHub().getId()))
                .get();
    }
}
