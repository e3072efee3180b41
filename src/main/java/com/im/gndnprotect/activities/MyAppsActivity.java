/*
 * Builds a plain ListView in code from userApps, with one row per app showing its label above its
 * package name. Tapping a row opens that app's details screen in system settings.
 */
package com.im.gndnprotect.activities;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user-installed apps; tapping one opens its system app-info screen.
 */
public class MyAppsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<ApplicationInfo> apps = FeaturesContainerImp.userApps(this);
        List<String> rows = new ArrayList<>();
        // Rows are built in the same order as apps, so a row's position indexes straight into
        // apps.
        for (ApplicationInfo app : apps)
            rows.add(getPackageManager().getApplicationLabel(app) + "\n" + app.packageName);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The details screen expects a package: URI that names the app.
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + apps.get(position).packageName)));
            }
        });
        setContentView(list);
    }
}
