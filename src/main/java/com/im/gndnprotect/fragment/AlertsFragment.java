/*
 * newInstance flattens the alerts into a JSON string and stores it in the fragment arguments,
 * together with the colour and the titles. onCreateView rebuilds one text row per alert from that
 * string. Keeping everything in the arguments lets the framework recreate the fragment with the
 * same content, since ProtectionAlert itself cannot go into a Bundle.
 */
package com.im.gndnprotect.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.im.gndnprotect.R;
import com.im.gndnprotect.antivirus.ProtectionAlert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Shows a title, a subtitle and every alert over bgColor. Tapping an alert that has a fix opens
 * the screen where it is mended.
 */
public class AlertsFragment extends Fragment {

    /**
     * Throws if any alert cannot be turned into JSON, before a fragment is made.
     */
    public static AlertsFragment newInstance(List<ProtectionAlert> alerts, int bgColor,
                                             String title, String subtitle) throws JSONException {
        JSONArray array = new JSONArray();
        for (ProtectionAlert alert : alerts)
            array.put(alert.toJson());
        Bundle args = new Bundle();
        args.putString("alerts", array.toString());
        args.putInt("bgColor", bgColor);
        args.putString("title", title);
        args.putString("subtitle", subtitle);
        AlertsFragment fragment = new AlertsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alerts, container, false);
        // bgColor is used as a resource id, not as a colour value, so callers must pass a resource
        // id.
        view.setBackgroundResource(getArguments().getInt("bgColor"));
        ((TextView) view.findViewById(R.id.tvTitle)).setText(getArguments().getString("title"));
        ((TextView) view.findViewById(R.id.tvSubtitle)).setText(getArguments().getString("subtitle"));
        LinearLayout list = view.findViewById(R.id.alertsList);
        try {
            JSONArray alerts = new JSONArray(getArguments().getString("alerts"));
            for (int i = 0; i < alerts.length(); i++) {
                JSONObject alert = alerts.getJSONObject(i);
                TextView item = new TextView(getContext());
                item.setText(alert.getString("title") + "\n" + alert.getString("text"));
                item.setTextColor(Color.WHITE);
                // Padding is in pixels: 24 above and 24 below each row.
                item.setPadding(0, 24, 0, 24);
                // optString with a null fallback returns null when toJson left the fix out, and
                // such rows get no click listener.
                final String fix = alert.optString("fix", null);
                if (fix != null)
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // A URI that fails to parse, or that no activity can handle, is
                                // logged, and the tap does nothing.
                                startActivity(Intent.parseUri(fix, 0));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                list.addView(item);
            }
        } catch (JSONException e) {
            // Malformed JSON stops the loop; rows already added stay on screen.
            e.printStackTrace();
        }
        return view;
    }
}
