/*
 * Pairs each state the hub lights take after a duration with its hub code and a display string,
 * and finds a state from a hub code. ActionDurationValue carries one as valueAfter, and absent
 * uses OFF. In a Parcel a state travels by constant name and comes back through valueOf, so the
 * hub codes play no part in parcelling.
 */
package com.fenletor.android.mezzo.scenes.element.action.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenletor.android.mezzo.R;

/**
 * The states of the hub's lights after a duration, with the codes the hub uses.
 */
public enum DurationValue implements IDurationValue {
    /**
     * The codes rise with brightness, from 0 for OFF up to 3 for HIGH.
     */
    OFF(0, R.string.new_scene_action_action_state_turn_off),
    LOW(1, R.string.new_scene_action_action_mezzo_light_state_turn_on_low),
    MEDIUM(2, R.string.new_scene_action_action_mezzo_light_state_turn_on_medium),
    HIGH(3, R.string.new_scene_action_action_mezzo_light_state_turn_on_high);

    private final int uniqueCode;
    private final int stringRes;

    DurationValue(int uniqueCode, int stringRes) {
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
    public static DurationValue getBy(int uniqueCode) {
        // Scans the four constants in order; getBy(2) gives MEDIUM, while 4 or -1 returns null
        // instead of throwing.
        for (DurationValue value : values()) {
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

    public static final Parcelable.Creator<DurationValue> CREATOR = new Parcelable.Creator<DurationValue>() {
        @Override
        public DurationValue createFromParcel(Parcel source) {
            // valueOf throws when the string read is null or names no constant.
            return valueOf(source.readString());
        }

        @Override
        public DurationValue[] newArray(int size) {
            return new DurationValue[size];
        }
    };
}
