/*
 * Lets the user pick a text file from four sources and loads it straight into an editor held by
 * another activity. The four sources are a recursive scan for .txt files, a recursive scan for
 * several document suffixes, a saved recent-files list, and a folder browser. Each source shows
 * its entries through its own ArrayAdapter subclass, which draws the name, modification date, time
 * and size. Each click handler reads the file line by line and writes the text into MainActivity
 * or Main2Activity according to the selection_Mode extra. It then moves the path to the front of
 * the recent list, which is saved as JSON under "key", and returns the file, folder and name as
 * result code 10 before finishing. getFiles, getDocFiles and ListDir fill static lists and path
 * fields that the adapters and click handlers read, so a list has to be refilled before its
 * adapter is built.
 */
package com.example.editor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Queue;

public class OpenActivity extends AppCompatActivity {
	/**
	 * Absolute paths of the .txt files found by getFiles. The field is static, so it outlives this
	 * activity instance; MyAdapter2 and the all-text dialog read it.
	 */
	static ArrayList<String> filenames = new ArrayList<>();
	ListView list;
	/**
	 * Folder of the file last opened or listed. getDocFiles, ListDir and the click handlers write
	 * it, and the folder browser shows it as its location.
	 */
	static String currentpath;
	static String name, folderName;
	TextView item,item2,item3;
	ImageView back;
	LinearLayout alltext;
	LinearLayout docu;
	LinearLayout recently;
	LinearLayout storage;
	LinearLayout store;
	/**
	 * Root folder a scan starts from. FileManager resets it to the storage root, and the browser's
	 * back button compares against it.
	 */
	File path;
	static ArrayList< String > docFiles = new ArrayList<>();
	/**
	 * Copied from the selection_Mode extra. A value of 1 loads text into MainActivity's editor and
	 * 2 into Main2Activity's; any other value loads into neither but still returns a result.
	 */
	int SelectionMode;
	/**
	 * openpath and openNo are written only by the recent-list click on the main screen, not by the
	 * dialog handlers.
	 */
	static String openpath;
	public static int openNo=0;
	/**
	 * Parent of the folder ListDir listed last; the browser's back button lists it next.
	 */
	static String goprev;
	/**
	 * Mirror of the "SaveText" value in "SaveTextPref". It is read at creation and at start, and
	 * written back as 0 whenever a file is opened.
	 */
	SharedPreferences saveTextNopref;
	int saveTextNo;
	Fragment fragment;
	/**
	 * Recent file paths, newest first. The list starts empty and onResume replaces it with the
	 * list saved under "key".
	 */
	ArrayList<String> lastopenfile = new ArrayList<>();
	@SuppressLint("SetTextI18n")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open);
		saveTextNopref = getSharedPreferences("SaveTextPref", MODE_PRIVATE);
		saveTextNo = saveTextNopref.getInt("SaveText", 0);
		// getExtras() returns null when the activity was started without extras, and this line
		// would then throw, so the launcher must pass selection_Mode.
		SelectionMode = getIntent().getExtras().getInt("selection_Mode");
		back = findViewById(R.id.cancel);
		alltext = findViewById(R.id.alltext);
		docu = findViewById(R.id.docu);
		recently = findViewById( R.id.recent );
		storage = findViewById( R.id.back );
		store = findViewById( R.id.store );
		back.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				onBackPressed();
			}
		} );
		// Both scans walk the storage tree on the main thread before the views are wired up. Their
		// counts are written to the labels only in onResume.
		getFiles();
		getDocFiles();
		// item, item2 and item3 are looked up here because onResume and MyAdapter4.getView write
		// counts into them.
		item = findViewById( R.id.item );
		item2 = findViewById( R.id.item2 );
		item3 = findViewById( R.id.item3 );
		alltext.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				openAlltext();
			}
		} );

		docu.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				allDocuments();
			}
		} );

		recently.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				lastOpen();
			}
		} );

		storage.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				FileManager();
			}
		} );

		store.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				FileManager();
			}
		} );
		list = findViewById( R.id.listopen );
		// Built on the still-empty list; onResume replaces this adapter with one over the saved
		// recent list.
		MyAdapter4 myAdapter4 = new MyAdapter4(this, R.layout.open, lastopenfile);
		list.setAdapter( myAdapter4 );
		myAdapter4.notifyDataSetChanged();
		list.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick( AdapterView< ? > parent, View view, int position, long id ) {
				File file = new File( lastopenfile.get(position));
				currentpath = file.getParent();
				name = file.getName();
				// requireNonNull throws if the path has no parent folder, for example a bare name
				// with no separator.
				folderName = Objects.requireNonNull( file.getParentFile() ).getName();
				// readLine drops each line ending and one '\n' is appended per line. So "a\r\nb"
				// loads as "a\nb\n": CRLF becomes LF and a final newline is always present.
				StringBuilder text = new StringBuilder();
				try (BufferedReader br = new BufferedReader(new FileReader(file))) {
					String line;
					while ((line = br.readLine()) != null) {
						text.append(line);
						text.append('\n');
					}
				} catch (IOException e) {
					// nothing is loaded or returned from a file that cannot be read whole
					Toast.makeText(OpenActivity.this, "Could not open " + file, Toast.LENGTH_LONG).show();
					return;
				}
				// The loaded text replaces the editor's content and the history kept by helper1 is
				// cleared.
				if (SelectionMode == 2) {
					Main2Activity.lineedit.setText(text);
					Main2Activity.helper1.clearHistory();
					// Text size is the seek bar progress unless that is below default_textsize.
					// With a default of 14, progress 10 gives 14 and progress 20 gives 20.
					if (Main2Activity.seek1.getProgress() < Main2Activity.default_textsize) {
						Main2Activity.lineedit.setTextSize(Main2Activity.default_textsize);
					} else {
						Main2Activity.lineedit.setTextSize(Main2Activity.seek1.getProgress());
					}
					// Move-to-front: an existing entry is removed and put back at index 0, so
					// opening c in [a, b, c] gives [c, a, b]; a new path is simply prepended.
					// Either way the list is saved at once.
					if(lastopenfile.contains(file.getPath())){
						lastopenfile.remove(file.getPath());
						lastopenfile.add( 0,file.getPath() );
						saveArrayList(lastopenfile, "key");
					}else {
						lastopenfile.add( 0,file.getPath() );
						saveArrayList( lastopenfile, "key" );
					}
					// The caller's save state is reset for the fresh file: Saveas.a, the stored
					// SaveText value and valuesave go to 0, imgsave gets the save_dis drawable,
					// and linear11 is disabled.
					Saveas.a = 0;
					saveTextNo = 0;
					// apply() queues the preference write asynchronously; the in-memory value
					// changes immediately.
					saveTextNopref = getSharedPreferences("SaveTextPref", MODE_PRIVATE);
					SharedPreferences.Editor editor = saveTextNopref.edit();
					editor.putInt("SaveText", saveTextNo);
					editor.apply();
					Main2Activity.valuesave = 0;
					Main2Activity.imgsave.setImageResource(R.drawable.save_dis);
					Main2Activity.linear11.setEnabled(false);
				} else if (SelectionMode == 1) {
					// Mode 1 does the same steps as mode 2 but on MainActivity's fields.
					MainActivity.editText.setText(text);
					MainActivity.helper.clearHistory();
					if (MainActivity.seekBarTextSize.getProgress() < MainActivity.default_textsize) {
						MainActivity.editText.setTextSize(MainActivity.default_textsize);
					} else {
						MainActivity.editText.setTextSize(MainActivity.seekBarTextSize.getProgress());
					}
					if(lastopenfile.contains(file.getPath())){
						lastopenfile.remove(file.getPath());
						lastopenfile.add( 0,file.getPath() );
						saveArrayList(lastopenfile, "key");
					}else {
						lastopenfile.add( 0,file.getPath() );
						saveArrayList( lastopenfile, "key" );
					}
					Saveas.a = 0;
					saveTextNo = 0;
					saveTextNopref = getSharedPreferences("SaveTextPref", MODE_PRIVATE);
					SharedPreferences.Editor editor = saveTextNopref.edit();
					editor.putInt("SaveText", saveTextNo);
					editor.apply();
					MainActivity.valuesave = 0;
					MainActivity.imgsave.setImageResource(R.drawable.save_dis);
					MainActivity.linear11.setEnabled(false);
				}
				// The result is the launching intent itself, with the File, its folder as cpath
				// and its name as fname added, returned under code 10.
				getIntent().putExtra("file", file);
				getIntent().putExtra("cpath", currentpath);
				getIntent().putExtra("fname", name);
				setResult(10, getIntent());
				// Only this handler records openpath and sets openNo to 2; the dialog handlers
				// below return without touching them.
				openpath = currentpath;
				openNo = 2;
				finish();
			}
		} );
	}
	/**
	 * Swaps the fragment in myfram for the given one under tag "TAG" and adds the transaction to
	 * the back stack, so Back restores the previous content.
	 */
	public void setUpFragment(Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace( R.id.myfram, fragment, "TAG" ).addToBackStack( null );
		fragmentTransaction.commit();
	}
	/**
	 * Breadth-first walk: the root's entries are queued, each dequeued directory adds its children
	 * to the tail, and each file ending in .txt is recorded by absolute path. Top-level files are
	 * therefore listed before anything inside subfolders.
	 */
	private void getFiles() {
		// From API 30 the scan covers only the public Documents folder; earlier versions scan the
		// whole external storage root.
		if(Build.VERSION.SDK_INT >= 30)
			path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath());
		else
			path = Environment.getExternalStorageDirectory();
		// Cleared first so repeated scans don't pile up duplicate entries.
		filenames.clear();
		File[] fi= path.listFiles();
		Queue<File>  queue = new LinkedList<File>();
		// an unreadable or missing folder lists as null, and is scanned as empty
		if (fi != null) {
			queue.addAll(Arrays.asList(fi));
		}
		while(!queue.isEmpty()) {
			File f = queue.remove();
			if (f.isDirectory()) {
				// unreadable directories list as null
				File[] children = f.listFiles();
				if (children != null) {
					queue.addAll(Arrays.asList(children));
				}
			}else if (f.getName().endsWith(".txt")) {
				filenames.add(f.getAbsolutePath());
			}
		}
	}
	/**
	 * Same breadth-first walk as getFiles, but it keeps any of the listed suffixes. As a side
	 * effect it leaves currentpath at the folder of the last match, or unchanged when nothing
	 * matches.
	 */
	private void getDocFiles() {
		docFiles.clear();
		if(Build.VERSION.SDK_INT >= 30)
			path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath());
		else
			path=new File(Environment.getExternalStorageDirectory().getAbsolutePath());
		Queue<File> queue = new LinkedList<>();
		File[] docs = path.listFiles();
		if (docs != null) {
			queue.addAll( Arrays.asList( docs ) );
		}
		while(!queue.isEmpty()) {
			File f = queue.remove();
			if(f.isDirectory()){
				// unreadable directories list as null
				File[] children = f.listFiles();
				if (children != null) {
					queue.addAll(Arrays.asList(children));
				}
			}else if(f.getName().endsWith(".txt") || f.getName().endsWith(".xls") || f.getName().endsWith(".ppt") || f.getName().endsWith(".xml") ||
					f.getName().endsWith(".pdf") || f.getName().endsWith(".doc") || f.getName().endsWith(".doct")){
				docFiles.add(f.getAbsolutePath());
				// Because of the queue order, the last match is the most deeply queued one, not
				// necessarily the last one shown alphabetically.
				currentpath = f.getParent();
			}
		}
	}
	/**
	 * Suffix tests that choose row icons and decide which clicks open a file. All of them are
	 * case-sensitive.
	 */
	private boolean isTXT(File file){
		return file.getName().endsWith(".txt");
	}
	private boolean isJPG(File file){
		return file.getName().endsWith(".jpg");
	}
	private boolean isPDF(File file){
		return file.getName().endsWith(".pdf");
	}
	private boolean isXML(File file){
		return file.getName().endsWith(".xml");
	}
	private boolean isAPK(File file){
		return file.getName().endsWith(".apk");
	}
	private boolean isXLS(File file){
		return file.getName().endsWith(".xls");
	}
	/**
	 * Draws recent-file rows and prunes the saved list while doing so. It inflates a new row on
	 * each call and ignores convertView.
	 */
	class MyAdapter4 extends ArrayAdapter<String>{
		@NonNull
		@Override
		public View getView( int position, @Nullable View convertView, @NonNull ViewGroup parent ) {
			View view = getLayoutInflater().inflate(R.layout.download_file,null);
			TextView fileName = view.findViewById(R.id.text);
			TextView date = view.findViewById(R.id.text3);
			TextView fileSize = view.findViewById(R.id.text2);
			TextView time = view.findViewById(R.id.text4);
			ImageView imageView = view.findViewById(R.id.img);
			try{
				File file = new File(lastopenfile.get(position) );
				// entries whose file no longer exists are dropped from the saved list
				if(!file.isFile()){
					// Removing an entry shifts later ones left, so after the reload below,
					// position names the next entry. If the removed entry was the last one, get
					// throws IndexOutOfBoundsException, which is caught and a blank row is
					// returned.
					lastopenfile.remove(lastopenfile.get(position));
					saveArrayList(lastopenfile, "key");
				}else if(file.isFile() && isTXT(file)){
					imageView.setBackgroundResource( R.drawable.download1 );
				}
				// Re-read from preferences so the field matches what was just saved.
				lastopenfile = getArrayList("key");
				file = new File(lastopenfile.get(position));
				// The shown name is the text after the last '/', so /s/docs/notes.txt shows
				// notes.txt.
				fileName.setText( (lastopenfile.get(position)).substring((lastopenfile.get(position)).lastIndexOf("/")+1));
				// Both formatters use the default locale and time zone. lastModified() returns 0
				// for a missing file, which formats as the epoch.
				SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
				SimpleDateFormat dt = new SimpleDateFormat("HH:mm:ss");
				date.setText(sdf.format(file.lastModified()));
				time.setText(dt.format(file.lastModified()));
				// Sizes use integer division: 1024 bytes shows as "1024 B", 2048 as "2 KB", and
				// 3,000,000 as "2 MB" because the remainder is dropped.
				if(file.length()<=1024){
					fileSize.setText(file.length()+" B, ");
				}else if(file.length()>=1048576){
					fileSize.setText((file.length()/1048576)+" MB,");
				}else if(file.length()>=1024){
					fileSize.setText((file.length()/1024)+" KB,");
				}
				// The main screen's item3 label is refreshed with the recent count each time a row
				// is drawn.
				item3.setText(lastopenfile.size()+" items");
			}catch( IndexOutOfBoundsException e){
				Log.d("exception","IndexOutOfBoundsException");
			}
			return view;
		}

		public MyAdapter4(@NonNull Context context, int resource, @NonNull List<String> objects) {
			super(context, resource, objects);
		}

	}

	/**
	 * Stores the whole list as one JSON array string in the default shared preferences, replacing
	 * any earlier value.
	 */
	public void saveArrayList(ArrayList<String> list, String key){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		Gson gson = new Gson();
		String json = gson.toJson(list);
		editor.putString(key, json);
		editor.apply();
	}
	/**
	 * Returns null when nothing has been saved under key, because Gson maps a null string to null,
	 * so callers must check the result.
	 */
	public ArrayList<String> getArrayList(String key){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		Gson gson = new Gson();
		String json = prefs.getString(key,null);
		Type type = new TypeToken<ArrayList<String>>() {}.getType();
		return gson.fromJson(json, type);
	}
	/**
	 * Runs after onCreate and on every return to this screen. It reloads the recent list, shows
	 * the scan counts computed in onCreate without rescanning, and rebuilds the adapter.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The null check keeps the current list when nothing was ever saved.
		if(getArrayList("key") != null){
			lastopenfile = getArrayList("key");
		}
		item2.setText(filenames.size()+" items");
		item.setText(docFiles.size()+" items");
		MyAdapter4 myAdapter4 = new MyAdapter4(OpenActivity.this, R.layout.open, lastopenfile);
		list.setAdapter( myAdapter4 );
		myAdapter4.notifyDataSetChanged();
	}

	/**
	 * Shows every .txt file from a fresh getFiles scan in a full-screen dialog. Clicking a file
	 * loads it like a recent-file click on the main screen, but leaves openpath and openNo alone.
	 */
	@SuppressLint("SetTextI18n")
	public void openAlltext(){
		@SuppressLint("InflateParams") View mview = LayoutInflater.from(this).inflate(R.layout.customtoast, null );
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(mview);
		// The dialog is not cancelable, so touches outside it do nothing. The cancel icon and the
		// Back key listener dismiss it instead.
		builder.setCancelable(false);
		// A new list object is assigned before rescanning, so adapters built earlier still hold
		// the old list.
		filenames = new ArrayList<>();
		getFiles();
		final AlertDialog alertDialog = builder.create();
		ListView list = mview.findViewById(R.id.listopen);
		ImageView back = mview.findViewById(R.id.cancel);
		back.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				alertDialog.dismiss();
			}
		} );
		MyAdapter2 myAdapter2 = new MyAdapter2(OpenActivity.this, R.layout.customtoast, filenames);
		list.setAdapter( myAdapter2 );
		myAdapter2.notifyDataSetChanged();
		list.setOnItemClickListener(  new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick( AdapterView< ? > parent, View view, int position, long id ) {
				File file = new File( filenames.get(position));
				currentpath = file.getParent();
				name = file.getName();
				folderName = Objects.requireNonNull( file.getParentFile() ).getName();
				StringBuilder text = new StringBuilder();
				try (BufferedReader br = new BufferedReader(new FileReader(file))) {
					String line;
					while ((line = br.readLine()) != null) {
						text.append(line);
						text.append('\n');
					}
				} catch (IOException e) {
					Toast.makeText(OpenActivity.this, "Could not open " + file, Toast.LENGTH_LONG).show();
					return;
				}
				// Here the recent list is updated before the text size is chosen; the order
				// differs from the main-screen handler but the outcome is the same.
				if (SelectionMode == 2) {
					Main2Activity.lineedit.setText(text);
					Main2Activity.helper1.clearHistory();
					if(lastopenfile.contains(file.getPath())){
						lastopenfile.remove(file.getPath());
						lastopenfile.add( 0,file.getPath() );
						saveArrayList(lastopenfile, "key");
					}else {
						lastopenfile.add( 0,file.getPath() );
						saveArrayList( lastopenfile, "key" );
					}
					if (Main2Activity.seek1.getProgress() < Main2Activity.default_textsize) {
						Main2Activity.lineedit.setTextSize(Main2Activity.default_textsize);
					} else {
						Main2Activity.lineedit.setTextSize(Main2Activity.seek1.getProgress());
					}
					Saveas.a = 0;
					saveTextNo = 0;
					saveTextNopref = getSharedPreferences("SaveTextPref", MODE_PRIVATE);
					SharedPreferences.Editor editor = saveTextNopref.edit();
					editor.putInt("SaveText", saveTextNo);
					editor.apply();
					Main2Activity.valuesave = 0;
					Main2Activity.imgsave.setImageResource(R.drawable.save_dis);
					Main2Activity.linear11.setEnabled(false);
				} else if (SelectionMode == 1) {
					MainActivity.editText.setText(text);
					MainActivity.helper.clearHistory();
					if (MainActivity.seekBarTextSize.getProgress() < MainActivity.default_textsize) {
						MainActivity.editText.setTextSize(MainActivity.default_textsize);
					} else {
						MainActivity.editText.setTextSize(MainActivity.seekBarTextSize.getProgress());
					}
					if(lastopenfile.contains(file.getPath())){
						lastopenfile.remove(file.getPath());
						lastopenfile.add( 0,file.getPath() );
						saveArrayList(lastopenfile, "key");
					}else {
						lastopenfile.add( 0,file.getPath() );
						saveArrayList( lastopenfile, "key" );
					}
					Saveas.a = 0;
					saveTextNo = 0;
					saveTextNopref = getSharedPreferences("SaveTextPref", MODE_PRIVATE);
					SharedPreferences.Editor editor = saveTextNopref.edit();
					editor.putInt("SaveText", saveTextNo);
					editor.apply();
					MainActivity.valuesave = 0;
					MainActivity.imgsave.setImageResource(R.drawable.save_dis);
					MainActivity.linear11.setEnabled(false);
				}
				getIntent().putExtra("file", file);
				getIntent().putExtra("cpath",currentpath);
				getIntent().putExtra("fname", name);
				setResult(10, getIntent());
				finish();
			}
		} );
		// After show(), the dialog window is stretched to fill the screen and given a transparent
		// background, so only the inflated layout is visible.
		alertDialog.show();
		alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Returning false leaves the Back event unconsumed after the dismiss.
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					alertDialog.dismiss();
				}
				return false;
			}
		});
	}
	/**
	 * Lists the document-scan result in a full-screen dialog. A click opens only .txt entries;
	 * other types just update currentpath and the dialog stays open.
	 */
	@SuppressLint("SetTextI18n")
	public void allDocuments(){
		@SuppressLint("InflateParams") View mview = LayoutInflater.from(this).inflate(R.layout.docu,null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(mview);
		builder.setCancelable(false);
		// Rescanning here refreshes the static docFiles list before the adapter wraps it.
		getDocFiles();
		final AlertDialog alertDialog = builder.create();
		ListView list = mview.findViewById( R.id.listopen );
		ImageView back = mview.findViewById( R.id.cancel );
		back.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				alertDialog.dismiss();
			}
		} );
		MyAdapter3 myAdapter3 = new MyAdapter3(this, R.layout.docu, docFiles);
		list.setAdapter( myAdapter3 );
		myAdapter3.notifyDataSetChanged();
		list.setOnItemClickListener(  new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick( AdapterView< ? > parent, View view, int position, long id ) {
				File file = new File( docFiles.get(position));
				currentpath = file.getParent();
				// Non-text documents fall through with nothing loaded and no result set.
				if(isTXT(file)){
					name = file.getName();
					folderName = Objects.requireNonNull( file.getParentFile() ).getName();
					StringBuilder text = new StringBuilder();
					try (BufferedReader br = new BufferedReader(new FileReader(file))) {
						String line;
						while ((line = br.readLine()) != null) {
							text.append(line);
							text.append('\n');
						}
					} catch (IOException e) {
						Toast.makeText(OpenActivity.this, "Could not open " + file, Toast.LENGTH_LONG).show();
						return;
					}
					if (SelectionMode == 2) {
						Main2Activity.lineedit.setText(text);
						Main2Activity.helper1.clearHistory();
						if(lastopenfile.contains(file.getPath())){
							lastopenfile.remove(file.getPath());
							lastopenfile.add( 0,file.getPath() );
							saveArrayList(lastopenfile, "key");
						}else {
							lastopenfile.add( 0,file.getPath() );
							saveArrayList( lastopenfile, "key" );
						}
						if (Main2Activity.seek1.getProgress() < Main2Activity.default_textsize) {
							Main2Activity.lineedit.setTextSize(Main2Activity.default_textsize);
						} else {
							Main2Activity.lineedit.setTextSize(Main2Activity.seek1.getProgress());
						}
						Saveas.a = 0;
						saveTextNo = 0;
						saveTextNopref = getSharedPreferences("SaveTextPref", MODE_PRIVATE);
						SharedPreferences.Editor editor = saveTextNopref.edit();
						editor.putInt("SaveText", saveTextNo);
						editor.apply();
						Main2Activity.valuesave = 0;
						Main2Activity.imgsave.setImageResource(R.drawable.save_dis);
						Main2Activity.linear11.setEnabled(false);
					} else if (SelectionMode == 1) {
						MainActivity.editText.setText(text);
						MainActivity.helper.clearHistory();
						if (MainActivity.seekBarTextSize.getProgress() < MainActivity.default_textsize) {
							MainActivity.editText.setTextSize(MainActivity.default_textsize);
						} else {
							MainActivity.editText.setTextSize(MainActivity.seekBarTextSize.getProgress());
						}
						if(lastopenfile.contains(file.getPath())){
							lastopenfile.remove(file.getPath());
							lastopenfile.add( 0,file.getPath() );
							saveArrayList(lastopenfile, "key");
						}else {
							lastopenfile.add( 0,file.getPath() );
							saveArrayList( lastopenfile, "key" );
						}
						Saveas.a = 0;
						saveTextNo = 0;
						saveTextNopref = getSharedPreferences("SaveTextPref", MODE_PRIVATE);
						SharedPreferences.Editor editor = saveTextNopref.edit();
						editor.putInt("SaveText", saveTextNo);
						editor.apply();
						MainActivity.valuesave = 0;
						MainActivity.imgsave.setImageResource(R.drawable.save_dis);
						MainActivity.linear11.setEnabled(false);
					}

						getIntent().putExtra( "file", file );
						getIntent().putExtra( "cpath",currentpath );
						getIntent().putExtra( "fname", name );
						setResult( 10, getIntent() );
						finish();

				}
			}
		} );
		alertDialog.show();
		alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK){
					alertDialog.dismiss();
				}
				return false;
			}
		});
	}
	/**
	 * Draws rows for docFiles and picks an icon by suffix. The checks run in order and the first
	 * match wins; any other existing file gets the generic file icon.
	 */
	class MyAdapter3 extends ArrayAdapter<String> {
		@NonNull
		@Override
		public View getView( int position, @Nullable View convertView, @NonNull ViewGroup parent ) {
			View view = getLayoutInflater().inflate(R.layout.download_file,null);
			TextView fileName = view.findViewById(R.id.text);
			TextView date = view.findViewById(R.id.text3);
			TextView fileSize = view.findViewById(R.id.text2);
			TextView time = view.findViewById(R.id.text4);
			ImageView imageView = view.findViewById(R.id.img);
			// The row text is the part of the path after the last '/'.
			fileName.setText( (docFiles.get(position)).substring((docFiles.get(position)).lastIndexOf("/")+1));
			File file = new File(docFiles.get(position) );
			SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
			SimpleDateFormat dt = new SimpleDateFormat("HH:mm:ss");
			date.setText(sdf.format(file.lastModified()));
			time.setText(dt.format(file.lastModified()));
			if(file.length()<=1024){
				fileSize.setText(file.length()+" B, ");
			}else if(file.length()>=1048576){
				fileSize.setText((file.length()/1048576)+" MB,");
			}else if(file.length()>=1024){
				fileSize.setText((file.length()/1024)+" KB,");
			}
			// A path that is neither a folder nor a regular file matches no branch and keeps the
			// layout's default image.
			if(file.isDirectory()){
				imageView.setBackgroundResource( R.drawable.folders );
			}else if(file.isFile() && isTXT(file)){
				imageView.setBackgroundResource( R.drawable.download1 );
			}else if(file.isFile() && isJPG(file)){
				imageView.setBackgroundResource( R.drawable.jpgfile );
			}else if(file.isFile() && isAPK(file)){
				imageView.setBackgroundResource( R.drawable.apkf );
			}else if(file.isFile() && isPDF(file)){
				imageView.setBackgroundResource( R.drawable.pdf );
			}else if(file.isFile() && isXML(file)){
				imageView.setBackgroundResource( R.drawable.xmlf );
			}else if(file.isFile() && isXLS(file)){
				imageView.setBackgroundResource( R.drawable.xlsf );
			}else if(file.isFile()){
				imageView.setBackgroundResource( R.drawable.file );
			}
			return view;
		}
		public MyAdapter3(@NonNull Context context, int resource, @NonNull List<String> objects) {
			super(context, resource, objects);
		}
	}

	/**
	 * Shows the recent list in a full-screen dialog. A click on a path that is no longer a regular
	 * file does nothing.
	 */
	@SuppressLint("SetTextI18n")
	public void lastOpen(){
		@SuppressLint("InflateParams") View mview = LayoutInflater.from(this).inflate(R.layout.lastopen,null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(mview);
		builder.setCancelable(false);
		final AlertDialog alertDialog = builder.create();
		ListView list = mview.findViewById( R.id.listopen );
		ImageView back = mview.findViewById( R.id.cancel );
		back.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				alertDialog.dismiss();
			}
		} );
		// This adapter shares lastopenfile with the main screen's list, so pruning done while
		// drawing here also changes the main list's data.
		MyAdapter4 myAdapter4 = new MyAdapter4(this, R.layout.lastopen, lastopenfile);
		list.setAdapter( myAdapter4 );
		myAdapter4.notifyDataSetChanged();
		list.setOnItemClickListener(  new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick( AdapterView< ? > parent, View view, int position, long id ) {
				File file = new File( lastopenfile.get(position));
				// Only existing regular files are read; the handler runs the same load, reorder
				// and reset steps as the other dialogs.
				if(file.isFile()) {
					currentpath = file.getParent();
					name = file.getName();
					folderName = Objects.requireNonNull( file.getParentFile() ).getName();
					StringBuilder text = new StringBuilder();
					try (BufferedReader br = new BufferedReader( new FileReader( file ) )) {
						String line;
						while ((line = br.readLine()) != null) {
							text.append( line );
							text.append( '\n' );
						}
					} catch (IOException e) {
						Toast.makeText(OpenActivity.this, "Could not open " + file, Toast.LENGTH_LONG).show();
						return;
					}
					if (SelectionMode == 2) {
						Main2Activity.lineedit.setText( text );
						Main2Activity.helper1.clearHistory();
						if(lastopenfile.contains(file.getPath())){
							lastopenfile.remove(file.getPath());
							lastopenfile.add( 0,file.getPath() );
							saveArrayList(lastopenfile, "key");
						}else {
							lastopenfile.add( 0,file.getPath() );
							saveArrayList( lastopenfile, "key" );
						}
						if (Main2Activity.seek1.getProgress() < Main2Activity.default_textsize) {
							Main2Activity.lineedit.setTextSize( Main2Activity.default_textsize );
						} else {
							Main2Activity.lineedit.setTextSize( Main2Activity.seek1.getProgress() );
						}
						Saveas.a = 0;
						saveTextNo = 0;
						saveTextNopref = getSharedPreferences( "SaveTextPref", MODE_PRIVATE );
						SharedPreferences.Editor editor = saveTextNopref.edit();
						editor.putInt( "SaveText", saveTextNo );
						editor.apply();
						Main2Activity.valuesave = 0;
						Main2Activity.imgsave.setImageResource( R.drawable.save_dis );
						Main2Activity.linear11.setEnabled( false );
					} else if (SelectionMode == 1) {
						MainActivity.editText.setText( text );
						MainActivity.helper.clearHistory();
						if (MainActivity.seekBarTextSize.getProgress() < MainActivity.default_textsize) {
							MainActivity.editText.setTextSize( MainActivity.default_textsize );
						} else {
							MainActivity.editText.setTextSize( MainActivity.seekBarTextSize.getProgress() );
						}
						if(lastopenfile.contains(file.getPath())){
							lastopenfile.remove(file.getPath());
							lastopenfile.add( 0,file.getPath() );
							saveArrayList(lastopenfile, "key");
						}else {
							lastopenfile.add( 0,file.getPath() );
							saveArrayList( lastopenfile, "key" );
						}
						Saveas.a = 0;
						saveTextNo = 0;
						saveTextNopref = getSharedPreferences( "SaveTextPref", MODE_PRIVATE );
						SharedPreferences.Editor editor = saveTextNopref.edit();
						editor.putInt( "SaveText", saveTextNo );
						editor.apply();
						MainActivity.valuesave = 0;
						MainActivity.imgsave.setImageResource( R.drawable.save_dis );
						MainActivity.linear11.setEnabled( false );
					}

					getIntent().putExtra( "file", file );
					getIntent().putExtra( "cpath", currentpath );
					getIntent().putExtra( "fname", name );
					setResult( 10, getIntent() );
					finish();

				}
			}
		} );
		alertDialog.show();
		alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK){
					alertDialog.dismiss();
				}
				return false;
			}
		});
	}
	/**
	 * Entries of the folder the browser is showing. ListDir rewrites this list in place, and every
	 * browser adapter wraps this same list object.
	 */
	public List< String > fileList = new ArrayList<>();
	/**
	 * Folder browser that starts at the external storage root on every API level. It shows only
	 * subfolders and .txt files, descends into readable folders on click, and opens a .txt file on
	 * click.
	 */
	@SuppressLint("SetTextI18n")
	public void FileManager(){
		@SuppressLint("InflateParams") View mview = LayoutInflater.from(this).inflate(R.layout.storage,null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(mview);
		builder.setCancelable(false);
		// This root is also the stop point for the back button.
		path = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
		ListDir(path);
		final AlertDialog alertDialog = builder.create();
		ListView list = mview.findViewById( R.id.listopen );
		TextView location = mview.findViewById( R.id.tv2 );
		location.setSelected(true);
		// currentpath was just set by ListDir to the root.
		location.setText("Location: "+currentpath);
		ImageView back = mview.findViewById( R.id.back );
		ImageView home = mview.findViewById( R.id.home );
		LinearLayout cat = mview.findViewById( R.id.cat );
		cat.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				alertDialog.dismiss();
			}
		} );
		// home is hidden; its handler would relist the root.
		home.setVisibility( View.GONE );
		home.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				ListDir(path);
				MyAdapter5 myAdapter5 = new MyAdapter5(OpenActivity.this, R.layout.storage, fileList);
				list.setAdapter( myAdapter5 );
				location.setText("Location: "+currentpath);
			}
		} );
		back.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				// At the root, back closes the dialog; anywhere else it lists goprev, and ListDir
				// then moves goprev one level up. Repeated taps therefore climb from /s/a/b to
				// /s/a to /s, then close.
				if(currentpath.equals(path.getPath())){
					alertDialog.dismiss();
				}else{
					ListDir(new File( goprev ));
					MyAdapter5 myAdapter5 = new MyAdapter5(OpenActivity.this, R.layout.storage, fileList);
					list.setAdapter( myAdapter5 );
					location.setText("Location: "+currentpath);
				}
			}
		} );
		MyAdapter5 myAdapter5 = new MyAdapter5(this, R.layout.storage, fileList);
		list.setAdapter( myAdapter5 );
		list.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick( AdapterView< ? > parent, View view, int position, long id ) {
				File file = new File(fileList.get( position ));
				if (file.isDirectory()) {
					// An unreadable folder is ignored and the current listing stays.
					if (file.canRead()) {
						currentpath = fileList.get( position );
						ListDir(new File(fileList.get( position )) );
						// The list is bound to a new adapter over the rewritten fileList so the
						// rows are redrawn for the new folder.
						MyAdapter5 myAdapter5 = new MyAdapter5(OpenActivity.this, R.layout.storage, fileList);
						list.setAdapter( myAdapter5 );
						location.setText("Location: "+currentpath);
					}
				}else if(isTXT(file)){
					// From here on, the .txt branch loads the file exactly as the other handlers
					// do.
					name = file.getName();
					folderName = Objects.requireNonNull( file.getParentFile() ).getName();
					StringBuilder text = new StringBuilder();
					try (FileReader fileReader = new FileReader(file); BufferedReader br = new BufferedReader(fileReader)) {
						String line;
						while ((line = br.readLine()) != null) {
							text.append(line);
							text.append('\n');
						}
					} catch (IOException e) {
						Toast.makeText(OpenActivity.this, "Could not open " + file, Toast.LENGTH_LONG).show();
						return;
					}
					if (SelectionMode == 2) {
						Main2Activity.lineedit.setText(text);
						Main2Activity.helper1.clearHistory();
						if(lastopenfile.contains(file.getPath())){
							lastopenfile.remove(file.getPath());
							lastopenfile.add( 0,file.getPath() );
							saveArrayList(lastopenfile, "key");
						}else {
							lastopenfile.add( 0,file.getPath() );
							saveArrayList( lastopenfile, "key" );
						}
						if (Main2Activity.seek1.getProgress() < Main2Activity.default_textsize) {
							Main2Activity.lineedit.setTextSize(Main2Activity.default_textsize);
						} else {
							Main2Activity.lineedit.setTextSize(Main2Activity.seek1.getProgress());
						}
						Saveas.a = 0;
						saveTextNo = 0;
						saveTextNopref = getSharedPreferences("SaveTextPref", MODE_PRIVATE);
						SharedPreferences.Editor editor = saveTextNopref.edit();
						editor.putInt("SaveText", saveTextNo);
						editor.apply();
						Main2Activity.valuesave = 0;
						Main2Activity.imgsave.setImageResource(R.drawable.save_dis);
						Main2Activity.linear11.setEnabled(false);
					} else if (SelectionMode == 1) {
						MainActivity.editText.setText(text);
						MainActivity.helper.clearHistory();
						if (MainActivity.seekBarTextSize.getProgress() < MainActivity.default_textsize) {
							MainActivity.editText.setTextSize(MainActivity.default_textsize);
						} else {
							MainActivity.editText.setTextSize(MainActivity.seekBarTextSize.getProgress());
						}
						if(lastopenfile.contains(file.getPath())){
							lastopenfile.remove(file.getPath());
							lastopenfile.add( 0,file.getPath() );
							saveArrayList(lastopenfile, "key");
						}else {
							lastopenfile.add( 0,file.getPath() );
							saveArrayList( lastopenfile, "key" );
						}
						Saveas.a = 0;
						saveTextNo = 0;
						saveTextNopref = getSharedPreferences("SaveTextPref", MODE_PRIVATE);
						SharedPreferences.Editor editor = saveTextNopref.edit();
						editor.putInt("SaveText", saveTextNo);
						editor.apply();
						MainActivity.valuesave = 0;
						MainActivity.imgsave.setImageResource(R.drawable.save_dis);
						MainActivity.linear11.setEnabled(false);
					}

					getIntent().putExtra( "file", file );
					getIntent().putExtra("cpath", currentpath);
					getIntent().putExtra("fname", name);
					setResult(10, getIntent());
					finish();

				}
			}
		} );
		alertDialog.show();
		alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK){
					alertDialog.dismiss();
				}
				return false;
			}
		});
	}

	 /**
	  * Fills fileList with the subfolders and .txt files directly inside f, in listFiles order
	  * without sorting. It then records f as currentpath and its parent as goprev; goprev becomes
	  * null for a filesystem root.
	  */
	 void ListDir(File f) {
		File[] files = f.listFiles();
		fileList.clear();
		// listFiles() returns null for a folder that cannot be listed, which then shows as empty
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory())
					fileList.add(file.getPath());
				else if(file.getName().endsWith(".txt"))
					fileList.add(file.getPath());
			}
		}
			Log.d("list", fileList.toString());
			// These are set even when the folder could not be listed, so the browser still moves
			// into it and shows it empty.
			currentpath = f.getPath();
			goprev = f.getParent();
	}

	/**
	 * Draws rows for fileList. Folders get the folder icon and have size and time hidden, so only
	 * their name and date show.
	 */
	class MyAdapter5 extends ArrayAdapter<String> {
		@NonNull
		@Override
		public View getView( int position, @Nullable View convertView, @NonNull ViewGroup parent ) {
			View view = getLayoutInflater().inflate(R.layout.download_file,null);
			TextView fileName = view.findViewById(R.id.text);
			TextView date = view.findViewById(R.id.text3);
			TextView fileSize = view.findViewById(R.id.text2);
			TextView time = view.findViewById(R.id.text4);
			ImageView imageView = view.findViewById(R.id.img);
			fileName.setText( fileList.get( position ).substring(fileList.get( position ).lastIndexOf( "/" )+1) );
			File file = new File(fileList.get( position ));
			SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
			SimpleDateFormat dt = new SimpleDateFormat("HH:mm:ss");
			date.setText(sdf.format(file.lastModified()));
			time.setText(dt.format(file.lastModified()));
			if(file.length()<=1024){
				fileSize.setText(file.length()+" B, ");
			}else if(file.length()>=1048576){
				fileSize.setText((file.length()/1048576)+" MB,");
			}else if(file.length()>=1024){
				fileSize.setText((file.length()/1024)+" KB,");
			}
			if(file.isDirectory()){
				imageView.setBackgroundResource( R.drawable.folders );
				fileSize.setVisibility( View.GONE );
				time.setVisibility( View.GONE );
			}else if(file.isFile() && isTXT(file)){
				imageView.setBackgroundResource( R.drawable.download1 );
			}
			return view;
		}
		public MyAdapter5(@NonNull Context context, int resource, @NonNull List<String> objects) {
			super(context, resource, objects);
		}
	}
	/**
	 * Draws rows for filenames. Entries produced by getFiles end in .txt, so an entry that still
	 * exists gets the txt icon.
	 */
	class MyAdapter2 extends ArrayAdapter<String> {
		@NonNull
		@Override
		public View getView( int position, @Nullable View convertView, @NonNull ViewGroup parent ) {
			View view = getLayoutInflater().inflate(R.layout.download_file,null);
			TextView fileName = view.findViewById(R.id.text);
			TextView date = view.findViewById(R.id.text3);
			TextView fileSize = view.findViewById(R.id.text2);
			TextView time = view.findViewById(R.id.text4);
			ImageView imageView = view.findViewById(R.id.img);
			fileName.setText( (filenames.get(position)).substring((filenames.get(position)).lastIndexOf("/")+1));
			File file = new File(filenames.get(position) );
			SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
			SimpleDateFormat dt = new SimpleDateFormat("HH:mm:ss");
			date.setText(sdf.format(file.lastModified()));
			time.setText(dt.format(file.lastModified()));
			// Same integer-division size label as the other adapters.
			if(file.length()<=1024){
				fileSize.setText(file.length()+" B, ");
			}else if(file.length()>=1048576){
				fileSize.setText((file.length()/1048576)+" MB,");
			}else if(file.length()>=1024){
				fileSize.setText((file.length()/1024)+" KB,");
			}
			if(file.isDirectory()){
				imageView.setBackgroundResource( R.drawable.folders );
			}else if(file.isFile() && isTXT(file)){
				imageView.setBackgroundResource( R.drawable.download1 );
			}else if(file.isFile() && isJPG(file)){
				imageView.setBackgroundResource( R.drawable.jpgfile );
			}else if(file.isFile()){
				imageView.setBackgroundResource( R.drawable.file );
			}
			return view;
		}
		public MyAdapter2(@NonNull Context context, int resource, @NonNull List<String> objects) {
			super(context, resource, objects);
		}
	}
	/**
	 * Re-reads the SaveText value each time the activity becomes visible, before onResume runs, so
	 * a value changed while the activity was stopped is picked up.
	 */
	@Override
	protected void onStart() {
		saveTextNopref = getSharedPreferences( "SaveTextPref", MODE_PRIVATE );
		saveTextNo = saveTextNopref.getInt("SaveText", 0);
		super.onStart();
	}

}
