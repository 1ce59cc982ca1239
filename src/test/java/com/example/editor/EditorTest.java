/*
 * Drives the editor under Robolectric the way a user would, through Flow's intents. It checks the
 * changed flag, the text-size floor, undo, opening through OpenActivity, saving through Saveas, a
 * failed write, and the second editor's separate statics. Each test reads the editor's public
 * statics, which the editor built by Flow points at its own views.
 */
package com.example.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private Main2Activity editor;

    @Before
    public void startEditor() {
        // all-files access granted, as Saveas checks on Android 11+
        ShadowEnvironment.addExternalDir("emulated/0");
        // A new editor per test re-points the statics at fresh views, so state from an earlier
        // test doesn't carry over.
        editor = Flow.editor();
    }

    @Test
    public void typingMarksTheTextChanged() {
        // A fresh editor starts with its save control disabled. One appended character must flip
        // the flag, the preference, the control and the icon together.
        assertFalse(Main2Activity.linear11.isEnabled());
        Main2Activity.lineedit.append("x");
        assertEquals(1, Main2Activity.valuesave);
        assertEquals(2, editor.getSharedPreferences("SaveTextPref", Context.MODE_PRIVATE).getInt("SaveText", 0));
        assertTrue(Main2Activity.linear11.isEnabled());
        assertEquals(R.drawable.save_en, shadowOf(Main2Activity.imgsave.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void sizeBarNeverSetsASizeBelowTheDefault() {
        Main2Activity.seek1.setProgress(30);
        assertEquals(sp(30), Main2Activity.lineedit.getTextSize(), 0.01);
        // 18 - 10 = 8 is below the floor, so onProgressChanged sets max(8, 18) = 18.
        Main2Activity.seek1.setProgress(Main2Activity.default_textsize - 10);
        assertEquals(sp(Main2Activity.default_textsize), Main2Activity.lineedit.getTextSize(), 0.01);
    }

    @Test
    public void undoRestoresTheTextBeforeTheLastEditUntilTheHistoryIsCleared() {
        // Each append pushes the text before it: after "a" and "b" the history holds "a" on top of
        // "", so one undo restores "a".
        Main2Activity.lineedit.append("a");
        Main2Activity.lineedit.append("b");
        editor.findViewById(R.id.undo).performClick();
        assertEquals("a", Main2Activity.lineedit.getText().toString());
        // With the history empty, poll returns null and undo leaves the text as it is.
        Main2Activity.helper1.clearHistory();
        editor.findViewById(R.id.undo).performClick();
        assertEquals("a", Main2Activity.lineedit.getText().toString());
    }

    @Test
    public void openingAFileLoadsItIntoTheEditorAndOffersItsNameToSaveas() throws Exception {
        Flow.write(Flow.documents(), "notes.txt", "hello");
        OpenActivity open = openFrom(editor);
        assertEquals(2, open.getIntent().getIntExtra("selection_Mode", 0));
        // Opened text comes back with a trailing newline, and loading it leaves the save control
        // disabled.
        assertEquals("hello\n", Main2Activity.lineedit.getText().toString());
        assertFalse(Main2Activity.linear11.isEnabled());
        // fname is set only when result code 10 reaches onActivityResult, so the result must be
        // delivered before Saveas is started.
        Flow.result(open, editor);
        // An edit is needed to re-enable the save control after the open.
        Main2Activity.lineedit.append("!");
        Main2Activity.linear11.performClick();
        assertEquals("notes.txt", Flow.next(editor, Saveas.class).getIntent().getStringExtra("fname"));
    }

    @Test
    public void savingWritesTheTextToTheChosenFile() throws Exception {
        Main2Activity.lineedit.setText("draft");
        saveFrom(editor, "notes");
        assertEquals("draft", Flow.read(new File(Flow.documents(), "notes.txt")));
        assertFalse(Main2Activity.linear11.isEnabled());
        assertEquals(0, Main2Activity.valuesave);
    }

    @Test
    public void aSaveThatCannotBeWrittenLeavesTheTextChanged() {
        Main2Activity.lineedit.setText("draft");
        Main2Activity.linear11.performClick();
        // The missing folder makes FileWriter throw, so the catch shows the toast and valuesave
        // stays at 1 from the setText.
        String path = Flow.documents() + "/missing/notes.txt";
        // Hands RESULT_OK straight to onActivityResult without running Saveas, so only the
        // editor's own write is tested.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("RESULT_PATH", path));
        assertFalse(new File(path).exists());
        assertEquals(1, Main2Activity.valuesave);
        assertEquals("Could not save " + path, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSecondEditorOpensAndSavesThroughItsOwnStatics() throws Exception {
        editor.findViewById(R.id.second).performClick();
        MainActivity second = Flow.next(editor, MainActivity.class);
        MainActivity.editText.append("two");
        assertEquals(1, MainActivity.valuesave);
        // The first editor's flag is still 0, showing that MainActivity's setValuesave writes only
        // its own static.
        assertEquals(0, Main2Activity.valuesave);
        assertTrue(MainActivity.linear11.isEnabled());

        Flow.write(Flow.documents(), "old.txt", "one");
        OpenActivity open = openFrom(second);
        assertEquals(1, open.getIntent().getIntExtra("selection_Mode", 0));
        assertEquals("one\n", MainActivity.editText.getText().toString());
        // The file goes only to the editor that asked (mode 1), and the first editor stays empty.
        assertEquals("", Main2Activity.lineedit.getText().toString());

        MainActivity.editText.setText("three");
        // Enabled by hand, so that the check after the save shows the first editor's control left
        // on while the second's is turned off.
        Main2Activity.linear11.setEnabled(true);
        saveFrom(second, "new");
        // MainActivity's tellSaveas wrote 3 into the saveEnable static that both editors share.
        assertEquals(3, Main2Activity.saveEnable);
        assertEquals("three", Flow.read(new File(Flow.documents(), "new.txt")));
        assertFalse(MainActivity.linear11.isEnabled());
        assertTrue(Main2Activity.linear11.isEnabled());
    }

    /** The open control, then the first file of the all-text dialog. */
    private static OpenActivity openFrom(Main2Activity editor) {
        // Builds OpenActivity from the intent the editor fired, then picks row 0 of the all-text
        // dialog without laying its rows out.
        editor.findViewById(R.id.open).performClick();
        OpenActivity open = Flow.next(editor, OpenActivity.class);
        open.findViewById(R.id.alltext).performClick();
        Flow.tap(Flow.dialogList(), 0);
        // Result code 10 is the one onActivityResult takes as "file opened".
        assertEquals(10, shadowOf(open).getResultCode());
        return open;
    }

    /** The save control, a name, save, and the popup's OK. */
    private static void saveFrom(Main2Activity editor, String name) {
        editor.findViewById(R.id.linear11).performClick();
        // Saveas is built from the editor's own intent, so it carries the editor's fname.
        Saveas saveas = Flow.next(editor, Saveas.class);
        Saveas.filename.setText(name);
        saveas.findViewById(R.id.btn2).performClick();
        Flow.dialog().findViewById(R.id.textok).performClick();
        // Saveas has to finish before its result is handed back; the editor then writes the file
        // in onActivityResult.
        assertTrue(saveas.isFinishing());
        Flow.result(saveas, editor);
    }

    private float sp(int size) {
        // The sizes are compared in pixels, so each expected size is converted from sp with this
        // editor's display metrics.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, editor.getResources().getDisplayMetrics());
    }
}
