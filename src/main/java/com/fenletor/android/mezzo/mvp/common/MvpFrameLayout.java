/*
 * Abstract FrameLayout that acts as an IDelegated view with its own Moxy delegate, created on
 * first request, and an id for that delegate. The attach, detach, destroy and presenter-created
 * callbacks are empty hooks for subclasses.
 */
package com.fenletor.android.mezzo.mvp.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import moxy.MvpDelegate;

public abstract class MvpFrameLayout extends FrameLayout implements IDelegated {

    private MvpDelegate<? extends MvpFrameLayout> mMvpDelegate;
    private String delegatedId;

    public MvpFrameLayout(@NonNull Context context) {
        super(context);
        // Only this constructor sets a name, so all instances of a class built from code share its
        // simple name, while inflated ones fall back to the view id as text.
        delegatedId = getClass().getSimpleName();
    }

    public MvpFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public MvpDelegate getDelegate() {
        if (mMvpDelegate == null) {
            mMvpDelegate = new MvpDelegate<>(this);
        }
        return mMvpDelegate;
    }

    @Override
    public String getDelegatedId() {
        return delegatedId == null ? String.valueOf(getId()) : delegatedId;
    }

    @Override
    public void onDestroyed() {

    }

    @Override
    public void onDetached() {

    }

    @Override
    public void onAttached() {

    }

    @Override
    public void onPresenterCreated() {

    }

}
