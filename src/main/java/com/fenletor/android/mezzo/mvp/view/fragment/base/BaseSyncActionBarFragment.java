/*
 * Base fragment that adds a sync item to the host activity's menu, shows a non-cancelable progress
 * dialog while a sync runs, and reports the result as a toast. Tapping the item sets isSyncStarted
 * and calls the subclass's sync(). Either showSyncResult overload clears the flag and hides the
 * dialog, so a subclass has to call one of them to end each sync. The menu provider follows the
 * view lifecycle and is active only while RESUMED.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;

import com.fenletor.android.mezzo.R;
import com.fenletor.android.mezzo.mvp.common.MoxyFragment;

public abstract class BaseSyncActionBarFragment extends MoxyFragment implements ISyncDelegate {

    public static final String ITEM_NUMBER = "item_number";

    protected ProgressDialog progressDialog;
    protected boolean isSyncStarted = false;

    public BaseSyncActionBarFragment() {
    }

    public BaseSyncActionBarFragment(int contentViewId) {
        super(contentViewId);
    }

    /**
     * Has no null check, so showProgressDialog must have run at least once before this is called,
     * because that is where the dialog is created.
     */
    public void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * The dialog is built once and then reused, so later calls only change its message and show it
     * again.
     */
    public void showProgressDialog(final int stringResId) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(getString(stringResId));
        progressDialog.show();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requireActivity().addMenuProvider(new MenuProvider() {
                    @Override
                    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                        menuInflater.inflate(R.menu.fragment_device_list_menu, menu);
                    }

                    @Override
                    public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                        if (menuItem.getItemId() == R.id.action_sync) {
                            // While a sync is running, more taps start nothing, but the item still
                            // counts as handled.
                            if (!isSyncStarted) {
                                isSyncStarted = true;
                                showProgressDialog(R.string.settings_mezzo_device_sync_in_progress);
                                sync();
                            }

                            return true;
                        }

                        // Any other menu item ID is left for other menu providers to handle.
                        return false;
                    }
                }, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    @Override
    public void showSyncResult(int message) {
        showSyncResult(getString(message));
    }

    @Override
    public void showSyncResult(String message) {
        isSyncStarted = false;
        dismissProgressDialog();
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Setting the field to null makes a later showProgressDialog build a new dialog
            // instead of reusing one from a destroyed fragment.
            progressDialog = null;
        }

        super.onDestroy();
    }

}
