package com.example.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Follows the app's own intents under Robolectric, as a user's taps would. */
public final class Flow {

    /** The launcher's welcome screen, then its start button: the editor a user starts in. */
    static Main2Activity editor() {
        welcome start = Robolectric.setupActivity(welcome.class);
        start.findViewById(R.id.start).performClick();
        return next(start, Main2Activity.class);
    }

    /** The activity that {@code from} started last, created with the intent it was given. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished {@code child}'s result to the {@code parent} that started it. */
    static void result(Activity child, Activity parent) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** A tap on a row already on screen: the adapter is not asked again. */
    static void tap(ListView list, int position) {
        list.performItemClick(new View(list.getContext()), position, position);
    }

    static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** The list of the dialog just opened, before its rows are laid out. */
    static ListView dialogList() {
        return ShadowAlertDialog.getLatestDialog().findViewById(R.id.listopen);
    }

    static File documents() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
    }

    static File write(File folder, String name, String text) throws IOException {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file;
    }

    static String read(File file) throws IOException {
        return new String(java.nio.file.Files.readAllBytes(file.toPath()));
    }
}
