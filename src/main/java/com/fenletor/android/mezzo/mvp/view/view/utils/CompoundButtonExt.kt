package com.fenletor.android.mezzo.mvp.view.view.utils

import android.widget.CompoundButton

/**
 * Sets the checked state without firing [listener]: it is detached for the change and attached
 * again afterwards.
 */
fun CompoundButton.setCheckWithoutTriggerListener(
    checked: Boolean,
    listener: CompoundButton.OnCheckedChangeListener
) {
    setOnCheckedChangeListener(null)
    isChecked = checked
    setOnCheckedChangeListener(listener)
}
