package com.example.editor;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.editor.contactus.Choose_Bussiness_support;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The editor. Its views stand in statics, because OpenActivity and Saveas reach into the editor that
 * started them. MainActivity, the second editor, runs this screen under statics of its own.
 */
public class Main2Activity extends AppCompatActivity {

    public static EditText lineedit;
    public static UndoHelper helper1;
    public static SeekBar seek1;
    /** The smallest text size; the size bar can't go below it. */
    public static int default_textsize = 18;
    /** 1 once the text is changed, 0 when it was just opened or saved. */
    public static int valuesave;
    public static ImageView imgsave;
    public static LinearLayout linear11;
    /** Set by Saveas after a save. */
    public static int saveNo, savelinechange;
    /**
     * Tell Saveas which editor asked: saveEnable 2 (this one) or 3 (MainActivity) for the save control
     * to disable after a save, saveEnableN0 2 (this one) or another value for the one to re-enable.
     */
    public static int saveEnable, saveEnableN0;

    EditText editor;
    UndoHelper history;
    SeekBar size;
    ImageView saveImage;
    LinearLayout saveControl;
    /** The name of the opened or last saved file, offered by Saveas. */
    String fname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        editor = findViewById(R.id.lineedit);
        size = findViewById(R.id.seek1);
        saveImage = findViewById(R.id.imgsave);
        saveControl = findViewById(R.id.linear11);
        history = new UndoHelper(editor);
        saveImage.setImageResource(R.drawable.save_dis);
        saveControl.setEnabled(false);
        share();
        setValuesave(0);

        editor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setValuesave(1);
                getSharedPreferences("SaveTextPref", MODE_PRIVATE).edit().putInt("SaveText", 2).apply();
                saveImage.setImageResource(R.drawable.save_en);
                saveControl.setEnabled(true);
            }
        });

        size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                editor.setTextSize(Math.max(progress, default_textsize));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        size.setProgress(default_textsize);

        findViewById(R.id.undo).setOnClickListener(view -> history.undo());
        findViewById(R.id.open).setOnClickListener(view -> startActivityForResult(
                new Intent(this, OpenActivity.class).putExtra("selection_Mode", selectionMode()), 1));
        saveControl.setOnClickListener(view -> {
            tellSaveas();
            startActivityForResult(new Intent(this, Saveas.class).putExtra("fname", fname), 1);
        });
        findViewById(R.id.contact).setOnClickListener(view -> startActivity(new Intent(this, Choose_Bussiness_support.class)));
        findViewById(R.id.second).setOnClickListener(view -> startActivity(new Intent(this, MainActivity.class)));
    }

    /** Points this editor's statics at its views. */
    void share() {
        lineedit = editor;
        helper1 = history;
        seek1 = size;
        imgsave = saveImage;
        linear11 = saveControl;
    }

    void setValuesave(int value) {
        valuesave = value;
    }

    /** Tells OpenActivity which editor to load the file into. */
    int selectionMode() {
        return 2;
    }

    void tellSaveas() {
        saveEnable = 2;
        saveEnableN0 = 2;
    }

    /**
     * OpenActivity answers 10 with the opened file's "fname"; Saveas answers RESULT_OK with the chosen
     * "RESULT_PATH", which the editor writes its text to.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10) {
            fname = data.getStringExtra("fname");
        } else if (resultCode == RESULT_OK) {
            String path = data.getStringExtra("RESULT_PATH");
            try (FileWriter writer = new FileWriter(path)) {
                writer.write(editor.getText().toString());
                fname = new File(path).getName();
                setValuesave(0);
            } catch (IOException e) {
                Toast.makeText(this, "Could not save " + path, Toast.LENGTH_LONG).show();
            }
        }
    }
}
