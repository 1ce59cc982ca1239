/*
 * Checks the welcome screen under Robolectric. The start button must zero two stored counters and
 * open the editor. The stop button and the back key must both ask before exiting. The privacy text
 * must carry one clickable link.
 */
package com.example.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own created,
     * started and resumed activity.
     */
    private final welcome activity = Robolectric.setupActivity(welcome.class);

    @Test
    public void startZeroesTheCountersAndOpensTheEditor() {
        // The counters are seeded with 2, not 0, so a later read of 0 can only come from the
        // click. Reading with a default of -1 also tells a zeroed key from a removed one.
        activity.getSharedPreferences("SaveTextPref", Context.MODE_PRIVATE).edit().putInt("SaveText", 2).apply();
        activity.getSharedPreferences("MyPref1", Context.MODE_PRIVATE).edit().putInt("open", 2).apply();
        activity.findViewById(R.id.start).performClick();
        assertEquals(0, activity.getSharedPreferences("SaveTextPref", Context.MODE_PRIVATE).getInt("SaveText", -1));
        assertEquals(0, activity.getSharedPreferences("MyPref1", Context.MODE_PRIVATE).getInt("open", -1));
        // getNextStartedActivity takes the intent the click recorded. If nothing was started, it
        // returns null and the chained call throws.
        assertEquals(Main2Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stopAndBackAskBeforeExit() {
        activity.findViewById(R.id.stop).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Do you really want to Exit?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any messages the click posted, so isFinishing reflects their
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // getLatestDialog now returns the second dialog, the one back opened. The same message
        // check shows that back uses the same prompt as stop.
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Do you really want to Exit?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyTextHoldsAClickableLink() {
        TextView privacy = activity.findViewById(R.id.privacy);
        assertTrue(privacy.getMovementMethod() instanceof LinkMovementMethod);
        URLSpan[] links = ((Spanned) privacy.getText()).getSpans(0, privacy.length(), URLSpan.class);
        // The span search covers the whole text and expects exactly one URLSpan, so text with no
        // link or two links fails.
        assertEquals(1, links.length);
    }
}
