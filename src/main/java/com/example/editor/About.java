/*
 * Fills the about screen with the app name from resources and, below it, "Version " followed by
 * the installed package's versionName.
 */
package com.example.editor;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app's name and version.
 */
public class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.appname)).setText(R.string.app_name);
        try {
            // Flag 0 asks for no extra package details. If the lookup throws
            // NameNotFoundException, the version view keeps what the layout gave it.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.version)).setText("Version " + version);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }
}
