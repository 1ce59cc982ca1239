/*
 * Lets the user pick one of three business enquiry kinds and hands the choice to FeedBack through
 * shared preferences rather than Intent extras. Each tap stores 1, 2 or 3 under "Businesskey" in
 * the "Business" file, then starts FeedBack. On creation a nonzero "Supportkey" in the "Support"
 * file is reset to 0, so a support selection stored earlier is cleared. onStart reloads the three
 * stored numbers into the fields whenever the screen becomes visible again.
 */
package com.example.editor.contactus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.example.editor.AdMethod;
import com.example.editor.R;

public class Business_Enquiry extends AppCompatActivity {
        LinearLayout affiliatedLayout, resellerLayout, otherLayout;
        SharedPreferences chooseCategories, supportEnquiry,businessEnquiry;
        /**
         * chooseNo holds "Choosekey", intentNo holds "Supportkey" and businessIntentNo holds
         * "Businesskey", each defaulting to 0 when the key was never written.
         */
        int chooseNo,intentNo,businessIntentNo;
        LinearLayout linearads3;
        FrameLayout frameLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_enquiry);
        affiliatedLayout=findViewById(R.id.AffiliatedLayout);
        resellerLayout=findViewById(R.id.ResellerLayout);
        otherLayout=findViewById(R.id.OtherLayout);
        chooseCategories=getSharedPreferences("Choose",MODE_PRIVATE);
        chooseNo=chooseCategories.getInt("Choosekey",0);
        supportEnquiry=getSharedPreferences("Support",MODE_PRIVATE);
        intentNo=supportEnquiry.getInt("Supportkey",0);
        businessEnquiry=getSharedPreferences("Business",MODE_PRIVATE);
        businessIntentNo=businessEnquiry.getInt("Businesskey",0);
        findViewById(R.id.BackHomeImg).setOnClickListener(view -> onBackPressed());
        // Writes only when something is stored. For example, a Supportkey of 2 becomes 0 here,
        // while an already-zero value causes no write at all.
        if(intentNo!=0)
        {
            intentNo=0;
            supportEnquiry =getSharedPreferences("Support",MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor =supportEnquiry.edit();
            prefsEditor.putInt("Supportkey",intentNo);
            prefsEditor.apply();

        }
        // Each handler saves its number before startActivity. apply() updates the in-memory
        // preferences at once, so the next screen that reads "Businesskey" sees the new value even
        // while the disk write is still pending.
        affiliatedLayout.setOnClickListener(view -> {

            // Affiliated maps to 1, reseller to 2 and other to 3.
            businessIntentNo=1;
            businessEnquiry=getSharedPreferences("Business",MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor =businessEnquiry.edit();
            prefsEditor.putInt("Businesskey",businessIntentNo);
            prefsEditor.apply();
            startActivity(new Intent(Business_Enquiry.this,FeedBack.class));
        });

        resellerLayout.setOnClickListener(view -> {

            businessIntentNo=2;
            businessEnquiry=getSharedPreferences("Business",MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor =businessEnquiry.edit();
            prefsEditor.putInt("Businesskey",businessIntentNo);
            prefsEditor.apply();
            startActivity(new Intent(Business_Enquiry.this,FeedBack.class));
        });

        otherLayout.setOnClickListener(view -> {

            businessIntentNo=3;
            businessEnquiry=getSharedPreferences("Business",MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor =businessEnquiry.edit();
            prefsEditor.putInt("Businesskey",businessIntentNo);
            prefsEditor.apply();
            startActivity(new Intent(Business_Enquiry.this,FeedBack.class));
        });
        linearads3 = findViewById(R.id.linearads3);
        // The ad container starts hidden before it and the placeholder are both passed to
        // AdMethod.ShowAds.
        linearads3.setVisibility(View.GONE);
        frameLayout = findViewById(R.id.fl_adplaceholder1);
        AdMethod.ShowAds(this, frameLayout, linearads3);
    }
    @Override
    protected void onStart() {
        // Re-reads all three values each time the activity becomes visible, such as after
        // returning from FeedBack, so the fields match whatever another screen wrote in the
        // meantime.
        chooseCategories=getSharedPreferences("Choose", Context.MODE_PRIVATE);
        chooseNo=chooseCategories.getInt("Choosekey",0);
        supportEnquiry=getSharedPreferences("Support",MODE_PRIVATE);
        intentNo=supportEnquiry.getInt("Supportkey",0);
        businessEnquiry=getSharedPreferences("Business",MODE_PRIVATE);
        businessIntentNo=businessEnquiry.getInt("Businesskey",0);
        super.onStart();
    }
}
