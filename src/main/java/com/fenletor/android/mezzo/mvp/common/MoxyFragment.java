/*
 * Fragment base that ties a Moxy MVP delegate to a DelegatedContainer and forwards lifecycle
 * events to it. The container is created in onCreate and attached in onResume. It is detached on
 * state save, stop and view destruction, so detach can arrive more than once in one cycle. In
 * onDestroy the delegate and container are destroyed only when the fragment is really going away,
 * so presenters survive otherwise.
 */
package com.fenletor.android.mezzo.mvp.common;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

import moxy.MvpAppCompatFragment;

public class MoxyFragment extends MvpAppCompatFragment implements DelegatedContainer.ContainerParent {

    private DelegatedContainer delegatedContainer;
    private boolean mIsStateSaved;

    public MoxyFragment(@LayoutRes Integer contentLayoutId) {
        super(contentLayoutId);
    }

    public MoxyFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container must exist before onResume and the detach callbacks run, because they use
        // it without a null check.
        delegatedContainer = new DelegatedContainer(this, getMvpDelegate());
        delegatedContainer.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        delegatedContainer.onAttach();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        delegatedContainer.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
        delegatedContainer.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        delegatedContainer.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //DELETE MVP DELEGATE ONLY IF DESTROYED ETERNALLY, NOT IF ONLY CONF CHANGES
        if (mIsStateSaved) {
            mIsStateSaved = false;
            return;
        }

        //DELETE MVP DELEGATE ONLY IF NOT IN BACK STACK
        //SEQUENCE CAN BE ONLY FROM INSIDE ANNIDATED FIRST, THEN OUT
        //IF ANY FRAGMENT IS DEFINITELY GOING TO BE DESTROYED (AS REMOVING), DESTROY
        boolean actuallyRemoving = false;
        // Walks up through each ancestor and stops at the first one whose isRemoving is true, so
        // removing any parent counts as removing this nested fragment too.
        Fragment cycling = getParentFragment();
        while (!actuallyRemoving && cycling != null) {
            actuallyRemoving = cycling.isRemoving();
            cycling = cycling.getParentFragment();
        }

        // Example: a fragment left in the back stack, with no removing ancestor and the activity
        // not finishing, returns here and keeps its presenter.
        if (!isRemoving() && !actuallyRemoving && !requireActivity().isFinishing()) {
            return;
        }

        getMvpDelegate().onDestroy();
        delegatedContainer.onDestroy();
    }

    @Nullable
    @Override
    public List<IDelegated> getViewsToAttach() {
        // Returns null here; subclasses override it to hand views to the container.
        return null;
    }
}
