/*
 * Acts entirely in its constructor. The default locale's country code is matched exactly against
 * the array: Locale.US, for example, gives "US", and that exact form must be in the array for the
 * VPN page to open.
 */
package com.im.gndnprotect.utilities.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.im.gndnprotect.R;

import java.util.Arrays;
import java.util.Locale;

/**
 * Opens the VPN page in the browser where the device's country is one of the given ones, and
 * otherwise says briefly that it isn't offered there.
 */
public class BrowserLinkSender {

    public BrowserLinkSender(Context context, String[] countries) {
        if (Arrays.asList(countries).contains(Locale.getDefault().getCountry()))
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(context.getString(R.string.vpn_url))));
        else
            Toast.makeText(context, R.string.vpn_not_offered, Toast.LENGTH_SHORT).show();
    }
}
