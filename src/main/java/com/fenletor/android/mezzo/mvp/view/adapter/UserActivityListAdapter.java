/*
 * Shows rows from a user activity cursor. Each row is read into a UserActivity, and its title and
 * localized date and time are written into the row's binding.
 */
package com.fenletor.android.mezzo.mvp.view.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.fenletor.android.mezzo.databinding.UserActivityItemLayoutBinding;
import com.fenletor.android.mezzo.model.DbModel;
import com.fenletor.android.mezzo.model.UserActivity;
import com.fenletor.android.mezzo.mvp.view.adapter.deviceList.CursorViewHolder;

/**
 * Rows of the user activity table: who did what, and when.
 */
public class UserActivityListAdapter extends CursorRecyclerViewAdapter<UserActivityListAdapter.ViewHolder> {

    public UserActivityListAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(UserActivityItemLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Cursor cursor) {
        // Reads the row that the base class has already moved the cursor to.
        UserActivity activity = DbModel.fromCursor(cursor, UserActivity.class);
        String user = activity.getUserName();
        // A missing description becomes empty, so the title never reads "null".
        String description = activity.getDescription() == null ? "" : activity.getDescription();
        // Without a user name only the description shows. For example, user "user1" and
        // description "Armed" give "user1: Armed".
        viewHolder.binding.title.setText(user == null ? description : user + ": " + description);
        // Date and time each follow the device's locale and its 12/24-hour setting, joined by a
        // space.
        viewHolder.binding.date.setText(DateFormat.getDateFormat(getContext()).format(activity.getDate())
                + " " + DateFormat.getTimeFormat(getContext()).format(activity.getDate()));
    }

    /**
     * Inner rather than static, so its constructor can hand UserActivityListAdapter.this to its
     * superclass.
     */
    class ViewHolder extends CursorViewHolder {
        final UserActivityItemLayoutBinding binding;

        ViewHolder(UserActivityItemLayoutBinding binding) {
            super(binding.getRoot(), UserActivityListAdapter.this);
            this.binding = binding;
        }
    }
}
