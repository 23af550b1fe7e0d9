/*
 * Adds a SwitchCompat at the end of the property row and passes its changes to one optional
 * listener of the row's own interface. The checked state lives only in the switch: getChecked and
 * isChecked read it, and setChecked writes it. setEnabled keeps the switch enabled or disabled
 * along with the row and its text.
 */
package com.fenletor.android.mezzo.mvp.view.view.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A property row with a switch at its right end; the listener hears each change of the switch.
 */
public class SwitchPropertyItem extends SimplePropertyItem {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    private final SwitchCompat switchView;
    private OnCheckedChangeListener listener;

    public SwitchPropertyItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        switchView = new SwitchCompat(context);
        addView(switchView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The switch's changes from setChecked also come through here. With no listener set, the
        // change is dropped.
        switchView.setOnCheckedChangeListener((button, isChecked) -> {
            if (listener != null) listener.onCheckedChanged(isChecked);
        });
    }

    public boolean getChecked() {
        return isChecked();
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    /**
     * Replaces any earlier listener; null stops forwarding.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        switchView.setEnabled(enabled);
    }
}
