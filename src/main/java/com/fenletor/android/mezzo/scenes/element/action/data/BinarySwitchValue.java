/*
 * Pairs each binary switch state with its hub code and a display string, and finds a state from a
 * hub code. In a Parcel the value travels by constant name rather than by hub code. Writing stores
 * name() and reading maps it back with valueOf, so writer and reader must agree on the constant
 * names.
 */
package com.fenletor.android.mezzo.scenes.element.action.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenletor.android.mezzo.R;

/**
 * The states of a binary switch, with the codes the hub uses (1 on, 0 off).
 */
public enum BinarySwitchValue implements IDurationValue {
    ON(1, R.string.new_scene_action_action_state_turn_on),
    OFF(0, R.string.new_scene_action_action_state_turn_off);

    private final int uniqueCode;
    private final int stringRes;

    BinarySwitchValue(int uniqueCode, int stringRes) {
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
    public static BinarySwitchValue getBy(int uniqueCode) {
        // Scans both constants in order; getBy(1) gives ON, and an unknown code such as 255
        // returns null instead of throwing.
        for (BinarySwitchValue value : values()) {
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

    public static final Parcelable.Creator<BinarySwitchValue> CREATOR = new Parcelable.Creator<BinarySwitchValue>() {
        @Override
        public BinarySwitchValue createFromParcel(Parcel source) {
            // valueOf throws IllegalArgumentException for a name that matches no constant, and
            // NullPointerException for a null string.
            return valueOf(source.readString());
        }

        @Override
        public BinarySwitchValue[] newArray(int size) {
            return new BinarySwitchValue[size];
        }
    };
}
