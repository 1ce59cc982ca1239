/*
 * Lets the user browse external storage, pick a folder and a file name, and hand the chosen path
 * back to the calling activity as a result; the file is not written here. onCreate lists a
 * starting root through ListDir, which rebuilds fileList, currentpath and goprev, and folder taps
 * call ListDir again to descend. The save button passes a storage-permission gate into savemethod,
 * which normalizes the name to end in ".txt", confirms any overwrite, sets the result extras and
 * calls saveas. The confirmation popup from saveas updates SharedPreferences counters and the save
 * button on Main2Activity or MainActivity, then either finishes or opens the rating dialog. State
 * is shared through static fields and several preference files that are reread in onStart and
 * onResume.
 */
package com.example.editor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Saveas extends Activity {

    /**
     * Absolute paths of the entries on screen; each MyAdapter is built over this same list, so
     * sorting or appending to it and calling notifyDataSetChanged changes what is shown.
     */
    public List<String> fileList = new ArrayList<String>();

    LinearLayout linear;
    ImageView back, home;
    ListView listView;
    TextView location;
    Button cancel, save;
    /**
     * Static, so it refers to the name field of the most recently created instance.
     */
    public static EditText filename;
    String fname;
    ImageView backImg, createFolder;
    public String[] values;
    /**
     * Parent path of the directory last passed to ListDir, used by onBackPressed to step up one
     * level; null when that directory has no parent.
     */
    String goprev;
    private File selectedFile;
    /**
     * currentpath is the directory being shown; the result path, overwrite check, new folders and
     * dialog texts are all built from it.
     */
    String name, currentpath;
    /**
     * Set to 1 and stored under "pair" in the "valuesave" preferences when the user picks "don't
     * save".
     */
    int valuesave;
    /**
     * Requested together below Android 11; onRequestPermissionsResult looks only at the first
     * result, which belongs to READ_EXTERNAL_STORAGE.
     */
    public static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET};
    /**
     * Static starting directory; back navigation stops stepping up once currentpath equals it.
     */
    public static File root;
    MyAdapter myAdapter;
    int changelineNo;
    int saveTextNo;
    /**
     * rate mirrors "key" in "MyPref" as a save counter: 0 and 1 count saves, 2 triggers the rating
     * dialog, 3 stops further prompts. rate1 mirrors "key1" in "MyPref1": 0 means the in-app
     * review should be offered, 3 means it completed.
     */
    int rate = 0, rate1, firstrateNo;

    /**
     * "MyPref1" backs both openfilePref (key "open") and pref2 (key "key1"), so the two handles
     * share one file.
     */
    SharedPreferences saveTextNopref, pref, openfilePref, pref2, pref1;
    final Context context = this;
    /**
     * Static: becomes 1 when Cancel is pressed while Main2Activity.linear11 is enabled and
     * saveTextNo is 2, and 0 otherwise; savemethod resets it to 0.
     */
    public static int saveState;
    /** OpenActivity sets it to 0 when a file is opened. */
    public static int a;
    /**
     * Becomes 2 once a save is confirmed or "don't save" is chosen, which stops onBackPressed from
     * showing the save prompt again.
     */
    int SaveNo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saveas_dialog);

        backImg = findViewById(R.id.BackImage);
        createFolder = findViewById(R.id.CreateImage);

        openfilePref = getSharedPreferences("MyPref1", MODE_PRIVATE);
        changelineNo = openfilePref.getInt("open", 0);

        saveTextNopref = getSharedPreferences("SaveTextPref", MODE_PRIVATE);
        saveTextNo = saveTextNopref.getInt("SaveText", 0);

        listView = findViewById(R.id.list);
        location = findViewById(R.id.tv2);
        filename = findViewById(R.id.editf);
        cancel = findViewById(R.id.btn1);
        save = findViewById(R.id.btn2);
        linear = findViewById(R.id.linear);
        back = findViewById(R.id.back);
        home = findViewById(R.id.homes);

        // The caller may pass the current name in "fname"; without it the field starts as
        // "Untitled".
        fname = getIntent().getStringExtra("fname");
        if (fname == null) {
            filename.setText("Untitled");
        } else {
            filename.setText(fname);
        }

        // The field takes no focus until tapped; the click listener below makes it focusable so
        // editing starts only on purpose.
        filename.setFocusable(false);
        // A TextView must be selected for marquee scrolling, which lets a long path scroll.
        location.setSelected(true);

        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        rate = pref.getInt("key", 0);

        pref2 = getSharedPreferences("MyPref1", MODE_PRIVATE);
        rate1 = pref2.getInt("key1", 0);

        filename.setOnClickListener(v -> {
            filename.setFocusable(true);
            filename.setFocusableInTouchMode(true);
        });

        back.setOnClickListener(v -> onBackPressed());

        // Both branches reset root to the top of external storage, so afterwards back navigation
        // can climb to that level instead of stopping at the starting folder.
        home.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                root = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            } else {
                root = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            }
            ListDir(root);
        });

        // Leaves without setting a result; saveState tells other code whether unsaved changes were
        // pending when the user cancelled.
        cancel.setOnClickListener(v -> {
            if (Main2Activity.linear11.isEnabled() && saveTextNo == 2) {
                saveState = 1;
            } else {
                saveState = 0;
            }
            finish();
        });

        //onclickListener on save ........
        save.setOnClickListener(view -> {
            // On Android 11 and above, saving needs all-files access; without it the settings
            // screen opens and nothing is saved until the user taps Save again. On Android 10 and
            // below, missing write permission triggers a request with code 1, and
            // onRequestPermissionsResult calls savemethod if it is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                //Android is 11 (R) or above
                if (Environment.isExternalStorageManager()) {
                    //Manage External Storage Permissions Granted
                    savemethod();
                } else {
                    // request for the permission
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                if (ContextCompat.checkSelfPermission(Saveas.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Saveas.this, PERMISSIONS_STORAGE, 1);
                } else {
                    savemethod();
                }
            }
        });

        //Here when we click on folder.......
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // A readable directory is opened; anything else, including an unreadable directory, is
            // marked selected and its path stored as RESULT_PATH. The name field is not changed,
            // and savemethod later overwrites RESULT_PATH with currentpath plus the typed name.
            File file = new File(fileList.get(position));
            if (file.isDirectory() && file.canRead()) {
                currentpath = fileList.get(position);
                ListDir(new File(fileList.get(position)));
            } else {
                selectedFile = file;
                view.setSelected(true);
                getIntent().putExtra("RESULT_PATH", selectedFile.getPath());
            }
        });

        // The listing starts at the public Documents folder on Android 11 and above, and at the
        // top of external storage below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath());
        } else {
            root = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        ListDir(root);

        // finish without setResult, so the caller receives RESULT_CANCELED.
        backImg.setOnClickListener(view -> finish());

        // Same permission gate as Save; below Android 11 folder creation runs without a runtime
        // permission check.
        createFolder.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                //Android is 11 (R) or above
                if (Environment.isExternalStorageManager()) {
                    //Manage External Storage Permissions Granted
                    createFolder();
                } else {
                    // request for the permission
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            } else {
                //Below android 11
                createFolder();
            }
        });
    }

    /**
     * An empty name produces no result and no dialog, but the two Main2Activity flags at the end
     * are still set. Otherwise ".txt" is appended when missing: "notes" becomes "notes.txt" and
     * "notes.txt" stays as is. The existence check uses this normalized name, so "notes" detects
     * an existing "notes.txt".
     */
    private void savemethod() {
        saveState = 0;
        if (filename.getText().length() > 0) {
            if (filename.getText().toString().endsWith(".txt")) {
                name = filename.getText().toString();
            } else {
                name = filename.getText().toString() + ".txt";
            }
            if (new File(currentpath, name).exists()) {
                AlertDialog.Builder abd = new AlertDialog.Builder(Saveas.this);
                abd.setCancelable(false);
                abd.setTitle("File already exist!");
                abd.setMessage("Do you want to Replace it ?");
                // The positive button is labelled "NO" and returns the user to edit the name with
                // the keyboard shown; "YES" sits on the negative button and goes ahead with the
                // replace.
                abd.setPositiveButton("NO", (dialog, which) -> {

                    filename.setFocusable(true);
                    filename.requestFocus();
                    filename.setFocusableInTouchMode(true);
                    showSoftKeyboard(filename);
                    dialog.cancel();
                }).setNegativeButton("YES", (dialog, which) -> {
                    // With currentpath "/a/b" and the name "notes", RESULT_PATH is
                    // "/a/b/notes.txt"; "Mysave" carries only the directory "/a/b".
                    if (filename.getText().toString().endsWith(".txt")) {
                        getIntent().putExtra("RESULT_PATH", currentpath + "/" + filename.getText());
                    } else {
                        getIntent().putExtra("RESULT_PATH", currentpath + "/" + filename.getText() + ".txt");
                    }
                    getIntent().putExtra("Mysave", currentpath);
                    // The result is attached before saveas shows its popup, so the caller receives
                    // this path once the activity finishes.
                    setResult(RESULT_OK, getIntent());
                    saveas();
                });
                abd.create().show();
            } else {
                if (filename.getText().toString().endsWith(".txt")) {
                    getIntent().putExtra("RESULT_PATH", currentpath + "/" + filename.getText());
                } else {
                    getIntent().putExtra("RESULT_PATH", currentpath + "/" + filename.getText() + ".txt");
                }
                getIntent().putExtra("Mysave", currentpath);
                setResult(RESULT_OK, getIntent());
                saveas();
            }
        }
        // These static flags are set on every call, even when the name was empty or the overwrite
        // dialog is still waiting for an answer.
        Main2Activity.saveNo = 5;
        Main2Activity.savelinechange = 2;
    }

    /**
     * Rebuilds the screen for directory f. Only directories and names ending in ".txt", ".pdf",
     * ".apk" or ".xml" (case-sensitive) are kept, in the order listFiles returns them, without
     * sorting.
     */
    void ListDir(File f) {
        File[] files = f.listFiles();
        fileList.clear();

        // listFiles() returns null for missing or unreadable directories
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() || file.getName().endsWith(".txt") || file.getName().endsWith(".pdf")
                        || file.getName().endsWith(".apk") || file.getName().endsWith(".xml")) {
                    fileList.add(file.getPath());
                }
            }
        }
        Log.d("list", fileList.toString());

        currentpath = f.getPath();
        location.setText("Location:" + f);
        // Holds every name in f without the suffix filter.
        values = f.list();

        goprev = f.getParent();
        // A new adapter is built on each call; the layout id passed here is not what rows use,
        // because getView inflates its own row layout.
        myAdapter = new MyAdapter(this, R.layout.saveas_dialog, fileList);
        listView.setAdapter(myAdapter);

        myAdapter.notifyDataSetChanged();
        listView.invalidateViews();
    }

    @Override
    public void onBackPressed() {
        // Until SaveNo is 2, back shows a prompt offering save, "don't save" or cancel. Whatever
        // the prompt shows, the code below also steps the listing up one level unless currentpath
        // is already root. super.onBackPressed is not called, so back alone does not close the
        // activity; closing comes from finish in the dialogs.
        if (SaveNo != 2) {
            LayoutInflater li = LayoutInflater.from(context);
            View promptsView = li.inflate(R.layout.backpress_dailog, null);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

            alertDialogBuilder.setView(promptsView);
            alertDialogBuilder.setCancelable(false);

            final AlertDialog alertDialog = alertDialogBuilder.create();

            Button clickToOk = promptsView.findViewById(R.id.OkButton);
            Button clickToDonotSave = promptsView.findViewById(R.id.DonotSave);
            Button clickToCancel = promptsView.findViewById(R.id.CancelButton);
            ImageView closeClick = promptsView.findViewById(R.id.close);

            TextView textDisplay = promptsView.findViewById(R.id.loc);
            // Shows the same path savemethod would produce, ".txt" included.
            textDisplay.setText(currentpath + "/" + filename.getText() + (filename.getText().toString().endsWith(".txt") ? "" : ".txt"));

            // savemethod may open its own overwrite or confirmation dialog after this one closes.
            clickToOk.setOnClickListener(view -> {
                saveState = 0;
                savemethod();
                alertDialog.dismiss();
            });

            // commit writes synchronously, so the "pair" flag is stored before the activity
            // finishes.
            clickToDonotSave.setOnClickListener(view -> {
                SaveNo = 2;
                valuesave = 1;
                pref1 = getSharedPreferences("valuesave", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref1.edit();
                editor.putInt("pair", valuesave);
                editor.commit();

                finish();
                alertDialog.dismiss();

            });
            clickToCancel.setOnClickListener(view -> alertDialog.dismiss());

            closeClick.setOnClickListener(view -> alertDialog.dismiss());

            alertDialog.show();
        }

        // goprev comes from the last ListDir call, so each press climbs exactly one level until
        // root is reached.
        if (!currentpath.equals(root.getPath())) {
            ListDir(new File(goprev));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Same permission gate as the folder icon in onCreate.
        switch (item.getItemId()) {
            case R.id.create:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    //Android is 11 (R) or above
                    if (Environment.isExternalStorageManager()) {
                        //Manage External Storage Permissions Granted
                        createFolder();
                    } else {
                        // request for the permission
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                } else {
                    //Below android 11
                    createFolder();
                }
                break;

            case R.id.name:
                // Paths are compared whole, so within one directory the entry names decide the
                // order.
                Comparator<String> abcCompare = new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        return String.CASE_INSENSITIVE_ORDER.compare(o1, o2);
                    }
                };
                // Sorts the list on screen, descending and case-insensitive: ["b","A","c"]
                // becomes ["c","b","A"].
                java.util.Collections.sort(fileList, abcCompare);
                java.util.Collections.reverse(fileList);
                myAdapter.notifyDataSetChanged();
                break;

            case R.id.date:
                // Oldest first, by the entries' last-modified times.
                Comparator<String> mDateSorter = new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        return Long.compare(new File(o1).lastModified(), new File(o2).lastModified());
                    }
                };

                java.util.Collections.sort(fileList, mDateSorter);
                myAdapter.notifyDataSetChanged();
                break;

            // Which activity's save button is re-enabled depends on Main2Activity.saveEnableN0
            // being 2; the activity then finishes without a result.
            case R.id.home:
                if (Main2Activity.saveEnableN0 == 2) {
                    Main2Activity.imgsave.setImageResource(R.drawable.save_en);
                    Main2Activity.linear11.setEnabled(true);
                } else {
                    MainActivity.imgsave.setImageResource(R.drawable.save_en);
                    MainActivity.linear11.setEnabled(true);
                }
                finish();
                break;
        }
        // Each case above falls through to the base class, which returns false for these ids.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for a folder name and creates it under currentpath. An empty name does nothing and
     * leaves the dialog open. A name containing separators creates nested folders, so "a/b" makes
     * "a" and then "b" inside it.
     */
    private void createFolder() {
        LayoutInflater li = LayoutInflater.from(Saveas.this);
        @SuppressLint("InflateParams") View promptsView = li.inflate(R.layout.create_folder, null);

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Saveas.this);

        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCancelable(false);

        final AlertDialog alertDialog = alertDialogBuilder.create();

        RelativeLayout ok = promptsView.findViewById(R.id.okk);
        RelativeLayout cancel = promptsView.findViewById(R.id.cancell);
        final EditText name = promptsView.findViewById(R.id.fname);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (name.getText().length() > 0) {
                    String path = currentpath;
                    String folderName = name.getText().toString();

                    File file = new File(path + File.separator + folderName);
                    if (!file.exists()) {
                        // A failed mkdirs is only logged.
                        if (!file.mkdirs()) {
                            Log.e("ALERT", "could not create the directories");
                        }
                    }
                    // The new path is appended at the end of the list rather than in sorted
                    // position, until the next ListDir rebuilds it.
                    fileList.add(file.getPath());
                    myAdapter.notifyDataSetChanged();
                    listView.invalidateViews();
                    alertDialog.dismiss();
                }
            }
        });

        alertDialog.show();
        // A transparent window background, so only the custom layout is drawn.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Shows the final path and waits for OK. OK requests a media scan, resets the "open" and
     * "SaveText" preferences to 0, sets SaveNo to 2, disables the caller's save button, and
     * advances the rating counter.
     */
    public void saveas() {

        LayoutInflater li = LayoutInflater.from(Saveas.this);
        @SuppressLint("InflateParams") View promptsView = li.inflate(R.layout.saveas_popup, null);

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Saveas.this);

        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCancelable(false);

        final AlertDialog alertDialog = alertDialogBuilder.create();

        TextView clickToOk = promptsView.findViewById(R.id.textok);
        TextView clickToSet = promptsView.findViewById(R.id.textset);

        if (filename.getText().toString().endsWith(".txt")) {
            clickToSet.setText(currentpath + "/" + filename.getText());
        } else {
            clickToSet.setText(currentpath + "/" + filename.getText() + ".txt");
        }

        clickToOk.setOnClickListener(view -> {
            alertDialog.dismiss();
            // The scan request uses the directory's URI, not the saved file's.
            Uri uri = Uri.fromFile(new File(currentpath));
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

            changelineNo = 0;

            openfilePref = getSharedPreferences("MyPref1", MODE_PRIVATE);
            SharedPreferences.Editor editor1 = openfilePref.edit();
            editor1.putInt("open", changelineNo);
            editor1.apply();

            SaveNo = 2;

            saveTextNo = 0;
            saveTextNopref = getSharedPreferences("SaveTextPref", MODE_PRIVATE);
            SharedPreferences.Editor editor2 = saveTextNopref.edit();
            editor2.putInt("SaveText", saveTextNo);
            editor2.apply();

            // saveEnable 2 disables the button on Main2Activity and 3 on MainActivity; any other
            // value leaves both as they are.
            if (Main2Activity.saveEnable == 2) {
                Main2Activity.imgsave.setImageResource(R.drawable.save_dis);
                Main2Activity.linear11.setEnabled(false);
            } else if (Main2Activity.saveEnable == 3) {
                MainActivity.imgsave.setImageResource(R.drawable.save_dis);
                MainActivity.linear11.setEnabled(false);
            }

            // Count saves; the rating dialog is shown on the second one
            if (rate == 0) {
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("key", 1);
                editor.commit();
                rate = pref.getInt("key", 0);

            } else if (rate == 1) {
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("key", 2);
                editor.commit();
                rate = pref.getInt("key", 0);

            }

            if (rate == 2) {
                ratingApp();
            } else {
                finish();
            }
        });
        alertDialog.show();
    }

    //Show rating dialog on app.
    public void ratingApp() {
        // show comes before setContentView because AlertDialog installs its own content on first
        // show, which would replace a view set earlier; findViewById only finds the custom views
        // after that.
        try {
            AlertDialog alert;
            AlertDialog.Builder builder = new AlertDialog.Builder(Saveas.this);
            alert = builder.create();
            alert.show();
            alert.setContentView(R.layout.alet_dialog);
            alert.setCancelable(false);

            Button awesome = alert.findViewById(R.id.bawesome);
            Button reason = alert.findViewById(R.id.breason);
            Button later = alert.findViewById(R.id.blater);
            LinearLayout starLinear = alert.findViewById(R.id.StarLinear);

            // If the in-app review has not completed (rate1 is 0), the Play review flow runs;
            // otherwise rate is stored as 3 and the store page opens.
            starLinear.setOnClickListener(v -> {
                if (rate1 == 0) {
                    showRateApp();
                    alert.dismiss();
                } else {
                    alert.dismiss();
                    rate = 3;
                    pref = getSharedPreferences("MyPref", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("key", rate);
                    editor.apply();

                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.editor");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                    finish();
                }
            });

            awesome.setOnClickListener(v -> {
                if (rate1 == 0) {
                    showRateApp();
                    alert.dismiss();
                } else {
                    alert.dismiss();
                    rate = 3;
                    pref = getSharedPreferences("MyPref", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("key", rate);
                    editor.apply();

                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.editor");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                    finish();
                }
            });

            // rate 3 stops any further rating prompt.
            reason.setOnClickListener(view -> {
                alert.dismiss();
                rate = 3;
                pref = getSharedPreferences("MyPref", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("key", rate);
                editor.apply();
                finish();
            });

            // Resetting rate to 0 means the prompt comes back two saves later.
            later.setOnClickListener(view -> {
                alert.dismiss();
                rate = 0;
                pref = getSharedPreferences("MyPref", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("key", rate);
                editor.apply();
                finish();
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests review info from the Play review library and, on success, launches the review flow.
     * When the flow completes, rate1 is stored as 3 on success or 0 otherwise, and the activity
     * finishes. If the request itself fails, rate1 is stored as 0 and the activity is left open
     * without a dialog.
     */
    public void showRateApp() {
        ReviewManager manager = ReviewManagerFactory.create(Saveas.this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(Saveas.this, reviewInfo);
                flow.addOnCompleteListener(task2 -> {

                    if (task2.isSuccessful()) {
                        rate1 = 3;
                        firstrateNo = 2;
                        finish();
                    } else {
                        rate1 = 0;
                        firstrateNo = 2;
                        finish();
                    }
                    pref2 = getSharedPreferences("MyPref1", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref2.edit();
                    editor.putInt("key1", rate1);
                    editor.apply();

                });
            } else {
                rate1 = 0;
                pref2 = getSharedPreferences("MyPref1", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref2.edit();
                editor.putInt("key1", rate1);
                editor.apply();
            }
        });
    }

    // show the soft keyboard .....
    public void showSoftKeyboard(View view) {
        // The keyboard is requested only if the view actually took focus; SHOW_IMPLICIT lets the
        // system decline.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * getView inflates a fresh row for each call and ignores convertView; every row reads its data
     * straight from fileList.
     */
    class MyAdapter extends ArrayAdapter<String> {
        public MyAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = getLayoutInflater().inflate(R.layout.download_file, null);

            TextView text = row.findViewById(R.id.text);
            TextView textDate = row.findViewById(R.id.text3);
            TextView textsize = row.findViewById(R.id.text2);
            TextView edittime = row.findViewById(R.id.text4);
            ImageView imageview = row.findViewById(R.id.img);

            File file = new File(fileList.get(position));

            // The display name is the text after the last "/", so "/a/b/notes.txt" shows
            // "notes.txt".
            text.setText(fileList.get(position).substring(fileList.get(position).lastIndexOf("/") + 1));

            // Both formats use the device's default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
            SimpleDateFormat hout = new SimpleDateFormat("HH:mm:ss");

            textDate.setText(sdf.format(file.lastModified()));
            edittime.setText(hout.format(file.lastModified()));

            // Integer division rounds down: 1024 bytes shows "1024 B, ", 1025 shows "1 KB,", and
            // 3,500,000 shows "3 MB,".
            if (file.length() <= 1024) {
                textsize.setText(file.length() + " B, ");
            } else if (file.length() >= (1024 * 1024)) {
                textsize.setText((file.length() / (1024 * 1024)) + " MB,");
            } else if (file.length() >= 1024) {
                textsize.setText((file.length() / 1024) + " KB,");
            }

            // Folders keep the date but hide size and time; a path that is neither a directory nor
            // a file gets no icon.
            if (file.isDirectory()) {
                imageview.setBackgroundResource(R.drawable.folders);
                textsize.setVisibility(View.GONE);
                edittime.setVisibility(View.GONE);
            } else if (file.isFile()) {
                if (isTXT(file)) {
                    imageview.setBackgroundResource(R.drawable.download1);
                } else if (isJPG(file)) {
                    imageview.setBackgroundResource(R.drawable.jpgfile);
                } else if (isAPK(file)) {
                    imageview.setBackgroundResource(R.drawable.apkf);
                } else if (isPDF(file)) {
                    imageview.setBackgroundResource(R.drawable.pdf);
                } else if (isXML(file)) {
                    imageview.setBackgroundResource(R.drawable.xmlf);
                } else if (isXLS(file)) {
                    imageview.setBackgroundResource(R.drawable.xlsf);
                } else {
                    imageview.setBackgroundResource(R.drawable.file);
                }
            }
            return row;
        }
    }

    //checking if text file here .......................
    private boolean isTXT(File file) {
        // The suffix checks are case-sensitive, so "NOTES.TXT" matches none of them.
        return file.getName().endsWith(".txt");
    }

    //checking if jpgfile here .......................
    private boolean isJPG(File file) {
        return file.getName().endsWith(".jpg");
    }

    //checking if pdffile here .......................
    private boolean isPDF(File file) {
        return file.getName().endsWith(".pdf");
    }

    //checking if xmlfile here .......................
    private boolean isXML(File file) {
        return file.getName().endsWith(".xml");
    }

    //checking if apkfile here .......................
    private boolean isAPK(File file) {
        return file.getName().endsWith(".apk");
    }

    //checking if xlsfile here .......................
    private boolean isXLS(File file) {
        return file.getName().endsWith(".xls");
    }

    @Override
    public void onResume() {
        // Rereads the save counter before resuming, so a value stored while the activity was in
        // the background is used by the next save.
        rate = pref.getInt("key", 0);
        super.onResume();
        Log.d("B", "onResume");
    }

    @Override
    public void onStart() {

        // Rereads the same preference values onCreate loaded, so changes made elsewhere are picked
        // up when the activity becomes visible again.
        saveTextNopref = getSharedPreferences("SaveTextPref", MODE_PRIVATE);
        saveTextNo = saveTextNopref.getInt("SaveText", 0);

        openfilePref = getSharedPreferences("MyPref1", MODE_PRIVATE);
        changelineNo = openfilePref.getInt("open", 0);

        pref2 = getSharedPreferences("MyPref1", MODE_PRIVATE);
        rate1 = pref2.getInt("key1", 0);
        Log.d("B", "onStart");
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked; a grant runs savemethod at once. After a denial, if the
        // system says no rationale should be shown (for example after "don't ask again"), a dialog
        // points the user to the app settings instead.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            savemethod();
        } else {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                allow_permission();
            }
        }
    }

    /**
     * The dialog can be dismissed by back or an outside tap, since it is not set uncancelable.
     * show comes before setContentView for the same reason as in ratingApp. The button opens the
     * details screen for the fixed package name "com.example.editor" rather than getPackageName.
     */
    public void allow_permission() {
        AlertDialog alert;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        alert = builder.create();
        alert.show();
        alert.setContentView(R.layout.permissiondialog);
        TextView permissionTextView = alert.findViewById(R.id.permissiontextview);
        Button permissionButton = alert.findViewById(R.id.permissionButton);

        //Setting message manually and performing action on button click
        permissionTextView.setText(Html.fromHtml(getString(R.string.msg1)));
        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.example.editor")));
                alert.dismiss();
            }
        });
    }
}
