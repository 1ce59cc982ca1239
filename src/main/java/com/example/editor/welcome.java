/*
 * Welcome screen that shows the privacy policy text with tappable links and offers a start button
 * and an exit button. Start resets two stored counters to 0 and then opens Main2Activity:
 * "SaveText" in "SaveTextPref" and "open" in "MyPref1". Both the exit button and the back key open
 * the same confirmation dialog, whose yes button closes this activity and those beneath it in the
 * task. The stored values are read in onCreate and again in onStart.
 */
package com.example.editor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class welcome extends AppCompatActivity {

    ImageView start,stop;
    /**
     * changelineNo mirrors "open" in "MyPref1" and saveTextNo mirrors "SaveText"; both fall back
     * to 0.
     */
    int saveTextNo,changelineNo=0;
    /**
     * Mirrors "deny" in "MyPref". It is read once in onCreate, with false as the default.
     */
    boolean deny=false;
    SharedPreferences sharedPreferences,openfilePref,saveTextNopref;
    TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        openfilePref=getSharedPreferences("MyPref1",Context.MODE_PRIVATE);
        changelineNo=openfilePref.getInt("open",0);
        sharedPreferences=getSharedPreferences("MyPref",Context.MODE_PRIVATE);
        deny=sharedPreferences.getBoolean("deny",false);
        saveTextNopref=getSharedPreferences("SaveTextPref",Context.MODE_PRIVATE);
        saveTextNo=saveTextNopref.getInt("SaveText",0);


        start=findViewById(R.id.start);
        stop=findViewById(R.id.stop);
        tv=findViewById(R.id.privacy);
        // The string resource holds HTML markup. fromHtml turns it into styled text, and
        // LinkMovementMethod makes its links respond to taps.
        tv.setText(Html.fromHtml(getResources().getString(R.string.privacypolicy)));
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        start.setOnClickListener(view -> {
            // Both counters are reset before startActivity. apply() updates memory immediately, so
            // Main2Activity reads 0 even if the disk write has not finished.
            saveTextNo=0;
            saveTextNopref=getSharedPreferences("SaveTextPref",Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor =saveTextNopref.edit();
            prefsEditor.putInt("SaveText",saveTextNo);
            prefsEditor.apply();
            changelineNo=0;
            openfilePref=getSharedPreferences("MyPref1",Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor1 =openfilePref.edit();
            prefsEditor1.putInt("open",changelineNo);
            prefsEditor1.apply();
                startActivity(new Intent(this,Main2Activity.class));
        });

        stop.setOnClickListener(view -> ExitDialog());
    }

    @Override
    public void onBackPressed() {
        ExitDialog();
    }


    private void ExitDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage("Do you really want to Exit?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // finishAffinity finishes this activity and the activities below it in the current
                // task, which leaves the app.
                finishAffinity();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            // An empty handler lets the dialog dismiss and keeps the user on this screen.
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onStart() {
        // Refreshes both counters each time the screen becomes visible, such as after coming back
        // from Main2Activity, which may have changed them.
        openfilePref=getSharedPreferences("MyPref1",Context.MODE_PRIVATE);
        changelineNo=openfilePref.getInt("open",0);
        saveTextNopref=getSharedPreferences("SaveTextPref",Context.MODE_PRIVATE);
        saveTextNo=saveTextNopref.getInt("SaveText",0);

        super.onStart();
    }
}
