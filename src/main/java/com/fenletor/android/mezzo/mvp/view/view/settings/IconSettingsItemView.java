/*
 * Abstract settings row that shows an optional icon: a resource id above zero makes the image
 * visible and sets it, and any other value hides it.
 */
package com.fenletor.android.mezzo.mvp.view.view.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

public abstract class IconSettingsItemView extends BaseSettingsItemView {

    public IconSettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void initIcon(ImageView imageView) {
        // A null image view is skipped, so layouts without an icon slot still work.
        if (imageView == null) return;
        int resId = getIcon();
        if (resId > 0) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageResource(resId);
        } else {
            imageView.setVisibility(GONE);
        }
    }

    protected void setIcon(ImageView imageView, int resId) {
        if (imageView == null) return;
        if (resId > 0) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageResource(resId);
        } else {
            imageView.setVisibility(GONE);
        }
    }

    @DrawableRes
    protected int getIcon() {
        // Defaults to -1, so initIcon hides the icon unless a subclass overrides this.
        return -1;
    }

}
