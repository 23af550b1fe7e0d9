/*
 * Views are kept in two lists, created and attached, so repeated onAttach calls neither create nor
 * attach a delegate twice. onCreate must run before the first onAttach so that the saved bundle
 * reaches each child delegate.
 */
package com.fenletor.android.mezzo.mvp.common;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpDelegate;

/**
 * Drives the delegates of the IDelegated views of a parent: each view's delegate is created once
 * as a child of the parent's delegate, then attached, detached and destroyed with the parent.
 */
public class DelegatedContainer {

    public interface ContainerParent {
        @Nullable
        List<IDelegated> getViewsToAttach();
    }

    private final ContainerParent parent;
    private final MvpDelegate<?> parentDelegate;
    private final List<IDelegated> created = new ArrayList<>();
    private final List<IDelegated> attached = new ArrayList<>();
    /**
     * Held for the container's lifetime and passed to every delegate created later, on any
     * onAttach pass.
     */
    private Bundle savedState;

    public DelegatedContainer(ContainerParent parent, MvpDelegate<?> parentDelegate) {
        this.parent = parent;
        this.parentDelegate = parentDelegate;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        savedState = savedInstanceState;
    }

    public void onAttach() {
        // Read again on each attach, so views added since are picked up; a null list or null
        // entries are skipped, and a view listed twice is attached once.
        List<IDelegated> views = parent.getViewsToAttach();
        if (views == null) {
            return;
        }
        for (IDelegated view : views) {
            if (view == null || attached.contains(view)) {
                continue;
            }
            MvpDelegate delegate = view.getDelegate();
            if (!created.contains(view)) {
                // The parent link is set before onCreate, so the child delegate is created under
                // the parent's delegate with this view's id.
                delegate.setParentDelegate(parentDelegate, view.getDelegatedId());
                delegate.onCreate(savedState);
                created.add(view);
                view.onPresenterCreated();
            }
            delegate.onAttach();
            attached.add(view);
            view.onAttached();
        }
    }

    public void onDetach() {
        for (IDelegated view : attached) {
            view.getDelegate().onDetach();
            view.onDetached();
        }
        attached.clear();
    }

    public void onDestroy() {
        // Detaching first gives each attached delegate onDetach before its onDestroy.
        onDetach();
        for (IDelegated view : created) {
            view.getDelegate().onDestroy();
            view.onDestroyed();
        }
        created.clear();
    }
}
