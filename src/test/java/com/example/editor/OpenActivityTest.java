/*
 * Drives OpenActivity as the first editor starts it. The recent-files list is a JSON-style array
 * string under "key" in the default preferences. The tests cover the all-text, Documents, recent
 * and storage dialogs and setUpFragment. Files are written before open() when the screen's
 * counters must include them. Rows are picked with Flow.tap, so the adapter builds no views unless
 * a test asks.
 */
package com.example.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OpenActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own editor.
     */
    private final Main2Activity editor = Flow.editor();

    /** The editor's open control, with what is on disk now. */
    private OpenActivity open() {
        // Opens through the editor's control so the intent carries the editor's selection mode.
        editor.findViewById(R.id.open).performClick();
        return Flow.next(editor, OpenActivity.class);
    }

    private String recentFiles() {
        // null when no recent list has been stored.
        return PreferenceManager.getDefaultSharedPreferences(editor).getString("key", null);
    }

    private static String text(OpenActivity open, int id) {
        return ((TextView) open.findViewById(id)).getText().toString();
    }

    @Test
    public void recentListPutsTheLastOpenedFirstAndDropsGoneFiles() throws Exception {
        File a = Flow.write(Flow.documents(), "a.txt", "A");
        File b = Flow.write(Flow.documents(), "b.txt", "B");
        String gone = new File(Flow.documents(), "gone.txt").getPath();
        // The stored order is b, then a path that does not exist, then a.
        PreferenceManager.getDefaultSharedPreferences(editor).edit()
                .putString("key", "[\"" + b + "\",\"" + gone + "\",\"" + a + "\"]").apply();
        OpenActivity open = open();
        // Builds each row's view. The next assertion expects the missing path to be gone from the
        // stored list after this.
        for (int row = 0; row < 3; row++) {
            open.list.getAdapter().getView(row, null, open.list);
        }
        assertEquals("[\"" + b + "\",\"" + a + "\"]", recentFiles());
        assertEquals("2 items", text(open, R.id.item3));

        // Row 1 is a.txt. Opening it moves a to the front, loads its text into the first editor
        // and returns its name as "fname".
        Flow.tap(open.list, 1);
        assertEquals("A\n", Main2Activity.lineedit.getText().toString());
        assertEquals("[\"" + a + "\",\"" + b + "\"]", recentFiles());
        assertEquals("a.txt", shadowOf(open).getResultIntent().getStringExtra("fname"));
    }

    @Test
    public void allTextListsEveryTxtUnderDocuments() throws Exception {
        File a = Flow.write(Flow.documents(), "a.txt", "A");
        Flow.write(Flow.documents(), "sub/b.txt", "B");
        Flow.write(Flow.documents(), "c.pdf", "C");
        PreferenceManager.getDefaultSharedPreferences(editor).edit().putString("key", "[\"" + a + "\"]").apply();
        OpenActivity open = open();
        // The count covers a.txt and sub/b.txt under Documents but not c.pdf.
        assertEquals("2 items", text(open, R.id.item2));
        open.findViewById(R.id.alltext).performClick();
        ListView list = Flow.dialogList();
        // A resume while the dialog is open leaves the dialog's two rows and the one-entry recent
        // list as they were.
        open.onResume();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(1, open.list.getAdapter().getCount());

        // With a deleted, the tap must fail: the activity stays open, the editor stays empty and a
        // toast names the path.
        a.delete();
        Flow.tap(list, 0);
        assertFalse(open.isFinishing());
        assertEquals("", Main2Activity.lineedit.getText().toString());
        assertEquals("Could not open " + a, ShadowToast.getTextOfLatestToast());
        Flow.tap(list, 1);
        assertEquals("B\n", Main2Activity.lineedit.getText().toString());
        assertTrue(open.isFinishing());
    }

    @Test
    public void documentsListsEveryTypeButOpensOnlyTxt() throws Exception {
        Flow.write(Flow.documents(), "c.pdf", "C");
        Flow.write(Flow.documents(), "d.xml", "D");
        Flow.write(Flow.documents(), "e.doc", "E");
        Flow.write(Flow.documents(), "f.png", "F");
        OpenActivity open = open();
        // Written after open() but before the Documents dialog is built, so the dialog's list can
        // include it while the counter shown at open cannot.
        Flow.write(Flow.documents(), "sub/a.txt", "A");
        open.findViewById(R.id.docu).performClick();
        ListView list = Flow.dialogList();
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("3 items", text(open, R.id.item));
        // Rows 0 to 2 are not text files, so tapping them must not finish the activity.
        for (int row = 0; row < 3; row++) {
            Flow.tap(list, row);
        }
        assertFalse(open.isFinishing());
        // Row 3 opens the text file, whose text goes to the editor, and the activity finishes.
        Flow.tap(list, 3);
        assertEquals("A\n", Main2Activity.lineedit.getText().toString());
        assertTrue(open.isFinishing());
    }

    @Test
    public void recentDialogIgnoresAFileThatIsGone() throws Exception {
        File a = Flow.write(Flow.documents(), "a.txt", "A");
        PreferenceManager.getDefaultSharedPreferences(editor).edit()
                .putString("key", "[\"/gone.txt\",\"" + a + "\"]").apply();
        OpenActivity open = open();
        open.findViewById(R.id.recent).performClick();
        ListView list = Flow.dialogList();
        Flow.tap(list, 0);
        assertFalse(open.isFinishing());
        Flow.tap(list, 1);
        assertEquals("A\n", Main2Activity.lineedit.getText().toString());
        assertTrue(open.isFinishing());
    }

    @Test
    public void storageBrowserEntersFoldersGoesUpClosesAtTheRootAndOpensTxt() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        Flow.write(root, "dir/x.txt", "X");
        OpenActivity open = open();
        // The back control opens the storage browser at the external storage root, with its path
        // shown in tv2.
        open.findViewById(R.id.back).performClick();
        AlertDialog browser = Flow.dialog();
        TextView location = browser.findViewById(R.id.tv2);
        assertEquals("Location: " + root, location.getText().toString());
        // Row 0 is dir, so the tap enters it and the label gains "/dir".
        Flow.tap(browser.findViewById(R.id.listopen), 0);
        assertEquals("Location: " + root + "/dir", location.getText().toString());
        browser.findViewById(R.id.back).performClick();
        assertEquals("Location: " + root, location.getText().toString());
        // Going back from the root closes the browser instead of going higher.
        browser.findViewById(R.id.back).performClick();
        assertFalse(browser.isShowing());

        open.findViewById(R.id.store).performClick();
        ListView list = Flow.dialogList();
        // The same list is reused: the first tap enters dir, and the second opens x.txt inside it.
        Flow.tap(list, 0);
        Flow.tap(list, 0);
        assertEquals("X\n", Main2Activity.lineedit.getText().toString());
        assertTrue(open.isFinishing());
    }

    @Test
    public void storageBrowserShowsARootThatCannotBeListedAsEmpty() {
        // Deleting the root makes listing it fail, so the browser must show zero rows rather than
        // crash.
        Environment.getExternalStorageDirectory().delete();
        OpenActivity open = open();
        open.findViewById(R.id.back).performClick();
        assertEquals(0, Flow.dialogList().getAdapter().getCount());
        // Back at the root closes the browser even though it has no rows.
        Flow.dialog().findViewById(R.id.back).performClick();
        assertFalse(Flow.dialog().isShowing());
    }

    @Test
    public void setUpFragmentPutsTheFragmentIntoMyframOnTheBackStack() {
        OpenActivity open = open();
        androidx.fragment.app.Fragment fragment = new androidx.fragment.app.Fragment();
        open.setUpFragment(fragment);
        // Idling the main looper through Flow.dialog() runs the pending fragment transaction
        // before the lookup.
        Flow.dialog();
        Fragment shown = open.getFragmentManager().findFragmentByTag("TAG");
        assertEquals(fragment, shown);
        assertEquals(R.id.myfram, shown.getId());
        // One back-stack entry shows that the fragment was added with addToBackStack.
        assertEquals(1, open.getFragmentManager().getBackStackEntryCount());
    }
}
