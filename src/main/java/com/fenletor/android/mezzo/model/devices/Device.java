package com.fenletor.android.mezzo.model.devices;

import android.database.Cursor;
import android.net.Uri;

import com.fenletor.android.mezzo.MezzoApplicationKt;
import com.fenletor.android.mezzo.model.DbModel;
import com.fenletor.android.mezzo.model.DeviceIcon;
import com.fenletor.android.mezzo.model.IModelName;
import com.fenletor.android.mezzo.model.types.DeviceType;

import java.util.List;

import nl.qbusict.cupboard.annotation.Column;

/**
 * A device of a hub: its name, icon, list position and the room and group numbers it is in
 * (0 when in none).
 */
public abstract class Device<T extends Device<T>> extends DbModel<T> implements IModelName {

    @Column("name")
    public String name = "";

    @Column("mezzo_id")
    public Long mezzoId;

    @Column("position")
    public int position;

    @Column("icon")
    public int iconCode;

    @Column("room_id")
    public int roomId;

    @Column("group_id")
    public int groupId;

    @Column("created_at")
    public Long createdAt;

    @Column("device_number")
    public Long deviceNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getNameForReplacement() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public Long getDeviceNumber() {
        return deviceNumber;
    }

    public DeviceIcon getIcon() {
        return DeviceIcon.fromCode(iconCode);
    }

    public abstract DeviceType getType();

    /** The device of class clazz at the cursor's current row. */
    public static <M> M fromCursor(Cursor cursor, Class<M> clazz) {
        return DbModel.fromCursor(cursor, clazz);
    }

    /** Every device of the table at uri that belongs to the hub with this id. */
    public static <D> List<D> getAllForCertainHub(Uri uri, Class<D> clazz, Long hubId) {
        return MezzoApplicationKt.getCupboard().query(uri, clazz)
                .withSelection("mezzo_id = ?", String.valueOf(hubId))
                .list();
    }
}
