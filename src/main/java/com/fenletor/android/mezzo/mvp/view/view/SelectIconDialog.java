package com.fenletor.android.mezzo.mvp.view.view;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDialog;

import com.fenletor.android.mezzo.model.DeviceIcon;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device icons by their description, in DeviceIcon order, so a click's position is the
 * icon's index in DeviceIcon.values().
 */
public class SelectIconDialog extends AppCompatDialog {

    public SelectIconDialog(Context context, AdapterView.OnItemClickListener onIconClick) {
        super(context);
        List<String> names = new ArrayList<>();
        for (DeviceIcon icon : DeviceIcon.values()) {
            names.add(context.getString(icon.getDescription()));
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(onIconClick);
        setContentView(list);
    }
}
