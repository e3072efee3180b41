/*
 * Building an instance shows the dialog at once. No reference to the dialog is kept, so the caller
 * cannot dismiss it, and each button forwards to the matching ClickListener method.
 */
package com.im.gndnprotect.utilities.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A two-button dialog that shows itself as soon as it is built.
 */
public class MAlertBuilder {

    public interface ClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    public MAlertBuilder(Activity activity, String title, String message, String positive,
                         String negative, final ClickListener listener) {
        // AlertDialog closes itself after either button, so the listener only has to act on the
        // choice. The listener must be non-null, because both clicks call it without a check.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositiveClick();
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegativeClick();
                    }
                })
                .show();
    }
}
