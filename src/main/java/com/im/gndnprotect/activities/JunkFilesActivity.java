/*
 * Walks external storage once, when the screen is created, and picks out junk files by name or
 * folder. The picked files stay in junk until Clean is tapped. That one list feeds both the count
 * and size shown first and the deletion done later, so exactly the listed files are deleted.
 */
package com.im.gndnprotect.activities;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.im.gndnprotect.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the junk files under external storage (*.tmp, *.log and files in a .thumbnails folder)
 * with their total size; Clean deletes them and shows what was freed.
 */
public class JunkFilesActivity extends AppCompatActivity {
    private final List<File> junk = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk);
        final TextView tvJunk = findViewById(R.id.tvJunk);
        List<File> files = new ArrayList<>();
        FeaturesContainerImp.collectFiles(Environment.getExternalStorageDirectory(), files);
        long total = 0;
        StringBuilder paths = new StringBuilder();
        for (File file : files) {
            String name = file.getName();
            if (name.endsWith(".tmp") || name.endsWith(".log")
                    || ".thumbnails".equals(file.getParentFile().getName())) {
                junk.add(file);
                total += file.length();
                // Each path is appended on its own line after the summary text.
                paths.append('\n').append(file.getPath());
            }
        }
        tvJunk.setText(junk.isEmpty() ? getString(R.string.junk_none) : getString(
                R.string.junk_found, junk.size(), Formatter.formatFileSize(this, total)) + paths);
        View clean = findViewById(R.id.btnClean);
        clean.setEnabled(!junk.isEmpty());
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long freed = 0;
                for (File file : junk) {
                    // The size is read before deleting because a deleted file reports length 0,
                    // and a file that fails to delete adds nothing. For example, files of 1,000
                    // and 3,000 bytes where the second fails to delete free 1,000.
                    long size = file.length();
                    if (file.delete())
                        freed += size;
                }
                // Clearing the list and disabling the button keep a second tap from deleting or
                // counting anything again.
                junk.clear();
                v.setEnabled(false);
                tvJunk.setText(getString(R.string.junk_freed,
                        Formatter.formatFileSize(JunkFilesActivity.this, freed)));
            }
        });
    }
}
