package com.example.editor;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayDeque;

/**
 * The edit history of one EditText. Each change records the text as it was before it, so undo()
 * steps back one edit at a time.
 */
public class UndoHelper implements TextWatcher {

    private final EditText editText;
    private final ArrayDeque<String> history = new ArrayDeque<>();
    private boolean undoing;

    public UndoHelper(EditText editText) {
        this.editText = editText;
        editText.addTextChangedListener(this);
    }

    /** Restores the text before the last edit; with no history nothing changes. */
    public void undo() {
        String previous = history.poll();
        if (previous == null) {
            return;
        }
        undoing = true;
        editText.setText(previous);
        editText.setSelection(previous.length());
        undoing = false;
    }

    /** Forgets every edit, as after a file is opened. */
    public void clearHistory() {
        history.clear();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!undoing) {
            history.push(s.toString());
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
