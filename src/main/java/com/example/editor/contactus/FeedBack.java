/*
 * Builds a mail subject from contact choices stored in preferences and sends the typed message
 * through a mailto intent. subject() picks the 1-based "Choosekey" entry of contact_choices. For
 * choice 1 or 2, type() appends the type stored under the Business or Support preference. The
 * subject is computed once in onCreate and shared by the heading and the send click.
 */
package com.example.editor.contactus;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.editor.R;

/**
 * Sends the typed message by mail. The subject names the choice stored in "Choosekey" and, for an
 * enquiry, the type stored in "Businesskey" or "Supportkey".
 */
public class FeedBack extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        findViewById(R.id.BackHomeImg).setOnClickListener(view -> onBackPressed());
        String subject = subject();
        ((TextView) findViewById(R.id.subject)).setText(subject);
        EditText message = findViewById(R.id.message);
        findViewById(R.id.send).setOnClickListener(view -> {
            // ACTION_SENDTO with a mailto URI is answered only by apps that handle mail addresses.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, message.getText().toString());
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // If no app handles the intent, startActivity throws, and a toast replaces the
                // send.
                Toast.makeText(this, "No mail app found", Toast.LENGTH_LONG).show();
            }
        });
    }

    /** For example "Business enquiry: Reseller", "Support enquiry: Editing text" or "Feedback". */
    private String subject() {
        int choose = getSharedPreferences("Choose", MODE_PRIVATE).getInt("Choosekey", 0);
        // Stored codes start at 1, so a stored 3 selects index 2 of contact_choices.
        String subject = getResources().getStringArray(R.array.contact_choices)[choose - 1];
        if (choose == 1) {
            subject += ": " + type("Business", "Businesskey", R.array.business_types);
        } else if (choose == 2) {
            subject += ": " + type("Support", "Supportkey", R.array.support_types);
        }
        return subject;
    }

    private String type(String preference, String key, int types) {
        // Same 1-based lookup: "Supportkey" 2 under the "Support" preference selects
        // support_types[1].
        return getResources().getStringArray(types)[getSharedPreferences(preference, MODE_PRIVATE).getInt(key, 0) - 1];
    }
}
