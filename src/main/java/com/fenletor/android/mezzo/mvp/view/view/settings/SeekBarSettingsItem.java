/*
 * Abstract settings row that shows a right arrow and, on click, opens a dialog with a small-value
 * seek bar built from getMaxValue and getValue. Confirming hands the bar's position to sendValue,
 * and the negative button has no action attached.
 */
package com.fenletor.android.mezzo.mvp.view.view.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.fenletor.android.mezzo.mvp.view.view.SeekBarViewForSmallValue;
import com.fenletor.android.mezzo.utils.dialog.DialogsHelper;
import com.fenletor.android.mezzo.utils.dialog.custom.MezzoDialog;

public abstract class SeekBarSettingsItem extends SimpleSettingsItem {

    protected SeekBarSettingsItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, true);
    }

    @Override
    public void onClick(View view) {
        showDialog();
    }

    private void showDialog() {
        MezzoDialog.Builder builder = DialogsHelper.getCustomBuilder(getContext());
        // The bar is built again on every click, so it always starts from the value current at
        // that moment.
        SeekBarViewForSmallValue seekBarView = new SeekBarViewForSmallValue(getContext(), getMaxValue(), getValue());
        builder.setView(seekBarView)
                .setTitle(getTitle())
                .setPositiveButton((instance, position) -> {
                    sendValue(seekBarView.getPosition());
                })
                .setNegativeButton(null).create().show();
    }

    protected abstract void update();

    protected int getMaxValue() {
        return 3;
    }

    protected abstract int getValue();


    protected abstract void sendValue(int value);
}
