/*
 * Settings row built from the settings_base_item layout with a title, a hint, an optional icon and
 * an optional right arrow, and it handles clicks on its root container itself. Subclasses supply
 * the title and hint resources and react through onClick. setEnabled greys the row and removes the
 * click listener, so a disabled row cannot be clicked.
 */
package com.fenletor.android.mezzo.mvp.view.view.settings;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.fenletor.android.mezzo.R;

public abstract class SimpleSettingsItem extends IconSettingsItemView implements View.OnClickListener {

    private TextView title;
    private TextView hint;
    private ImageView icon;
    private ImageView rightArrow;
    private LinearLayout rootView;

    protected SimpleSettingsItem(Context context, @Nullable AttributeSet attrs, boolean showRightArrow) {
        super(context, attrs);
        // initView runs inside this constructor, before subclass field initialisers, so overrides
        // of getTitle, getHint and getIcon must not rely on subclass instance fields.
        initView(context, R.layout.settings_base_item, showRightArrow);
    }

    /**
     * The layout must contain all five ids, because the arrow and text views are used below
     * without null checks.
     */
    protected void initView(Context context, int layout, boolean showArrow) {
        inflate(context, layout, this);
        rootView = findViewById(R.id.settings_base_parent);
        title = findViewById(R.id.settings_base_title);
        hint = findViewById(R.id.settings_base_hint);
        icon = findViewById(R.id.settings_base_icon);
        rightArrow = findViewById(R.id.settings_base_arrow);
        rightArrow.setScaleX(0.5f);
        rightArrow.setScaleY(0.5f);
        if (showArrow) {
            rightArrow.setVisibility(VISIBLE);
        } else {
            rightArrow.setVisibility(GONE);
        }
        title.setText(getTitle());
        hint.setText(getHint());

        initIcon(icon);

        // Clicks are taken on the root container, not on this view, so setItemClickListener is the
        // single switch that setEnabled toggles.
        setItemClickListener(this);
    }


    public void setItemClickListener(@Nullable View.OnClickListener clickListener) {
        // Looks the root up again instead of using the rootView field; passing null removes the
        // listener.
        findViewById(R.id.settings_base_parent).setOnClickListener(clickListener);
    }

    /**
     * These take ready text, unlike the constructor path, which uses string resource ids.
     */
    public void setHint(String text) {
        hint.setText(text);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public TextView getTitleTextView() {
        return title;
    }

    public TextView getHintTextView() {
        return hint;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        title.setEnabled(enabled);
        hint.setEnabled(enabled);
        icon.setEnabled(enabled);
        rightArrow.setEnabled(enabled);
        rootView.setEnabled(enabled);
        if (enabled) {
            setItemClickListener(this);
            icon.setImageTintList(null);
            // Clearing the tint list and resetting the drawable undoes the grey tint that the
            // disabled branch applied to the image view.
            icon.setImageDrawable(icon.getDrawable());
        } else {
            // Dropping the listener stops onClick, and so any dialog a subclass opens, from firing
            // while the row is disabled.
            setItemClickListener(null);
            // The tint is applied only when an image is set, so an empty, hidden icon is left
            // alone.
            if (icon.getDrawable() != null) {
                icon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.disabled_item_color)));
            }
        }
    }


    protected abstract int getTitle();

    protected abstract int getHint();
}
