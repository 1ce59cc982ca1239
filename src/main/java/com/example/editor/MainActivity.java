/*
 * Runs the same editor screen as Main2Activity but overrides the four hooks that its onCreate and
 * save flow call. Its views land in its own statics, its changed flag goes to its own valuesave,
 * OpenActivity gets selection mode 1 and Saveas gets 3.
 */
package com.example.editor;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * The second editor, opened from Main2Activity: the same screen and jobs under statics of its own.
 */
public class MainActivity extends Main2Activity {

    public static EditText editText;
    public static UndoHelper helper;
    public static SeekBar seekBarTextSize;
    /**
     * Hides Main2Activity.valuesave, so edits here leave the first editor's flag unchanged.
     */
    public static int valuesave;
    public static ImageView imgsave;
    public static LinearLayout linear11;

    @Override
    void share() {
        editText = editor;
        helper = history;
        seekBarTextSize = size;
        imgsave = saveImage;
        linear11 = saveControl;
    }

    @Override
    void setValuesave(int value) {
        valuesave = value;
    }

    @Override
    int selectionMode() {
        return 1;
    }

    @Override
    void tellSaveas() {
        // saveEnable is not hidden here, so this writes the static that Main2Activity shares with
        // Saveas.
        saveEnable = 3;
        saveEnableN0 = 3;
    }
}
