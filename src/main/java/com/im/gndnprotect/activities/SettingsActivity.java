/*
 * Binds each switch to its boolean key, so the switch shows the stored value and writes every
 * change straight back.
 */
package com.im.gndnprotect.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;

import com.im.gndnprotect.R;

/**
 * Two switches kept in "SharedPrefGndn", both on by default: "scanReminder" and "wifiAlert".
 * NotificationService reads them before it posts a reminder or a new network alert.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        bindSwitch((CompoundButton) findViewById(R.id.swReminder), "scanReminder");
        bindSwitch((CompoundButton) findViewById(R.id.swWifi), "wifiAlert");
    }

    private void bindSwitch(CompoundButton button, final String key) {
        final SharedPreferences preferences = getSharedPreferences("SharedPrefGndn", MODE_PRIVATE);
        // setChecked runs before the listener is attached, so showing the stored value writes
        // nothing back.
        button.setChecked(preferences.getBoolean(key, true));
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply writes to storage in the background, but the in-memory value changes at
                // once, so a read right after already sees it.
                preferences.edit().putBoolean(key, isChecked).apply();
            }
        });
    }
}
