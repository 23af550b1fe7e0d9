/*
 * Pairs each door lock state with its hub code and a display string, and finds a state from a hub
 * code. Parcelling writes the constant's name, not its code, and reading turns the name back into
 * a constant with valueOf. So renaming a constant changes what a parcel holds.
 */
package com.fenletor.android.mezzo.scenes.element.action.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenletor.android.mezzo.R;

/**
 * The states of a door lock, with the codes the hub uses (0xFF locked, 0 unlocked).
 */
public enum DoorLockValue implements IDurationValue {
    /**
     * 0xFF is 255, so getBy(255) finds LOCK.
     */
    LOCK(0xFF, R.string.new_scene_action_action_state_lock),
    UNLOCK(0, R.string.new_scene_action_action_state_unlock);

    private final int uniqueCode;
    private final int stringRes;

    DoorLockValue(int uniqueCode, int stringRes) {
        this.uniqueCode = uniqueCode;
        this.stringRes = stringRes;
    }

    @Override
    public int getUniqueCode() {
        return uniqueCode;
    }

    @Override
    public int getStringRes() {
        return stringRes;
    }

    /**
     * The value of that hub code, or null when none has it.
     */
    public static DoorLockValue getBy(int uniqueCode) {
        // Compares the codes exactly: getBy(0) gives UNLOCK, while getBy(1) matches neither 255
        // nor 0 and returns null.
        for (DoorLockValue value : values()) {
            if (value.uniqueCode == uniqueCode) return value;
        }
        return null;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Parcelable.Creator<DoorLockValue> CREATOR = new Parcelable.Creator<DoorLockValue>() {
        @Override
        public DoorLockValue createFromParcel(Parcel source) {
            // valueOf throws when the string read is null or names no constant.
            return valueOf(source.readString());
        }

        @Override
        public DoorLockValue[] newArray(int size) {
            return new DoorLockValue[size];
        }
    };
}
