/*
 * Drives the contact screens under Robolectric. Shared preferences carry each choice from screen
 * to screen. The choose screen, reached from the editor's contact button, stores a code of 1 to 3
 * per row. The business and support screens store their own row codes. FeedBack reads the stored
 * choice and row code to build a mail subject. Each row test also checks which screen opens and
 * that the ads container is hidden.
 */
package com.example.editor.contactus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.editor.About;
import com.example.editor.Flow;
import com.example.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    private static int stored(Activity activity, String preference, String key) {
        // An unset key reads as 0, which is also the value the support screen is expected to leave
        // in the business key.
        return activity.getSharedPreferences(preference, Context.MODE_PRIVATE).getInt(key, 0);
    }

    /** Taps each row in turn and checks the code it stores and the screen it opens. */
    private static void rows(Activity screen, String preference, String key, int[] rows, Class<?>... opens) {
        // Row i must store i + 1, so rows are listed in code order. opens needs at least
        // rows.length entries, or indexing it throws.
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(rows[i]).performClick();
            assertEquals(i + 1, stored(screen, preference, key));
            // Each pass takes the one intent its own click started, so a row that opens nothing
            // fails at that row.
            assertEquals(opens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void contactButtonsStoreTheChoiceAndOpenTheirScreens() {
        Activity editor = Robolectric.setupActivity(com.example.editor.Main2Activity.class);
        editor.findViewById(R.id.contact).performClick();
        Choose_Bussiness_support choose = Flow.next(editor, Choose_Bussiness_support.class);
        rows(choose, "Choose", "Choosekey",
                new int[] {R.id.BusinessRadioButton, R.id.SupportRadioButton, R.id.FeedBackRadioButton},
                Business_Enquiry.class, Support_Enquiry.class, FeedBack.class);
        choose.findViewById(R.id.AboutUsImg).performClick();
        assertEquals(About.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, choose.findViewById(R.id.linearads3).getVisibility());
    }

    @Test
    public void businessRowsStoreTheirKeyAndOpenFeedBack() {
        Business_Enquiry business = Robolectric.setupActivity(Business_Enquiry.class);
        rows(business, "Business", "Businesskey", new int[] {R.id.AffiliatedLayout, R.id.ResellerLayout, R.id.OtherLayout},
                FeedBack.class, FeedBack.class, FeedBack.class);
        assertEquals(View.GONE, business.findViewById(R.id.linearads3).getVisibility());
    }

    @Test
    public void supportClearsTheBusinessKeyAndItsRowsStoreTheirKey() {
        // A plain activity shares the app's preferences, so writing through it seeds state before
        // Support_Enquiry is created. Seeding 2 makes the 0 read below prove that the support
        // screen cleared the key.
        Activity any = Robolectric.setupActivity(Activity.class);
        any.getSharedPreferences("Business", Context.MODE_PRIVATE).edit().putInt("Businesskey", 2).apply();
        Support_Enquiry support = Robolectric.setupActivity(Support_Enquiry.class);
        assertEquals(0, stored(support, "Business", "Businesskey"));
        rows(support, "Support", "Supportkey", new int[] {R.id.OpenSaveLayout, R.id.EditingLayout, R.id.OtherLayout},
                FeedBack.class, FeedBack.class, FeedBack.class);
        assertEquals(View.GONE, support.findViewById(R.id.linearads3).getVisibility());
    }

    /**
     * The key name is built as preference + "key", so "Business" gives "Businesskey", the same key
     * the business rows store. After typing "Hello" and tapping send, the started intent is
     * returned, or null if none was started.
     */
    private static Intent send(int choose, String preference, int key) {
        Activity any = Robolectric.setupActivity(Activity.class);
        any.getSharedPreferences("Choose", Context.MODE_PRIVATE).edit().putInt("Choosekey", choose).apply();
        any.getSharedPreferences(preference, Context.MODE_PRIVATE).edit().putInt(preference + "key", key).apply();
        FeedBack feedBack = Robolectric.setupActivity(FeedBack.class);
        ((EditText) feedBack.findViewById(R.id.message)).setText("Hello");
        feedBack.findViewById(R.id.send).performClick();
        return shadowOf(feedBack).getNextStartedActivity();
    }

    @Test
    public void feedBackMailsTheMessageUnderASubjectNamingTheChoice() {
        Intent mail = send(1, "Business", 2);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@example.com", mail.getDataString());
        // Choice 1 with business code 2 gives "Business enquiry: Reseller". That code is the one
        // the second row, ResellerLayout, stores in the row test above.
        assertEquals("Business enquiry: Reseller", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Support enquiry: Editing text", send(2, "Support", 2).getStringExtra(Intent.EXTRA_SUBJECT));
        // Choice 2 with support code 2 names EditingLayout's row. Choice 3 gives plain "Feedback"
        // even with a support code present.
        assertEquals("Feedback", send(3, "Support", 2).getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void aboutShowsTheNameAndVersion() {
        About about = Robolectric.setupActivity(About.class);
        assertEquals("Editor", ((TextView) about.findViewById(R.id.appname)).getText().toString());
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }
}
