package com.example.editor.contactus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.example.editor.AdMethod;
import com.example.editor.R;

/**
 * Lets the user pick a support enquiry type. The choice goes to FeedBack through the "Support"
 * preference, as Business_Enquiry's goes through "Business".
 */
public class Support_Enquiry extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_enquiry);
        findViewById(R.id.BackHomeImg).setOnClickListener(view -> onBackPressed());
        // A nonzero "Businesskey" is cleared on entry, so only the support key is left set.
        SharedPreferences businessEnquiry = getSharedPreferences("Business", MODE_PRIVATE);
        if (businessEnquiry.getInt("Businesskey", 0) != 0) {
            businessEnquiry.edit().putInt("Businesskey", 0).apply();
        }
        // 1 opening and saving files, 2 editing text, 3 other.
        choose(R.id.OpenSaveLayout, 1);
        choose(R.id.EditingLayout, 2);
        choose(R.id.OtherLayout, 3);
        LinearLayout linearads3 = findViewById(R.id.linearads3);
        linearads3.setVisibility(View.GONE);
        AdMethod.ShowAds(this, findViewById(R.id.fl_adplaceholder1), linearads3);
    }

    /** The row stores its code as "Supportkey" before FeedBack opens. */
    private void choose(int row, int code) {
        findViewById(row).setOnClickListener(view -> {
            getSharedPreferences("Support", MODE_PRIVATE).edit().putInt("Supportkey", code).apply();
            startActivity(new Intent(this, FeedBack.class));
        });
    }
}
