/*
 * Pairs each virtual switch state with its hub code and a display string, and finds a state from a
 * hub code. Besides on and off, TOGGLE asks for the opposite state, with code 2. In a Parcel a
 * state travels by constant name and is read back with valueOf, so the codes are not part of the
 * parcel.
 */
package com.fenletor.android.mezzo.scenes.element.action.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenletor.android.mezzo.R;

/**
 * The states of a virtual switch, with the codes the hub uses.
 */
public enum VirtualSwitchValue implements IDurationValue {
    OFF(0, R.string.new_scene_action_action_state_turn_off),
    ON(1, R.string.new_scene_action_action_state_turn_on),
    TOGGLE(2, R.string.new_scene_action_action_state_toggle);

    private final int uniqueCode;
    private final int stringRes;

    VirtualSwitchValue(int uniqueCode, int stringRes) {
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
    public static VirtualSwitchValue getBy(int uniqueCode) {
        // Scans the three constants in order; getBy(2) gives TOGGLE, while 3 returns null instead
        // of throwing.
        for (VirtualSwitchValue value : values()) {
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

    public static final Parcelable.Creator<VirtualSwitchValue> CREATOR = new Parcelable.Creator<VirtualSwitchValue>() {
        @Override
        public VirtualSwitchValue createFromParcel(Parcel source) {
            // valueOf throws when the string read is null or names no constant.
            return valueOf(source.readString());
        }

        @Override
        public VirtualSwitchValue[] newArray(int size) {
            return new VirtualSwitchValue[size];
        }
    };
}
