package com.fenletor.android.mezzo.mvp.common;

import moxy.MvpDelegate;

/**
 * A view with its own MVP delegate whose lifecycle a DelegatedContainer drives from its parent
 * fragment.
 */
public interface IDelegated {
    MvpDelegate getDelegate();

    /** Key of this view's delegate under the parent delegate. */
    String getDelegatedId();

    void onPresenterCreated();

    void onAttached();

    void onDetached();

    void onDestroyed();
}
