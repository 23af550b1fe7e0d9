package com.fenletor.android.mezzo.scenes.element.action.data;

import android.os.Parcelable;

/**
 * A state a device takes once an action's duration ends: the code sent to the hub and its text.
 */
public interface IDurationValue extends Parcelable {
    int getUniqueCode();

    int getStringRes();
}
