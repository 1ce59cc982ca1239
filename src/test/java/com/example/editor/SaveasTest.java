/*
 * Drives Saveas as the first editor's save control starts it, with text in the editor and
 * Documents/sub/old.txt on disk. It covers browsing, the save path and replace prompt, folder
 * creation, sorting, the back prompt, the rating dialog and the storage-permission path. Results
 * are read from the Saveas shadow instead of being handed back to the editor. So only Saveas's own
 * effects on the shared statics and preferences are checked.
 */
package com.example.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.play.core.review.ReviewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveasTest {

    private Main2Activity editor;
    private Saveas saveas;

    @Before
    public void openSaveas() throws Exception {
        // Adds the external storage dir so storage paths such as Documents resolve in the test
        // environment.
        ShadowEnvironment.addExternalDir("emulated/0");
        // Makes sub the only entry in Documents, so it is row 0 of the list.
        Flow.write(Flow.documents(), "sub/old.txt", "old");
        editor = Flow.editor();
        // The text change enables the save control; without it the click would not start Saveas.
        Main2Activity.lineedit.setText("text");
        Main2Activity.linear11.performClick();
        saveas = Flow.next(editor, Saveas.class);
    }

    private String location() {
        return ((TextView) saveas.findViewById(R.id.tv2)).getText().toString();
    }

    /** The names in the rows that the list lays out on screen, top to bottom. */
    private String[] shown() {
        // Idling lets the list lay out its rows first, because getChildAt only sees rows already
        // on screen.
        shadowOf(Looper.getMainLooper()).idle();
        String[] names = new String[saveas.listView.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) saveas.listView.getChildAt(i).findViewById(R.id.text)).getText().toString();
        }
        return names;
    }

    /**
     * Returns the latest dialog after idling, or null when Saveas showed none.
     */
    private AlertDialog save(String name) {
        Saveas.filename.setText(name);
        saveas.findViewById(R.id.btn2).performClick();
        return Flow.dialog();
    }

    @Test
    public void browsesFromDocumentsIntoFoldersAndBackUp() {
        // This label has no space after "Location:", unlike OpenActivity's storage browser.
        assertEquals("Location:" + Flow.documents(), location());
        Flow.tap(saveas.listView, 0);
        assertEquals("Location:" + Flow.documents() + "/sub", location());
        saveas.findViewById(R.id.back).performClick();
        assertEquals("Location:" + Flow.documents(), location());
        // homes jumps straight from Documents to the external storage root.
        saveas.findViewById(R.id.homes).performClick();
        assertEquals("Location:" + Environment.getExternalStorageDirectory(), location());
    }

    @Test
    public void savesUnderTheNameWithTxtAddedAndDisablesTheCallersSaveControl() {
        // An empty name shows no dialog and sets no result.
        assertNull(save(""));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(saveas).getResultCode());

        // ".txt" is appended to "notes", and the path is under the folder being shown.
        AlertDialog popup = save("notes");
        String path = Flow.documents() + "/notes.txt";
        assertEquals(path, shadowOf(saveas).getResultIntent().getStringExtra("RESULT_PATH"));
        assertEquals(Activity.RESULT_OK, shadowOf(saveas).getResultCode());
        assertEquals(path, ((TextView) popup.findViewById(R.id.textset)).getText().toString());
        popup.findViewById(R.id.textok).performClick();
        // After OK, SaveText is reset to 0. Because saveEnable was 2, the first editor's control
        // is disabled and shows the save_dis icon.
        assertEquals(0, saveas.getSharedPreferences("SaveTextPref", Context.MODE_PRIVATE).getInt("SaveText", -1));
        assertFalse(Main2Activity.linear11.isEnabled());
        assertEquals(R.drawable.save_dis, shadowOf(Main2Activity.imgsave.getDrawable()).getCreatedFromResId());
        assertTrue(saveas.isFinishing());
    }

    @Test
    public void anExistingNameAsksBeforeItIsReplaced() {
        // Enters sub so that the name collides with old.txt.
        Flow.tap(saveas.listView, 0);
        AlertDialog ask = save("old.txt");
        assertEquals("File already exist!", shadowOf(ask).getTitle().toString());
        // The positive button dismisses the prompt without saving, so the result stays
        // RESULT_CANCELED.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(Flow.dialog().isShowing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(saveas).getResultCode());

        // "old" becomes old.txt, which also exists; the negative button goes ahead and replaces
        // it.
        save("old").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        String path = Flow.documents() + "/sub/old.txt";
        assertEquals(path, ((TextView) Flow.dialog().findViewById(R.id.textset)).getText().toString());
        assertEquals(path, shadowOf(saveas).getResultIntent().getStringExtra("RESULT_PATH"));
    }

    @Test
    public void createsAFolderFromTheButtonAndTheMenu() {
        // The CreateImage button and the create menu item open the same name dialog; each new
        // folder is made on disk.
        saveas.findViewById(R.id.CreateImage).performClick();
        AlertDialog create = Flow.dialog();
        ((EditText) create.findViewById(R.id.fname)).setText("new");
        create.findViewById(R.id.okk).performClick();
        assertTrue(new File(Flow.documents(), "new").isDirectory());
        // The new folder's path is also added to fileList.
        assertTrue(saveas.fileList.contains(Flow.documents() + "/new"));

        shadowOf(saveas).clickMenuItem(R.id.create);
        create = Flow.dialog();
        ((EditText) create.findViewById(R.id.fname)).setText("menu");
        create.findViewById(R.id.okk).performClick();
        assertTrue(new File(Flow.documents(), "menu").isDirectory());
    }

    @Test
    public void menuSortsByDateAndNameAndHomeReenablesTheCallersSaveControl() {
        new File(Flow.documents(), "B").mkdir();
        new File(Flow.documents(), "a").mkdir();
        // Times of 1e9, 2e9 and 3e9 ms make a the oldest and B the newest.
        new File(Flow.documents(), "B").setLastModified(3_000_000_000L);
        new File(Flow.documents(), "sub").setLastModified(2_000_000_000L);
        new File(Flow.documents(), "a").setLastModified(1_000_000_000L);
        // Re-lists Documents so the two new folders are included.
        saveas.ListDir(Flow.documents());
        shadowOf(saveas).clickMenuItem(R.id.date);
        // Sorting by date puts the oldest first: a, sub, B.
        assertArrayEquals(new String[] {"a", "sub", "B"}, shown());
        shadowOf(saveas).clickMenuItem(R.id.name);
        assertArrayEquals(new String[] {"sub", "B", "a"}, shown());

        // Disabled by hand, so that leaving through the home item must switch it back on, since
        // saveEnableN0 was 2.
        Main2Activity.linear11.setEnabled(false);
        shadowOf(saveas).clickMenuItem(R.id.home);
        assertTrue(Main2Activity.linear11.isEnabled());
        assertTrue(saveas.isFinishing());
    }

    @Test
    public void backPromptCancelStaysAndDontSaveLeaves() {
        saveas.onBackPressed();
        AlertDialog prompt = Flow.dialog();
        // The back prompt offers Untitled.txt in the folder being shown.
        assertEquals(Flow.documents() + "/Untitled.txt", ((TextView) prompt.findViewById(R.id.loc)).getText().toString());
        prompt.findViewById(R.id.CancelButton).performClick();
        assertFalse(saveas.isFinishing());

        saveas.onBackPressed();
        prompt = Flow.dialog();
        // OK in the back prompt goes on to a save, and its confirmation popup with textok appears.
        prompt.findViewById(R.id.OkButton).performClick();
        assertTrue(Flow.dialog().findViewById(R.id.textok) != null);

        saveas.onBackPressed();
        Flow.dialog().findViewById(R.id.DonotSave).performClick();
        // Leaving without saving stores 1 as "pair" in the "valuesave" preference before
        // finishing.
        assertEquals(1, saveas.getSharedPreferences("valuesave", Context.MODE_PRIVATE).getInt("pair", 0));
        assertTrue(saveas.isFinishing());
    }

    @Test
    public void secondSaveShowsTheRatingDialog() {
        // A stored 1 under "MyPref", read again in onResume, makes this save the one that asks for
        // a rating after OK.
        saveas.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("key", 1).apply();
        saveas.onResume();
        save("notes").findViewById(R.id.textok).performClick();
        AlertDialog rating = Flow.dialog();
        rating.findViewById(R.id.blater).performClick();
        // "Later" resets the counter to 0 and still finishes Saveas.
        assertEquals(0, saveas.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("key", -1));
        assertTrue(saveas.isFinishing());
    }

    @Test
    public void ratingButtonsReviewOpenTheStoreOrStopAsking() {
        saveas.ratingApp();
        // With store answers off, the awesome button leaves Saveas open.
        Flow.dialog().findViewById(R.id.bawesome).performClick();
        assertFalse(saveas.isFinishing());

        saveas.ratingApp();
        Flow.dialog().findViewById(R.id.breason).performClick();
        // The reason button stores 3 under "MyPref".
        assertEquals(3, saveas.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("key", 0));

        // Store answers are switched on only for this step and reset in finally, so later tests
        // don't see the setting.
        ReviewManager.setStoreAnswers(true);
        try {
            saveas.ratingApp();
            Flow.dialog().findViewById(R.id.bawesome).performClick();
        } finally {
            ReviewManager.setStoreAnswers(false);
        }
        // With store answers on, the awesome button stores 3 under "MyPref1" and finishes Saveas.
        assertEquals(3, saveas.getSharedPreferences("MyPref1", Context.MODE_PRIVATE).getInt("key1", 0));
        assertTrue(saveas.isFinishing());

        saveas.ratingApp();
        Flow.dialog().findViewById(R.id.StarLinear).performClick();
        // The star row opens an ACTION_VIEW link whose "id" query is this app's package.
        Intent store = shadowOf(saveas).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.example.editor", store.getData().getQueryParameter("id"));
    }

    @Test
    public void withoutStorageAccessSaveAsksForIt() {
        // Sets the all-files app op to ignored, which this test uses to model a user who has not
        // granted storage access.
        shadowOf(saveas.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                android.os.Process.myUid(), saveas.getPackageName(), AppOpsManager.MODE_IGNORED);
        // Without access, save shows no dialog and opens the all-files-access settings screen
        // instead.
        assertNull(save("notes"));
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(saveas).getNextStartedActivity().getAction());

        // A denied storage request shows an explanation holding the msg1 HTML text, and its button
        // opens this app's details settings.
        saveas.onRequestPermissionsResult(1, Saveas.PERMISSIONS_STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        AlertDialog explain = Flow.dialog();
        assertEquals(Html.fromHtml(saveas.getString(R.string.msg1)).toString(),
                ((TextView) explain.findViewById(R.id.permissiontextview)).getText().toString());
        explain.findViewById(R.id.permissionButton).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(saveas).getNextStartedActivity().getAction());
    }
}
