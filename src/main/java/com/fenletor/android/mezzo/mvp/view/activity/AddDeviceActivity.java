/*
 * Hosts the add-device wizard in one container and picks its first step from the launching
 * intent's extras. If the update flag is set, it shows the Z-Wave add step with arguments packed
 * from the device id. If the replace flag is set, it shows the replace step. Otherwise runAdd maps
 * the requested DeviceType to a step. setFragmentContent swaps steps under one shared tag, so
 * getCurrentFragment and onBackPressed can find the step on screen and decide whether leaving
 * needs a confirmation that first cancels the running inclusion. The static openTo helpers build
 * the launching intents.
 */
package com.fenletor.android.mezzo.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fenletor.android.mezzo.R;
import com.fenletor.android.mezzo.model.types.DeviceType;
import com.fenletor.android.mezzo.mvp.presenter.AddZwavePresenter;
import com.fenletor.android.mezzo.mvp.view.activity.base.BaseActionBarActivity;
import com.fenletor.android.mezzo.mvp.view.fragment.adddevicewizard.AddZwaveDeviceFragment;
import com.fenletor.android.mezzo.mvp.view.fragment.adddevicewizard.ReplaceZWaveDeviceFragment;
import com.fenletor.android.mezzo.mvp.view.fragment.adddevicewizard.UnsuccessfulAddDeviceFragment;
import com.fenletor.android.mezzo.utils.dialog.DialogsHelper;

public class AddDeviceActivity extends BaseActionBarActivity implements View.OnClickListener{

    /**
     * Carries the DeviceType constant name as a string, which runAdd turns back into an enum with
     * valueOf, so it must match a constant name exactly.
     */
    public static final String KEY_TYPE = "key_type";
    private static final String KEY_UPDATE_ZW_INFO = "key_update_zw_info";
    private static final String KEY_REPLACE_ZW = "key_reclace_zw";
    /**
     * Every step uses this one tag, and replace removes the previous step, so findFragmentByTag
     * returns the step currently shown.
     */
    private static final String CURRENT_FRAGMENT_TAG = "fragment";

    private FrameLayout stepContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        setTitleText(getString(R.string.settings_add_device));
        setBackButtonEnable(true);
        stepContainer = findViewById(R.id.step_container);
        // Runs only on first creation, because after recreation the fragment manager restores the
        // shown step itself and adding one here would restart the wizard.
        if(savedInstanceState == null){
            Bundle extras = getIntent().getExtras();
            // getBoolean returns false for an absent key, so a plain add intent with neither flag
            // falls through to runAdd; the update flag wins if both are set.
            boolean isUpdate = extras.getBoolean(AddDeviceActivity.KEY_UPDATE_ZW_INFO);
            boolean replace = extras.getBoolean(AddDeviceActivity.KEY_REPLACE_ZW);
            if(isUpdate){
                AddZwaveDeviceFragment fragment = AddZwaveDeviceFragment.getInstance();
                // The "_id" extra is the device id; getLong yields 0 when it is absent.
                Bundle b = AddZwavePresenter.packAddedDeviceArgs(extras.getLong("_id"));
                fragment.setArguments(b);
                setFragmentContent(fragment,1);
            }else if(replace){
                ReplaceZWaveDeviceFragment fragment = ReplaceZWaveDeviceFragment.newInstance(
                        extras.getLong("_id"));
                setFragmentContent(fragment, 1);
            }else{
                runAdd();
            }
        }
    }

    public void runAdd() {
        // Enum.valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException when the KEY_TYPE extra is missing.
        DeviceType type = DeviceType.valueOf(getIntent().getExtras().getString(KEY_TYPE));
        switch (type){
            case Z_WAVE:
                AddZwaveDeviceFragment fragment = AddZwaveDeviceFragment.getInstance();
                setFragmentContent(fragment,1);
                break;
            // Only Z_WAVE has a wizard, so any other type makes the activity fail during onCreate.
            default: throw new IllegalArgumentException("Unable to add this type: "+type);
        }
    }

    /**
     * Positive slideDirection slides the new step in from the left, negative from the right, and 0
     * skips the animation; every call in this file passes 1.
     */
    public void setFragmentContent(Fragment f,int slideDirection){
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Animation
        if (slideDirection != 0){
            if (slideDirection > 0){
                fragmentTransaction.setCustomAnimations(com.fenletor.mezzo.sharedAndroidUI.R.anim.slide_in_left,
                        com.fenletor.mezzo.sharedAndroidUI.R.anim.slide_out_right);
            }else{
                fragmentTransaction.setCustomAnimations(com.fenletor.mezzo.sharedAndroidUI.R.anim.slide_in_right,
                        com.fenletor.mezzo.sharedAndroidUI.R.anim.slide_out_left);
            }
        }
        fragmentTransaction.replace(stepContainer.getId(), f,CURRENT_FRAGMENT_TAG);
        // Only the failure step gets a back-stack entry; every other step replaces the container
        // without one.
        if(f instanceof UnsuccessfulAddDeviceFragment){
            fragmentTransaction.addToBackStack(null);
        }
        // commit is asynchronous, so getCurrentFragment may still return the previous step until
        // the transaction executes.
        fragmentTransaction.commit();

    }

    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag(CURRENT_FRAGMENT_TAG);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // The failure screen closes the whole activity at once, with no confirmation.
        if(getCurrentFragment() instanceof UnsuccessfulAddDeviceFragment){
            finish();
            return;
        }
        // Each remaining branch shows the same OK/Cancel warning with a null cancel listener, so
        // Cancel only closes the dialog; the lambda looks up the current fragment again when
        // clicked and casts it to the type checked here.
        if(getCurrentFragment() instanceof ReplaceZWaveDeviceFragment){
            DialogsHelper.showOKCancelDialog(this,
                    getString(R.string.add_zw_interrupt_process_warning),
                    (dialog, which) ->
                            ((ReplaceZWaveDeviceFragment)getCurrentFragment()).cancelIncludeExcludeAndFinish(),
                    null
            );
        } else if(getCurrentFragment() instanceof AddZwaveDeviceFragment){
            DialogsHelper.showOKCancelDialog(this,
                    getString(R.string.add_zw_interrupt_process_warning),
                    (dialog, which) ->
                            ((AddZwaveDeviceFragment)getCurrentFragment()).cancelInclude(() ->
                                    super.onBackPressed()
                                    ),
                    null
            );
        }else{
            DialogsHelper.showOKCancelDialog(this,
                    getString(R.string.add_zw_interrupt_process_warning),
                    (dialog, which) -> super.onBackPressed(),
                    null
            );
        }
    }

    public static void openToAdd(Context context, DeviceType deviceType) {
        Intent i = new Intent(context, AddDeviceActivity.class);
        i.setPackage(context.getPackageName());
        i.putExtra(KEY_TYPE,deviceType.toString());
        // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a Context that is
        // not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Sets no KEY_TYPE extra; the replace branch in onCreate never reads it.
     */
    public static void openToReplaceZwave(Context context, long id) {
        Intent i = new Intent(context, AddDeviceActivity.class);
        i.setPackage(context.getPackageName());
        i.putExtra(KEY_REPLACE_ZW, true);
        i.putExtra("_id",id);
        context.startActivity(i);
    }

}
