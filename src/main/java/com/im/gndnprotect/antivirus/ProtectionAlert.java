/*
 * Immutable finding with a JSON form, which is used to pass alerts through fragment arguments.
 */
package com.im.gndnprotect.antivirus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One finding of a scan. Severity 0 is critical, 1 is a warning and 2 is information. The fix,
 * when there is one, is the URI of the intent that opens the screen where it is mended.
 */
public class ProtectionAlert {
    private final String title, text, fix;
    private final int severity;

    public ProtectionAlert(String title, String text, int severity, String fix) {
        this.title = title;
        this.text = text;
        this.severity = severity;
        this.fix = fix;
    }

    public int getSeverity() {
        return severity;
    }

    public JSONObject toJson() throws JSONException {
        // putOpt leaves a null fix out entirely, so a reader finds no fix key at all instead of a
        // null value.
        return new JSONObject().put("title", title).put("text", text)
                .put("severity", severity).putOpt("fix", fix);
    }
}
