/*
 * Entry screen of the contact flow. Three buttons record which path was picked under "Choosekey"
 * in the "Choose" preferences file: 1 for business, 2 for support and 3 for feedback. Each then
 * opens Business_Enquiry, Support_Enquiry or FeedBack. The number is written with apply() before
 * startActivity, so the opened screen can read it from preferences instead of from Intent extras.
 * Header images open About or go back, and onStart reloads the stored choice, support and business
 * numbers whenever the screen reappears.
 */
package com.example.editor.contactus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.example.editor.About;
import com.example.editor.AdMethod;
import com.example.editor.R;

public class Choose_Bussiness_support extends AppCompatActivity {
        Button businessRB,supportRB,feedbackRB;
        SharedPreferences chooseCategories, supportEnquiry,businessEnquiry;
        /**
         * Copies of "Choosekey", "Supportkey" and "Businesskey", in that order.
         */
        int chooseNo,intentNo,businessIntentNo;
        LinearLayout linearads3;
        FrameLayout frameLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_bussiness_support);
        businessRB=findViewById(R.id.BusinessRadioButton);
        supportRB=findViewById(R.id.SupportRadioButton);
        feedbackRB=findViewById(R.id.FeedBackRadioButton);
        findViewById(R.id.AboutUsImg).setOnClickListener(view -> startActivity(new Intent(Choose_Bussiness_support.this,About.class)));
        findViewById(R.id.BackHomeImg).setOnClickListener(view -> onBackPressed());
        // Loaded here and again in onStart. Each value falls back to 0 when its key has never been
        // written, as on first launch.
        chooseCategories=getSharedPreferences("Choose",MODE_PRIVATE);
        chooseNo=chooseCategories.getInt("Choosekey",0);
        supportEnquiry=getSharedPreferences("Support",MODE_PRIVATE);
        intentNo=supportEnquiry.getInt("Supportkey",0);
        businessEnquiry=getSharedPreferences("Business",MODE_PRIVATE);
        businessIntentNo=businessEnquiry.getInt("Businesskey",0);

        // Support stores 2 and opens Support_Enquiry. The number is saved first, so it is already
        // in the in-memory preferences when that screen opens.
        supportRB.setOnClickListener(view -> {

            chooseNo=2;
            chooseCategories=getSharedPreferences("Choose",MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor =chooseCategories.edit();
            prefsEditor.putInt("Choosekey",chooseNo);
            prefsEditor.apply();

            startActivity(new Intent(Choose_Bussiness_support.this,Support_Enquiry.class));
        });
        // Business stores 1 and opens Business_Enquiry, where the kind of business enquiry is
        // chosen next.
        businessRB.setOnClickListener(view -> {

            chooseNo=1;
            chooseCategories=getSharedPreferences("Choose",MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor =chooseCategories.edit();
            prefsEditor.putInt("Choosekey",chooseNo);
            prefsEditor.apply();
            startActivity(new Intent(Choose_Bussiness_support.this,Business_Enquiry.class));
        });
        // Feedback stores 3 and goes straight to FeedBack without an enquiry-kind screen.
        // "Businesskey" therefore keeps whatever value it held before, since this screen never
        // writes it.
        feedbackRB.setOnClickListener(view -> {

            chooseNo=3;
            chooseCategories=getSharedPreferences("Choose",MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor =chooseCategories.edit();
            prefsEditor.putInt("Choosekey",chooseNo);
            prefsEditor.apply();
            startActivity(new Intent(Choose_Bussiness_support.this,FeedBack.class));
        });
        linearads3 = findViewById(R.id.linearads3);
        // The ad container is hidden before it and the placeholder are handed to AdMethod.ShowAds.
        linearads3.setVisibility(View.GONE);
        frameLayout = findViewById(R.id.fl_adplaceholder1);
        AdMethod.ShowAds(this, frameLayout, linearads3);
    }
    @Override
    protected void onStart() {
        // Runs on every return to this screen, so a choice changed elsewhere is reflected in the
        // fields.
        chooseCategories=getSharedPreferences("Choose", Context.MODE_PRIVATE);
        chooseNo=chooseCategories.getInt("Choosekey",0);
        supportEnquiry=getSharedPreferences("Support",MODE_PRIVATE);
        intentNo=supportEnquiry.getInt("Supportkey",0);
        businessEnquiry=getSharedPreferences("Business",MODE_PRIVATE);
        businessIntentNo=businessEnquiry.getInt("Businesskey",0);
        super.onStart();
    }
}
