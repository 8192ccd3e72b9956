/*
 * Shows one chat, either a two-person conversation or the shared "Stash Group", as a list of
 * message bubbles backed by the "messenger" node of a Firebase Realtime Database, and sends text,
 * quotes and uploaded files into it. initialize binds the views and builds the click, database and
 * storage listeners. onPostCreate then derives KEY and GROUP from the stored chat name and the
 * user's name, installs the adapter over daten, and 100 ms later attaches the database listeners
 * that fill daten. Every stored message is a map whose field names start with KEY, so the message
 * listener and the adapter read the same prefixed fields. Uploads post a message carrying a
 * Storage download address, and tapping such a message downloads it under /Stash/MessengerMedia,
 * with busy allowing only one progress dialog at a time. Timers publish the user's own online time
 * every 10 seconds and refresh the partner's last-seen label every second.
 */
package com.m0216.stash;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Messenger2Activity extends AppCompatActivity {
	
	/**
	 * Request code sent with the picker intent fp; onActivityResult acts only on results that
	 * carry this code.
	 */
	public final int REQ_CD_FP = 101;
	private Timer _timer = new Timer();
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	private FirebaseStorage _firebase_storage = FirebaseStorage.getInstance();
	private double num;
	private String num2 = "";
	private String picUrl = "";
	private String lang = "";
	/**
	 * Turns true on the first child the message listener receives, from any chat, not only this
	 * one; until then the send button shows a "not loaded" toast instead of sending.
	 */
	private boolean loaded = false;
	private String TextString = "";
	private boolean ans = false;
	/**
	 * Sender and text of the message picked for quoting; an empty ans_name means no quote is
	 * pending, and the send button attaches both to the next message and then clears them.
	 */
	private String ans_name = "";
	private String ans_message = "";
	/**
	 * Index into daten of the message to quote, set by a long press or a tap before _quote reads
	 * it; stored as a double and cast back to int there.
	 */
	private double quotePosition = 0;
	private String lastseen = "";
	/**
	 * True between onStart and onStop; the online task checks it after each write and cancels
	 * itself once it reads false.
	 */
	private boolean visible = false;
	private String path = "";
	private double ID = 0;
	/**
	 * Download address of the last finished upload; the send button copies it into the message map
	 * and resets it to empty right away, so it goes out with one message only.
	 */
	private String URL = "";
	/**
	 * Last path segment of the picked file; it names the child under the storage folder and
	 * becomes the message text that goes with the upload.
	 */
	private String NAME = "";
	private String time = "";
	/**
	 * 1 while an upload or download progress dialog is open, 0 otherwise; the success and failure
	 * listeners set it back to 0, and the dialog's timer then closes the dialog.
	 */
	private double busy = 0;
	private double uploadProgress = 0;
	private double downloadProgress = 0;
	/**
	 * Local MessengerMedia path of the attachment last tapped; its extension decides whether a
	 * finished download is resized and whether a tap opens the image viewer.
	 */
	private String path2 = "";
	/**
	 * false for the first 2 seconds after onPostCreate so the initial backlog jumps straight to
	 * the end of the list; once true, each new message scrolls smoothly.
	 */
	private boolean anim = false;
	private String json_string = "";
	private String messageText = "";
	private String messageTextWithoutEnters = "";
	/**
	 * File name of the attachment last tapped; the download success listener uses it to build the
	 * source and target paths for resizing.
	 */
	private String downloadName = "";
	
	/**
	 * Messages of the open chat in the order the listener delivered them, each a map with
	 * KEY-prefixed fields. It backs the adapter, is exported as JSON, and its size gives the
	 * number in each new message key.
	 */
	private ArrayList<HashMap<String, Object>> daten = new ArrayList<>();
	
	private LinearLayout linear1;
	private LinearLayout linear2;
	private ListView listview1;
	private LinearLayout linear3;
	private ImageView imageview3;
	private LinearLayout linear7;
	private LinearLayout linear5;
	private ImageView img23x;
	private LinearLayout linear6;
	private ImageView imageview6;
	private ImageView imageview1;
	private TextView textview1;
	private TextView textview4;
	private LinearLayout linear_ans;
	private LinearLayout linear4;
	private TextView textview3;
	private TextView textview2;
	private ImageView imageview5;
	private LinearLayout linear8;
	private LinearLayout linear9;
	private EditText edittext1;
	private ImageView imageview4;
	private ImageView imageview2;
	
	private SharedPreferences messenger;
	private SharedPreferences data;
	private Vibrator vib;
	private SharedPreferences settings;
	/**
	 * Picker for any MIME type with single selection, set up in initialize and launched by the
	 * attach icon.
	 */
	private Intent fp = new Intent(Intent.ACTION_GET_CONTENT);
	private Intent open = new Intent();
	
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.messenger2);
		initialize();
		// The chats export and both media folders live on external storage, so both permissions
		// are requested together. While the request is pending, the listeners stay as initialize
		// attached them; when both are already granted, initializeLogic detaches them at once.
		if (ContextCompat.checkSelfPermission(Messenger2Activity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(Messenger2Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
		else {
			initializeLogic();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the request code is tested, so this runs whether or not the permissions were
		// granted. The listeners are detached, the list is emptied and redrawn, and the listeners
		// are attached again so every child of both nodes is delivered afresh into an empty daten.
		if (requestCode == 1000) {
			initializeLogic();
			daten.clear();
			((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
			messengerr.addChildEventListener(_messengerr_child_listener);
			online.addChildEventListener(_online_child_listener);
		}
	}
	
	/**
	 * Binds the layout's views, opens the messenger, data and settings preference files, and
	 * builds every listener the screen uses. Both database listeners are attached at the end of
	 * their blocks, before onPostCreate has set KEY and GROUP.
	 */
	private void initialize() {
		
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		listview1 = (ListView) findViewById(R.id.listview1);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		imageview3 = (ImageView) findViewById(R.id.imageview3);
		linear7 = (LinearLayout) findViewById(R.id.linear7);
		linear5 = (LinearLayout) findViewById(R.id.linear5);
		img23x = (ImageView) findViewById(R.id.img23x);
		linear6 = (LinearLayout) findViewById(R.id.linear6);
		imageview6 = (ImageView) findViewById(R.id.imageview6);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		textview1 = (TextView) findViewById(R.id.textview1);
		textview4 = (TextView) findViewById(R.id.textview4);
		linear_ans = (LinearLayout) findViewById(R.id.linear_ans);
		linear4 = (LinearLayout) findViewById(R.id.linear4);
		textview3 = (TextView) findViewById(R.id.textview3);
		textview2 = (TextView) findViewById(R.id.textview2);
		imageview5 = (ImageView) findViewById(R.id.imageview5);
		linear8 = (LinearLayout) findViewById(R.id.linear8);
		linear9 = (LinearLayout) findViewById(R.id.linear9);
		edittext1 = (EditText) findViewById(R.id.edittext1);
		imageview4 = (ImageView) findViewById(R.id.imageview4);
		imageview2 = (ImageView) findViewById(R.id.imageview2);
		messenger = getSharedPreferences("messenger", Activity.MODE_PRIVATE);
		data = getSharedPreferences("data", Activity.MODE_PRIVATE);
		vib = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		settings = getSharedPreferences("settings", Activity.MODE_PRIVATE);
		fp.setType("*/*");
		fp.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
		
		// A long press picks the row to quote; returning true consumes the event, so no normal
		// click follows it.
		listview1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
					final int _position = _param3;
					quotePosition = _position;
					_quote();
					return true;
				}
			});
		
		// Back arrow: closes the chat with a fade, without the message count that onBackPressed
		// stores (onStop still stores it).
		imageview3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					finish();
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			});
		
		imageview6.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					
					class AsyncTaskEx extends AsyncTask<Void, Void, Void> {
						@Override
						protected void onPreExecute() {
						}
						
						@Override
						protected Void doInBackground(Void... _params) {
							try {
								// Serialises the whole message list with Gson and writes it to
								// /Stash/chats/<chat name>.txt, creating the folder first. Any
								// exception is swallowed, so onPostExecute shows the same toast
								// whether or not the write succeeded.
								json_string = new Gson().toJson(daten);
								if (!FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/Stash/chats/"))) {
									FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/Stash/chats/"));
								}
								FileUtil.writeFile(FileUtil.getExternalStorageDir().concat(("/Stash/chats/".concat(textview1.getText().toString().concat(".txt")))), json_string);
							}catch(Exception e) {
							}
							return null;
						}
						
						@Override
						protected void onPostExecute(Void _result) {
							if (lang.equals("Deutsch")) {
								_toast2("Chat in Stash Ordner gespeichert");
							}
							else {
								_toast2("Saved chat to Stash folder");
								
							}
						}
					}
					AsyncTaskEx _asyncTaskEx = new AsyncTaskEx();
					_asyncTaskEx.execute();
					
				}
			});
		
		// Cancels a pending quote: clears both fields and hides the quote bar, so the next message
		// goes out without quote fields.
		imageview5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					ans_name = "";
					ans_message = "";
					linear_ans.setVisibility(View.GONE);
				}
			});
		
		edittext1.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence _charSequence, int _start, int _before, int _count) {
					final String _charSeq = _charSequence.toString();
					// The attach icon is visible only while the input is empty; the first typed
					// character hides it and clearing the text shows it again.
					if (edittext1.getText().toString().equals("")) {
						imageview4.setVisibility(View.VISIBLE);
					}
					else {
						imageview4.setVisibility(View.GONE);
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence _charSequence, int _start, int _count, int _after) {
				}
				
				@Override
				public void afterTextChanged(Editable _param1) {
				}
			});
		
		imageview4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					startActivityForResult(fp, REQ_CD_FP);
				}
			});
		
		// Send button, also triggered by the upload success listener. It checks in order: data
		// loaded, at most 800 characters, at most 20 line breaks, and then that there is text or a
		// pending upload address.
		imageview2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					if (loaded) {
						if (edittext1.getText().toString().length() > 800) {
							if (lang.equals("Deutsch")) {
								_toast2("Text kann nicht länger als 800 Zeichen sein");
							}
							else {
								_toast2("Text cannot be longer than 800 characters");
							}
						}
						else {
							messageText = edittext1.getText().toString();
							messageTextWithoutEnters = edittext1.getText().toString().replace("\n", "");
							// Line breaks are counted as the length lost by removing every "\n":
							// "a\nb\nc" has length 5 and 3 without breaks, so 2 breaks; 21 or more
							// are rejected.
							if ((messageText.length() - messageTextWithoutEnters.length()) > 20) {
								if (lang.equals("Deutsch")) {
									_toast2("Text enthält mehr als 20 Enterzeichen");
								}
								else {
									_toast2("Text contains more than 20 enters");
								}
							}
							else {
								// Empty text with no pending upload address sends nothing and
								// gives no feedback.
								if (edittext1.getText().toString().equals("") && URL.equals("")) {
									
								}
								else {
									cal = Calendar.getInstance();
									map = new HashMap<>();
									// Field names carry the chat key as prefix, e.g. KEY "Alice
									// bob" gives "Alice bob_name" and "Alice bob_text"; the
									// message listener and the adapter look up the same names.
									map.put(KEY.concat("_name"), data.getString("username", ""));
									map.put(KEY.concat("_text"), edittext1.getText().toString());
									// The stored time has a date part, then ", " and HH:mm; the
									// adapter shows only the part after ", ".
									map.put(KEY.concat("_time"), new java.text.SimpleDateFormat("dd.MM.yyy, HH:mm").format(cal.getTime()));
									map.put(KEY.concat("_URL"), URL);
									URL = "";
									// Quote fields are written only when a quote is pending; the
									// quote state is then cleared and the bar hidden, so each
									// quote is sent once.
									if (!ans_name.equals("")) {
										map.put(KEY.concat("_ans_name"), ans_name);
										map.put(KEY.concat("_ans_message"), ans_message);
										ans_name = "";
										ans_message = "";
										linear_ans.setVisibility(View.GONE);
									}
									// zero-pad the message index to five digits for the child key, which ends with the sender
									num2 = String.valueOf(daten.size());
									// Each smaller threshold overwrites the previous result: size
									// 42 passes <10000, <1000 and <100 and ends as "00042", size 7
									// ends as "00007", and size 12345 stays "12345". With a fixed
									// width of five digits, keys below 100000 sort as strings in
									// the same order as their numbers.
									if (daten.size() < 10000) {
										num2 = "0".concat(String.valueOf(daten.size()));
									}
									if (daten.size() < 1000) {
										num2 = "00".concat(String.valueOf(daten.size()));
									}
									if (daten.size() < 100) {
										num2 = "000".concat(String.valueOf(daten.size()));
									}
									if (daten.size() < 10) {
										num2 = "0000".concat(String.valueOf(daten.size()));
									}
									// Child key example: KEY "Alice bob", 42 messages in daten,
									// sender "bob" gives "Alice bob 00042 bob"; updateChildren
									// writes the map's fields under that child.
									messengerr.child(KEY.concat(" ".concat(num2)).concat(" ".concat(data.getString("username", "")))).updateChildren(map);
									edittext1.setText("");
									// A 20 ms vibration confirms the send after the input is
									// cleared.
									vib.vibrate(20);
								}
							}
						}
					}
					else {
						if (lang.equals("Deutsch")) {
							_toast2("Daten noch nicht geladen");
						}
						else {
							_toast2("Data not loaded");
						}
					}
				}
			});
		
		// Receives the children of the whole messenger node, not only this chat's. Each child is
		// copied into a new map2 and appended to daten when it passes the group or two-person
		// filter, then the list scrolls to the end. Changes and removals are read but not applied,
		// so daten only grows.
		_messengerr_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				loaded = true;
				try {
					// Two-person chat: keeps children whose key contains the user's name as a
					// substring. Children of other chats lack the fields prefixed with this KEY,
					// so get returns null, toString throws, and the outer catch skips them.
					if (!GROUP && _childKey.contains(data.getString("username", ""))) {
						map2 = new HashMap<>();
						map2.put(KEY.concat("_name"), _childValue.get(KEY.concat("_name")).toString());
						map2.put(KEY.concat("_text"), _childValue.get(KEY.concat("_text")).toString());
						map2.put(KEY.concat("_time"), _childValue.get(KEY.concat("_time")).toString());
						// URL and quote fields are optional. A missing one throws inside its own
						// try and is simply left out; if _ans_message is missing, _ans_name is not
						// copied either.
						try {
							map2.put(KEY.concat("_URL"), _childValue.get(KEY.concat("_URL")).toString());
						}catch (Exception e) {}
						try {
							map2.put(KEY.concat("_ans_message"), _childValue.get(KEY.concat("_ans_message")).toString());
							map2.put(KEY.concat("_ans_name"), _childValue.get(KEY.concat("_ans_name")).toString());
						}catch (Exception e) {}
						daten.add(map2);
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
						// Before anim turns true, the setSelection posted to the list's queue
						// jumps straight to the end; after that, new messages scroll there
						// smoothly.
						if (anim) {
							listview1.smoothScrollToPosition(daten.size());
						}
						else {
							listview1.post(new Runnable() {
									@Override
									public void run() {
										listview1.setSelection(daten.size());
									}
								});
						}
					}
				}catch (Exception e) {}
				try {
					// Group chat: KEY is "Stash Group", and keys built by the send button start
					// with it, so they contain that text.
					if (GROUP && _childKey.contains("Stash Group")) {
						map2 = new HashMap<>();
						map2.put(KEY.concat("_name"), _childValue.get(KEY.concat("_name")).toString());
						map2.put(KEY.concat("_text"), _childValue.get(KEY.concat("_text")).toString());
						map2.put(KEY.concat("_time"), _childValue.get(KEY.concat("_time")).toString());
						try {
							map2.put(KEY.concat("_URL"), _childValue.get(KEY.concat("_URL")).toString());
						}catch (Exception e) {}
						try {
							map2.put(KEY.concat("_ans_message"), _childValue.get(KEY.concat("_ans_message")).toString());
							map2.put(KEY.concat("_ans_name"), _childValue.get(KEY.concat("_ans_name")).toString());
						}catch (Exception e) {}
						daten.add(map2);
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
						if (anim) {
							listview1.smoothScrollToPosition(daten.size());
						}
						else {
							listview1.post(new Runnable() {
									@Override
									public void run() {
										listview1.setSelection(daten.size());
									}
								});
						}
					}
				}catch (Exception e) {}
			}
			
			// Edits to existing children are read but not applied to daten.
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
			}
			
			// Removed children stay in daten; only the snapshot is read.
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
			}
		};
		messengerr.addChildEventListener(_messengerr_child_listener);
		
		// Presence listener. Each child of the online node is keyed by a username and holds a map
		// whose entry under that same username is the "dd.MM., HH:mm" time written by onStart's
		// task. Adds and changes copy that time into lastSeenTimes, which the one-second label
		// task reads.
		_online_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				lastSeenTimes.put(_childKey, _childValue.get(_childKey).toString());
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				lastSeenTimes.put(_childKey, _childValue.get(_childKey).toString());
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
			}
		};
		online.addChildEventListener(_online_child_listener);
		
		_messengee_upload_progress_listener = new OnProgressListener<UploadTask.TaskSnapshot>() {
			@Override
			public void onProgress(UploadTask.TaskSnapshot _param1) {
				// Percent done = 100 × transferred / total, e.g. 2,250,000 of 9,000,000 bytes
				// gives 25.0. Every progress event also calls _uploadDialog, which opens a dialog
				// only while busy is 0.
				double _progressValue = (100.0 * _param1.getBytesTransferred()) / _param1.getTotalByteCount();
				uploadProgress = _progressValue;
				_uploadDialog();
			}
		};
		
		_messengee_download_progress_listener = new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
			@Override
			public void onProgress(FileDownloadTask.TaskSnapshot _param1) {
				// Same percentage for downloads, e.g. 500,000 of 2,000,000 bytes gives 25.0,
				// feeding _downloadDialog.
				double _progressValue = (100.0 * _param1.getBytesTransferred()) / _param1.getTotalByteCount();
				downloadProgress = _progressValue;
				_downloadDialog();
			}
		};
		
		_messengee_upload_success_listener = new OnSuccessListener<UploadTask.TaskSnapshot>() {
			@Override
			public void onSuccess(UploadTask.TaskSnapshot _param1) {
				// Stores the download address in URL, puts the file name into the input and
				// triggers the send button, so the posted message has NAME as text and the address
				// as attachment. busy then drops to 0, and the dialog's timer closes it.
				final String _downloadUrl = _param1.getDownloadUrl().toString();
				URL = _downloadUrl;
				edittext1.setText(NAME);
				imageview2.performClick();
				if (lang.equals("Deutsch")) {
					_toast2("Erfolgreich hochgeladen");
				}
				else {
					_toast2("Uploaded successfully");
				}
				busy = 0;
			}
		};
		
		_messengee_download_success_listener = new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
			@Override
			public void onSuccess(FileDownloadTask.TaskSnapshot _param1) {
				final long _totalByteCount = _param1.getTotalByteCount();
				// The redraw here runs before the resize below, so an inline thumbnail appears
				// only on a later redraw; the row icon changes at once because the local file now
				// exists.
				busy = 0;
				((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
				if (lang.equals("Deutsch")) {
					// Megabytes by integer division: 2,500,000 bytes shows "2MB", and anything
					// under 1,000,000 bytes shows "0MB".
					_toast2(String.valueOf(_totalByteCount / 1000000L).concat("MB erfolgreich heruntergeladen"));
				}
				else {
					_toast2(String.valueOf(_totalByteCount / 1000000L).concat("MB successfully downloaded"));
				}
				// The extension match is case-sensitive, one spelling at a time: "photo.Jpg"
				// matches none. Matching images get a copy resized with 400 in
				// MessengerMediaCompressed, where the adapter looks for inline thumbnails.
				if (path2.endsWith("PNG") || path2.endsWith("JPG") || path2.endsWith("GIF") || path2.endsWith("JPEG") || path2.endsWith("png") || path2.endsWith("jpg") || path2.endsWith("gif") || path2.endsWith("jpeg")) {
					FileUtil.resizeBitmapFileRetainRatio(FileUtil.getExternalStorageDir().concat("/Stash/MessengerMedia/".concat(downloadName)), FileUtil.getExternalStorageDir().concat("/Stash/MessengerMediaCompressed/".concat(downloadName)), 400);
				}
			}
		};
		
		_messengee_delete_success_listener = new OnSuccessListener() {
			@Override
			public void onSuccess(Object _param1) {
			}
		};
		
		_messengee_failure_listener = new OnFailureListener() {
			@Override
			public void onFailure(Exception _param1) {
				// Shows the task's exception message; busy at 0 makes the open progress dialog
				// close on its next 200 ms tick.
				final String _message = _param1.getMessage();
				_toast2(_message);
				busy = 0;
			}
		};
	}
	
	/**
	 * Detaches both database listeners. onPostCreate's 100 ms task attaches them again after KEY
	 * and GROUP are known, and onRequestPermissionsResult attaches them directly.
	 */
	private void initializeLogic() {
		messengerr.removeEventListener(_messengerr_child_listener);
		online.removeEventListener(_online_child_listener);
	}
	
	/**
	 * Paints an opaque rounded rectangle of radius _pixels over a transparent canvas, then draws
	 * the source with SRC_IN so it shows only where that shape has alpha, leaving the corners
	 * transparent. The result is always a new ARGB_8888 bitmap of the source's size.
	 */
	public Bitmap getRoundedCornerBitmap(Bitmap _bitmap, int _pixels) {
		Bitmap _output = Bitmap.createBitmap(_bitmap.getWidth(), _bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas _canvas = new Canvas(_output);
		final Paint _paint = new Paint();
		final Rect _rect = new Rect(0, 0, _bitmap.getWidth(), _bitmap.getHeight());
		final RectF _rectF = new RectF(_rect);
		final float _roundPx = _pixels;
		_paint.setAntiAlias(true);
		_canvas.drawARGB(0, 0, 0, 0);
		_paint.setColor(0xFF424242);
		_canvas.drawRoundRect(_rectF, _roundPx, _roundPx, _paint);
		_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		_canvas.drawBitmap(_bitmap, _rect, _rect, _paint);
		return _output;
	}
	
	/**
	 * Divides by 4 and truncates before the dp conversion: DipRound(70) asks getDip for 17,
	 * DipRound(50) for 12, DipRound(20) for 5, and DipRound(180) for 45.
	 */
	public float DipRound(float _k) {
		return SketchwareUtil.getDip(getApplicationContext(), (int)(_k/4));
	}
	
	
	/**
	 * Row adapter for the message list. getView reads the activity's daten field rather than
	 * _data; onPostCreate builds the adapter over daten, so both name the same list.
	 */
	public class Listview1Adapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> _data;
		public Listview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		@Override
		public int getCount() {
			return _data.size();
		}
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		@Override
		public long getItemId(int _index) {
			return _index;
		}
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			// A recycled row is reused when offered, which is why its visibility and text are
			// reset below on every bind.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.messenger_message, null);
			}
			
			LinearLayout main = _view.findViewById(R.id.linear1);
			LinearLayout linear2 = _view.findViewById(R.id.linear2);
			LinearLayout linear9 = _view.findViewById(R.id.linear9);
			LinearLayout linear4 = _view.findViewById(R.id.linear4);
			LinearLayout linear3 = _view.findViewById(R.id.linear3);
			TextView textview1 = _view.findViewById(R.id.textview1);
			TextView url = _view.findViewById(R.id.url);
			LinearLayout linear_img = _view.findViewById(R.id.linear_img);
			LinearLayout linear_ans2 = _view.findViewById(R.id.linear_ans2);
			LinearLayout linear8 = _view.findViewById(R.id.linear8);
			ImageView imageview7 = _view.findViewById(R.id.imageview7);
			ImageView corner1 = _view.findViewById(R.id.corner1);
			ImageView corner3 = _view.findViewById(R.id.corner3);
			ImageView corner2 = _view.findViewById(R.id.corner2);
			ImageView corner4 = _view.findViewById(R.id.corner4);
			TextView ansname = _view.findViewById(R.id.textview4);
			TextView ansans = _view.findViewById(R.id.textview5);
			ImageView imageview6 = _view.findViewById(R.id.imageview6);
			TextView textview2 = _view.findViewById(R.id.textview2);
			TextView textview3 = _view.findViewById(R.id.textview3);
			
			textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.BOLD);
			textview2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
			textview3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
			// Sender name, link and image are hidden at the start of each bind, so a recycled row
			// never keeps another message's values.
			textview1.setVisibility(View.GONE);
			url.setVisibility(View.GONE);
			linear_img.setVisibility(View.GONE);
			try {
				textview1.setText(daten.get(_position).get(KEY.concat("_name")).toString());
				textview2.setText(daten.get(_position).get(KEY.concat("_text")).toString());
				url.setText("");
				// A message without a URL field throws here; the catch hides the image and clears
				// url, which also keeps the file icon hidden further down. Attachment messages
				// have the file name as text, so the thumbnail path is
				// MessengerMediaCompressed/<text>.
				try {
					url.setText(daten.get(_position).get(KEY.concat("_URL")).toString());
					if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/Stash/MessengerMediaCompressed/".concat(textview2.getText().toString())))) {
						linear_img.setVisibility(View.VISIBLE);
						imageview7.setImageBitmap(FileUtil.decodeSampleBitmapFromPath(FileUtil.getExternalStorageDir().concat("/Stash/MessengerMediaCompressed/".concat(textview2.getText().toString())), 1024, 1024));
					}
				}
				catch (Exception e) {
					linear_img.setVisibility(View.GONE);
					url.setText("");
				}
				time = daten.get(_position).get(KEY.concat("_time")).toString();
				// A stored time such as "<date>, 14:07" has everything up to and including ", "
				// removed, leaving "14:07"; a time without ", " is shown as is.
				if (time.contains(", ")) {
					try {
						textview3.setText(time.replace(time.substring(0, time.indexOf(", ") + 2), ""));
					}catch (Exception e) {}
				}
				else {
					textview3.setText(time);
				}
				textview2.setClickable(true);
				// Links found in the text (web, mail, phone and map, as ALL selects) become
				// clickable and are drawn in blue.
				android.text.util.Linkify.addLinks(textview2, android.text.util.Linkify.ALL);
				textview2.setLinkTextColor(Color.parseColor("#2196F3"));
				textview2.setLinksClickable(true);
			}catch (Exception e) {}
			try {
				// The quote block shows only when both quote fields exist; if either is missing,
				// toString throws and the block is hidden.
				ansname.setText(daten.get(_position).get(KEY.concat("_ans_name")).toString());
				ansans.setText(daten.get(_position).get(KEY.concat("_ans_message")).toString());
				android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
				GG.setColor(Color.parseColor("#32CFD8DC"));
				GG.setCornerRadius(DipRound(50));
				GG.setStroke(0, Color.parseColor("#9E9E9E"));
				linear_ans2.setBackground(GG);
				linear_ans2.setVisibility(View.VISIBLE);
				ansname.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
				ansans.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
			}catch (Exception e) {
				linear_ans2.setVisibility(View.GONE);
			}
			// The sender name is set even while hidden, so it can be compared with the stored
			// username. Own messages get 100 px left padding, which pushes the bubble to the
			// right, and linear2 is shown instead of linear4.
			if (textview1.getText().toString().equals(data.getString("username", ""))) {
				linear9.setPadding(100, 0, 0, 0);
				linear2.setVisibility(View.VISIBLE);
				linear4.setVisibility(View.GONE);
				if (settings.getString("darkmode", "").equals("true")) {
					android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
					GG.setColor(Color.parseColor("#456a94"));
					// setCornerRadii takes x/y pairs clockwise from top-left. Here the top-right
					// corner is the tight one (DipRound(20)) and the rest use DipRound(70); the
					// corner images are tinted with the bubble's fill color.
					GG.setCornerRadii(new float[] {DipRound(70), DipRound(70), DipRound(20), DipRound(20), DipRound(70), DipRound(70), DipRound(70), DipRound(70)});
					GG.setStroke(0, Color.parseColor("#9E9E9E"));
					linear3.setBackground(GG);
					textview1.setTextColor(0xFFFFFFFF);
					textview2.setTextColor(0xFFFFFFFF);
					ansname.setTextColor(0xFFFFFFFF);
					ansans.setTextColor(0xFFFFFFFF);
					corner1.setColorFilter(Color.argb(255, 69, 106, 148));
					corner2.setColorFilter(Color.argb(255, 69, 106, 148));
					corner3.setColorFilter(Color.argb(255, 69, 106, 148));
					corner4.setColorFilter(Color.argb(255, 69, 106, 148));
				}
				else {
					android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
					GG.setColor(Color.parseColor("#ECEFF1"));
					GG.setCornerRadii(new float[] {DipRound(70), DipRound(70), DipRound(20), DipRound(20), DipRound(70), DipRound(70), DipRound(70), DipRound(70)});
					GG.setStroke(1, Color.parseColor("#9E9E9E"));
					linear3.setBackground(GG);
					corner1.setColorFilter(Color.argb(255, 236, 239, 241));
					corner2.setColorFilter(Color.argb(255, 236, 239, 241));
					corner3.setColorFilter(Color.argb(255, 236, 239, 241));
					corner4.setColorFilter(Color.argb(255, 236, 239, 241));
				}
			}
			else {
				// Other people's messages show the sender name only in the group, get 100 px right
				// padding, and have the tight corner at top-left.
				if (GROUP) {
					textview1.setVisibility(View.VISIBLE);
				}
				linear9.setPadding(0, 0, 100, 0);
				linear2.setVisibility(View.GONE);
				linear4.setVisibility(View.VISIBLE);
				if (settings.getString("darkmode", "").equals("true")) {
					android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
					GG.setColor(Color.parseColor("#1d2733"));
					GG.setCornerRadii(new float[] {DipRound(20), DipRound(20), DipRound(70), DipRound(70), DipRound(70), DipRound(70), DipRound(70), DipRound(70)});
					GG.setStroke(0, Color.parseColor("#9E9E9E"));
					linear3.setBackground(GG);
					textview1.setTextColor(0xFFFFFFFF);
					textview2.setTextColor(0xFFFFFFFF);
					ansname.setTextColor(0xFFFFFFFF);
					ansans.setTextColor(0xFFFFFFFF);
					corner1.setColorFilter(Color.argb(255, 29, 39, 51));
					corner2.setColorFilter(Color.argb(255, 29, 39, 51));
					corner3.setColorFilter(Color.argb(255, 29, 39, 51));
					corner4.setColorFilter(Color.argb(255, 29, 39, 51));
				}
				else {
					android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
					GG.setColor(Color.parseColor("#FFFFFF"));
					GG.setCornerRadii(new float[] {DipRound(20), DipRound(20), DipRound(70), DipRound(70), DipRound(70), DipRound(70), DipRound(70), DipRound(70)});
					GG.setStroke(1, Color.parseColor("#9E9E9E"));
					linear3.setBackground(GG);
					corner1.setColorFilter(Color.argb(255, 255, 255, 255));
					corner2.setColorFilter(Color.argb(255, 255, 255, 255));
					corner3.setColorFilter(Color.argb(255, 255, 255, 255));
					corner4.setColorFilter(Color.argb(255, 255, 255, 255));
				}
			}
			main.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						quotePosition = _position;
						_quote();
					}
				});
			textview2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						quotePosition = _position;
						_quote();
					}
				});
			textview1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						quotePosition = _position;
						_quote();
					}
				});
			// Every bind fades the row in over 500 ms, including rows that come back into view
			// while scrolling; FillAfter keeps them opaque afterwards.
			android.view.animation.AlphaAnimation aa = new android.view.animation.AlphaAnimation(0, 1);
			aa.setDuration(500);
			aa.setStartOffset(0);
			aa.setFillAfter(true);
			main.startAnimation(aa);
			imageview6.setVisibility(View.GONE);
			// The attachment icon shows when url is longer than 10 characters: one drawable when
			// the file is already in MessengerMedia, the other when it still needs downloading.
			if (url.getText().toString().length() > 10) {
				imageview6.setVisibility(View.VISIBLE);
				if (FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/Stash/MessengerMedia/".concat(textview2.getText().toString())))) {
					imageview6.setImageResource(R.drawable.file);
				}
				else {
					imageview6.setImageResource(R.drawable.file2);
				}
				
			}
			// A view holds one click listener, so this replaces the quote listener set on main
			// above. A tap on the row runs this download-or-open path, while taps on the name or
			// text still quote.
			main.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						downloadName = textview2.getText().toString();
						path2 = FileUtil.getExternalStorageDir().concat("/Stash/MessengerMedia/".concat(textview2.getText().toString()));
						// Acts only when url is longer than 5 characters and the message text
						// resolves to a file inside MessengerMedia; both media folders are created
						// on first use.
						if (url.getText().toString().length() > 5 && _isInsideFolder(FileUtil.getExternalStorageDir().concat("/Stash/MessengerMedia/"), textview2.getText().toString())) {
							if (!FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/Stash/MessengerMedia/"))) {
								FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/Stash/MessengerMedia/"));
							}
							if (!FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/Stash/MessengerMediaCompressed/"))) {
								FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/Stash/MessengerMediaCompressed/"));
							}
							if (!FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat(("/Stash/MessengerMedia/".concat(textview2.getText().toString()))))) {
								// Not yet on the device: downloads from the Storage reference
								// named by the stored address into MessengerMedia/<text>. The
								// success, failure and progress listeners handle the toast, the
								// resize and the dialog.
								_firebase_storage.getReferenceFromUrl(url.getText().toString()).getFile(new File(FileUtil.getExternalStorageDir().concat("/Stash/MessengerMedia/".concat(textview2.getText().toString())))).addOnSuccessListener(_messengee_download_success_listener).addOnFailureListener(_messengee_failure_listener).addOnProgressListener(_messengee_download_progress_listener);
							}
							else {
								// Already downloaded: image extensions, matched case-sensitively
								// as in the success listener, open the viewer; any other file only
								// shows its path in a toast.
								if (path2.endsWith("PNG") || path2.endsWith("JPG") || path2.endsWith("GIF") || path2.endsWith("JPEG") || path2.endsWith("png") || path2.endsWith("jpg") || path2.endsWith("gif") || path2.endsWith("jpeg")) {
									_showIMG(path2);
								}
								else {
									if (lang.equals("Deutsch")) {
										_toast2("Datei ist unter folgendem Pfad zu finden:\n\n".concat(path2));
									}
									else {
										_toast2("File can be found in the following path:\n\n".concat(path2));
									}
								}
							}
						}
					}
				});
			imageview7.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						// Tapping the inline thumbnail opens the full-size file from
						// MessengerMedia, not the compressed copy.
						path2 = FileUtil.getExternalStorageDir().concat("/Stash/MessengerMedia/".concat(textview2.getText().toString()));
						_showIMG(path2);
					}
				});
			return _view;
		}
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		
		switch (_requestCode) {
			case REQ_CD_FP:
			if (_resultCode == Activity.RESULT_OK) {
				final ArrayList<String> _filePath = new ArrayList<>();
				if (_data != null) {
					if (_data.getClipData() != null) {
						for (int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
							ClipData.Item _item = _data.getClipData().getItemAt(_index);
							_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _item.getUri()));
						}
					}
					else {
						_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
					}
				}
				try {
					path = _filePath.get(0);
					_filePath.clear();
					// Accepts files under 9,000,000 bytes; anything at or above that gets the size
					// toast and no upload.
					if (FileUtil.getFileLength(path) < 9000000) {
						// The name is the last path segment, e.g. ".../Pictures/cat.jpg" gives
						// "cat.jpg", and the upload goes to messengee/cat.jpg.
						NAME = Uri.parse(path).getLastPathSegment();
						messengee.child(NAME).putFile(Uri.fromFile(new File(path))).addOnSuccessListener(_messengee_upload_success_listener).addOnFailureListener(_messengee_failure_listener).addOnProgressListener(_messengee_upload_progress_listener);
					}
					else {
						if (lang.equals("Deutsch")) {
							_toast2("Datei ist größer als 9MB");
						}
						else {
							_toast2("File is greater than 9MB");
						}
					}
				}catch (Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), "Error, try to choose another file \n\n(Files from the \"download\" section of the file picker could cause errors)");
				}
			}
			break;
			default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Records the number of messages under "ANZ.ALT" plus the chat name in the messenger
		// preferences. commit writes it synchronously, and onStop writes the same value.
		messenger.edit().putString("ANZ.ALT".concat(textview1.getText().toString()), String.valueOf(daten.size())).commit();
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	@Override
	public void onStop() {
		super.onStop();
		messenger.edit().putString("ANZ.ALT".concat(textview1.getText().toString()), String.valueOf(daten.size())).commit();
		// Stops publishing the online time: visible is cleared and the current online task
		// cancelled; onStart schedules a new one.
		visible = false;
		onlineTask.cancel();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Timer.cancel discards every task scheduled on _timer (last-seen, progress and any
		// pending one-shot), and both database listeners are detached.
		_timer.cancel();
		messengerr.removeEventListener(_messengerr_child_listener);
		online.removeEventListener(_online_child_listener);
	}
	@Override
	public void onStart() {
		super.onStart();
		visible = true;
		// A new TimerTask is built on each start because a cancelled task cannot be scheduled
		// again. It runs at once and then every 10 seconds on the UI thread, writing
		// online/<username> as a map from the username to the current time.
		onlineTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						cal = Calendar.getInstance();
						onlineMap = new HashMap<>();
						// The format has no year and no seconds, so the value changes once a
						// minute; the last-seen task compares at that same minute level.
						onlineMap.put(data.getString("username", ""), new java.text.SimpleDateFormat("dd.MM., HH:mm").format(cal.getTime()));
						online.child(data.getString("username", "")).updateChildren(onlineMap);
						if (!visible) {
							onlineTask.cancel();
						}
					}
				});
			}
		};
		_timer.scheduleAtFixedRate(onlineTask, 0, 10000);
	}
	/**
	 * Finishes setup once the views exist. It styles the screen, installs the adapter, derives
	 * GROUP and KEY from the chat name, rejects an empty chat name or a chat with oneself, and
	 * schedules the anim switch, the last-seen refresh and the delayed attaching of the listeners.
	 */
	@Override
	protected void onPostCreate(Bundle _savedInstanceState) {
		super.onPostCreate(_savedInstanceState);
		img23x.setVisibility(View.GONE);
		loaded = false;
		anim = false;
		// One-shot task: after 2 seconds, anim turns true, so messages arriving from then on
		// scroll smoothly.
		nt = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						anim = true;
					}
				});
			}
		};
		_timer.schedule(nt, 2000);
		// getDisplayLanguage names the default language in its own locale, so German devices give
		// "Deutsch"; every two-language branch in this class tests this value.
		lang = Locale.getDefault().getDisplayLanguage();
		if (settings.getString("darkmode", "").equals("true")) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window w = getWindow();
				w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				w.setStatusBarColor(Color.parseColor("#222e3c"));
			}
		}
		else {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); Window w = getWindow(); w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.setStatusBarColor(Color.parseColor("#FFFFFF"));
		}
		listview1.setDivider(null);
		listview1.setDividerHeight(0);
		android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
		GG.setColor(Color.parseColor("#FFFFFF"));
		GG.setCornerRadius(DipRound(180));
		GG.setStroke(1, Color.parseColor("#9E9E9E"));
		linear8.setBackground(GG);
		edittext1.setBackgroundResource(android.R.color.transparent);
		busy = 0;
		android.graphics.drawable.GradientDrawable GG2 = new android.graphics.drawable.GradientDrawable();
		GG2.setColor(Color.parseColor("#00FFFFFF"));
		GG2.setCornerRadius(360);
		GG2.setStroke(2, Color.parseColor("#B0BEC5"));
		linear7.setBackground(GG2);
		android.graphics.drawable.GradientDrawable GG3 = new android.graphics.drawable.GradientDrawable();
		GG3.setColor(Color.parseColor("#FFFFFF"));
		GG3.setCornerRadius(DipRound(180));
		GG3.setStroke(1, Color.parseColor("#9E9E9E"));
		linear_ans.setBackground(GG3);
		android.graphics.drawable.GradientDrawable GG4 = new android.graphics.drawable.GradientDrawable();
		GG4.setColor(Color.parseColor("#FFFFFF"));
		GG4.setCornerRadius(DipRound(180));
		GG4.setStroke(1, Color.parseColor("#9E9E9E"));
		linear9.setBackground(GG4);
		linear_ans.setVisibility(View.GONE);
		textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.BOLD);
		edittext1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
		// The adapter is installed before the listeners are attached 100 ms later, so the first
		// notifyDataSetChanged already finds it.
		listview1.setAdapter(new Listview1Adapter(daten));
		// The partner or group name comes from the "name" entry of the messenger preferences;
		// "Stash Group" switches to group mode and hides the last-seen label.
		textview1.setText(messenger.getString("name", ""));
		GROUP = false;
		if (textview1.getText().toString().equals("Stash Group")) {
			GROUP = true;
			textview4.setVisibility(View.GONE);
		}
		linear2.setElevation(10);
		// Sorting case-insensitively lets both participants derive the same key: user "bob"
		// chatting with "Alice" sorts to ["Alice", "bob"] and gives KEY "Alice bob", as "Alice"
		// does from her side.
		chatMembers.add(data.getString("username", ""));
		chatMembers.add(textview1.getText().toString());
		Collections.sort(chatMembers, String.CASE_INSENSITIVE_ORDER);
		KEY = chatMembers.get(0).concat(" ".concat(chatMembers.get(1)));
		if (GROUP) {
			KEY = "Stash Group";
		}
		// Builds the profile picture address from the chat name. Glide loads it as a
		// centre-cropped bitmap with loading and error drawables, and setResource shows it as a
		// circular drawable.
		picUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ProfilePics%2F".concat(textview1.getText().toString().concat("?alt=media&token=YOUR_TOKEN"));
		Glide.with(getApplicationContext()).load(Uri.parse(picUrl)).asBitmap().centerCrop().placeholder(R.drawable.loading).error(R.drawable.profile2).into(new BitmapImageViewTarget(imageview1) {
				@Override
				protected void setResource(Bitmap resource) {
					RoundedBitmapDrawable circularBitmapDrawable = 
					RoundedBitmapDrawableFactory.create(getApplicationContext().getResources(), resource);
					circularBitmapDrawable.setCircular(true);
					imageview1.setImageDrawable(circularBitmapDrawable);
				}
			});
		if (!lang.equals("Deutsch")) {
			edittext1.setHint("Enter your message here...");
		}
		imageview2.setColorFilter(Color.rgb(3, 169, 244));
		imageview4.setColorFilter(Color.rgb(3, 169, 244));
		// finish does not end this method, so the timers and listeners below are still set up
		// until onDestroy cancels them.
		if (textview1.getText().toString().equals("")) {
			if (lang.equals("Deutsch")) {
				_toast2("Fehler. Bitte später erneut versuchen");
			}
			else {
				_toast2("Error. Please try again later");
			}
			finish();
		}
		if (textview1.getText().toString().equals(data.getString("username", ""))) {
			if (lang.equals("Deutsch")) {
				_toast2("Du kannst nicht mit dir selber schreiben");
			}
			else {
				_toast2("You can't write to yourself");
			}
			finish();
		}
		textview4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
		// Runs every second after a 1 second delay. If lastSeenTimes has no entry for the chat
		// name, toString throws and the label is hidden, which is also how the group chat, never
		// found there, keeps it hidden.
		lastSeenTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							lastseen = lastSeenTimes.get(textview1.getText().toString()).toString();
							textview4.setVisibility(View.VISIBLE);
							if (lang.equals("Deutsch")) {
								textview4.setText("zul. online: ".concat(lastseen));
							}
							else {
								textview4.setText("last seen: ".concat(lastseen));
							}
							cal = Calendar.getInstance();
							// Online means the stored time equals the current minute in the same
							// format: a stored "…, 14:07" shows green "• Online" at 14:07 and the
							// grey last-seen text from 14:08. Because the partner rewrites it
							// every 10 seconds, an active partner usually matches.
							if (lastseen.equals(new java.text.SimpleDateFormat("dd.MM., HH:mm").format(cal.getTime()))) {
								textview4.setText("• Online");
								textview4.setTextColor(0xFF4CAF50);
							}
							else {
								textview4.setTextColor(0xFF607D8B);
							}
						}catch (Exception e) {
							textview4.setVisibility(View.GONE);
						}
					}
				});
			}
		};
		_timer.scheduleAtFixedRate(lastSeenTask, 1000, 1000);
		// nt is reused for a one-shot task that attaches both database listeners on the UI thread
		// after 100 ms, once KEY and GROUP hold their final values.
		nt = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						messengerr.addChildEventListener(_messengerr_child_listener);
						online.addChildEventListener(_online_child_listener);
					}
				});
			}
		};
		_timer.schedule(nt, 100);
		if (textview1.getText().toString().equals("Stash Group")) {
			imageview1.setVisibility(View.GONE);
		}
		else {
			imageview1.setVisibility(View.VISIBLE);
		}
		// The tip dialog shows only until dismissed with its button, and the dark colors apply
		// only when the darkmode setting is "true".
		_tipDialog();
		_dark();
	}
	
	/**
	 * Shows a long, vertically centred toast built from the custom toast layout, with a white
	 * rounded card and a 5 px blue border; TextString keeps the last text shown.
	 */
	private void _toast2(final String _text) {
		TextString = _text;
		LayoutInflater inflater = getLayoutInflater();
		View toastlayout = 
		
		inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.linearxyz));
		TextView textview1 = toastlayout.findViewById(R.id.text);
		textview1.setText(TextString);
		textview1.setTypeface(Typeface.createFromAsset(Messenger2Activity.this.getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
		LinearLayout toastCard = toastlayout.findViewById(R.id.linearxyz);
		android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable(); 
		GG.setCornerRadius(90); 
		GG.setColor(Color.parseColor("#FFFFFF")); 
		GG.setStroke(5, Color.parseColor("#2196F3")); 
		toastCard.setBackground(GG);
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG); 
		toast.setView(toastlayout);
		toast.show(); 
	}
	
	/**
	 * Loads the sender and text at quotePosition into the quote bar; they are sent with the next
	 * message. It reads the KEY-prefixed fields, so it needs onPostCreate to have set KEY, and a
	 * position outside daten ends in the error message.
	 */
	private void _quote() {
		try {
			linear_ans.setVisibility(View.VISIBLE);
			ans_name = daten.get((int)quotePosition).get(KEY.concat("_name")).toString();
			ans_message = daten.get((int)quotePosition).get(KEY.concat("_text")).toString();
			textview2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
			textview3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
			textview3.setText(ans_name);
			textview2.setText(ans_message);
		}catch (Exception e) {
			SketchwareUtil.showMessage(getApplicationContext(), "An error occured. [lv1: oILC]");
		}
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		// Short plain toast with the given text.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// getLocationInWindow fills [x, y] in window coordinates; this returns x and getLocationY
		// returns y.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Inclusive on both ends: getRandom(1, 6) calls nextInt(6) and adds 1, giving 1 to 6.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// The sparse array can hold positions that were unchecked again; only entries whose value
		// is true are added, each position as a double.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the current display density.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	/**
	 * Shows the quoting tip while INFO in the messenger preferences is empty. Only the button
	 * stores "DONE", so closing the dialog any other way leaves INFO empty and the tip returns on
	 * the next visit.
	 */
	private void _tipDialog() {
		if (messenger.getString("INFO", "").equals("")) {
			final android.app.AlertDialog tipp = new android.app.AlertDialog.Builder(this).create();
			View InflatedView = getLayoutInflater().inflate(R.layout.tipp, null);
			tipp.setView(InflatedView);
			tipp.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
			tipp.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
			TextView text = InflatedView.findViewById(R.id.textview2);
			Button btn = InflatedView.findViewById(R.id.button2);
			btn.setStateListAnimator(null);
			LinearLayout inside = InflatedView.findViewById(R.id.linear1);
			android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
			GG.setCornerRadius(DipRound(80));
			GG.setColor(0xFFFFFFFF);
			inside.setBackground(GG);
			btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						messenger.edit().putString("INFO", "DONE").commit();
						tipp.dismiss();
					}
				});
			TextView tip = InflatedView.findViewById(R.id.textview1);
			btn.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
			text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
			tip.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
			// The layout's own texts are kept for German; every other language gets the English
			// ones set here.
			if (!lang.equals("Deutsch")) {
				text.setText("Tap on a message to quote an already sent message. Known from WhatsApp");
				tip.setText("Tip");
				btn.setText("Close");
			}
			tipp.show();
		}
	}
	
	
	/**
	 * With darkmode "true", recolors the backgrounds, text, input and quote bars and tints the
	 * back and export icons white; otherwise the light styling from onPostCreate stays.
	 */
	private void _dark() {
		if (settings.getString("darkmode", "").equals("true")) {
			linear1.setBackgroundColor(0xFF151E24);
			linear2.setBackgroundColor(0xFF222e3c);
			textview1.setTextColor(0xFFFFFFFF);
			textview2.setTextColor(0xFFFFFFFF);
			textview3.setTextColor(0xFFFFFFFF);
			edittext1.setTextColor(0xFFFFFFFF);
			android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
			GG.setColor(Color.parseColor("#1d2733"));
			GG.setCornerRadius(DipRound(180));
			GG.setStroke(0, Color.parseColor("#9E9E9E"));
			linear8.setBackground(GG);
			android.graphics.drawable.GradientDrawable GG3 = new android.graphics.drawable.GradientDrawable();
			GG3.setColor(Color.parseColor("#1d2733"));
			GG3.setCornerRadius(DipRound(180));
			GG3.setStroke(0, Color.parseColor("#9E9E9E"));
			linear_ans.setBackground(GG3);
			android.graphics.drawable.GradientDrawable GG4 = new android.graphics.drawable.GradientDrawable();
			GG4.setColor(Color.parseColor("#1d2733"));
			GG4.setCornerRadius(DipRound(180));
			GG4.setStroke(0, Color.parseColor("#9E9E9E"));
			linear9.setBackground(GG4);
			imageview3.setColorFilter(Color.rgb(255, 255, 255));
			imageview6.setColorFilter(Color.rgb(255, 255, 255));
		}
	}
	
	
	/**
	 * Opens the upload progress dialog only when busy is 0 and then sets busy to 1, so later
	 * progress events from the same upload just update uploadProgress. The dialog cannot be
	 * cancelled and closes only through its timer.
	 */
	private void _uploadDialog() {
		if (busy == 0) {
			busy = 1;
			final android.app.AlertDialog newdialog = new android.app.AlertDialog.Builder(this).create();
			final View convertView = getLayoutInflater().inflate(R.layout.progress, null);
			newdialog.setView(convertView);
			newdialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
			newdialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
			TextView textview1 = (TextView) convertView.findViewById(R.id.textview1);
			newdialog.setCancelable(false);
			textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
			LinearLayout linear1 = (LinearLayout) convertView.findViewById(R.id.linear1);
			android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
			GG.setCornerRadius(DipRound(80));
			GG.setColor(Color.WHITE);
			linear1.setBackground(GG);
			progressTask = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							TextView dProgress = (TextView) convertView.findViewById(R.id.textview1);
							// Every 200 ms the dialog shows the rounded percentage, e.g. 37.6
							// becomes "38%"; it closes once progress reaches 100 or a listener has
							// set busy back to 0.
							dProgress.setText(new StringBuilder().append(Math.round((uploadProgress))).append("%").toString());
							if (uploadProgress == 100 || busy == 0) {
								// progressTask is one field shared with the download dialog; since
								// busy lets only one dialog open at a time, it refers to the
								// running task here.
								progressTask.cancel();
								newdialog.dismiss();
							}
						}
					});
				}
			};
			_timer.scheduleAtFixedRate(progressTask, 0, 200);
			WebView web1 = (WebView) convertView.findViewById(R.id.webview1);
			web1.loadUrl("file:///android_res/raw/aud");
			web1.getSettings().setUseWideViewPort(true);
			web1.setInitialScale(1);
			newdialog.show();
			newdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(final DialogInterface dialog) {
						
					}
				});
		}
		
	}
	
	/**
	 * Same flow as _uploadDialog, driven by downloadProgress: busy opens a single non-cancellable
	 * dialog, and its 200 ms timer shows the percentage and closes it at 100 or when busy returns
	 * to 0.
	 */
	private void _downloadDialog() {
		if (busy == 0) {
			busy = 1;
			final android.app.AlertDialog newdialog = new android.app.AlertDialog.Builder(this).create();
			final View convertView = getLayoutInflater().inflate(R.layout.progress, null);
			newdialog.setView(convertView);
			newdialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
			newdialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
			TextView textview1 = (TextView) convertView.findViewById(R.id.textview1);
			newdialog.setCancelable(false);
			textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
			LinearLayout linear1 = (LinearLayout) convertView.findViewById(R.id.linear1);
			android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
			GG.setCornerRadius(DipRound(80));
			GG.setColor(Color.WHITE);
			linear1.setBackground(GG);
			progressTask = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							TextView dProgress = (TextView) convertView.findViewById(R.id.textview1);
							dProgress.setText(new StringBuilder().append(Math.round((downloadProgress))).append("%").toString());
							// Closes once the download reaches 100 percent or the success or
							// failure listener has reset busy.
							if (downloadProgress == 100 || busy == 0) {
								progressTask.cancel();
								newdialog.dismiss();
							}
						}
					});
				}
			};
			_timer.scheduleAtFixedRate(progressTask, 0, 200);
			WebView web1 = (WebView) convertView.findViewById(R.id.webview1);
			web1.loadUrl("file:///android_res/raw/aud");
			web1.getSettings().setUseWideViewPort(true);
			web1.setInitialScale(1);
			newdialog.show();
			newdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(final DialogInterface dialog) {
						
					}
				});
		}
	}
	
	/**
	 * Shows the image at _path in a borderless dialog, decoded through decodeSampleBitmapFromPath
	 * with 1024 × 1024 as the bounds.
	 */
	private void _showIMG(final String _path) {
		final android.app.AlertDialog newdialog = new android.app.AlertDialog.Builder(this).create();
		final View convertView = getLayoutInflater().inflate(R.layout.show_img2, null);
		newdialog.setView(convertView);
		newdialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		newdialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
		ImageView imageview1 = (ImageView) convertView.findViewById(R.id.imageview1);
		imageview1.setImageBitmap(FileUtil.decodeSampleBitmapFromPath(_path, 1024, 1024));
		newdialog.show();
	}
	
	/**
	 * Resolves both paths canonically and requires the target to start with the folder plus a
	 * separator: "cat.jpg" passes, "../cat.jpg" resolves outside and fails, and an empty name
	 * resolves to the folder itself and fails. Any exception also returns false.
	 */
	private boolean _isInsideFolder(final String _folder, final String _name) {
		try {
			File _base = new File(_folder).getCanonicalFile();
			File _target = new File(_base, _name).getCanonicalFile();
			return _target.getPath().startsWith(_base.getPath().concat(File.separator));
		}catch (Exception e) {
			return false;
		}
	}
	
	
	/**
	 * Root of all chats' messages; this screen filters children by KEY and by the user's name.
	 */
	private DatabaseReference messengerr = _firebase.getReference("messenger");
	private ChildEventListener _messengerr_child_listener;
	private Calendar cal = Calendar.getInstance();
	/**
	 * Presence node: one child per username, each holding that user's last "dd.MM., HH:mm" time.
	 */
	private DatabaseReference online = _firebase.getReference("online");
	private ChildEventListener _online_child_listener;
	private TimerTask nt;
	private TimerTask ntx;
	private TimerTask onlinee;
	private TimerTask lastSeenTask;
	/**
	 * Storage folder for uploads; each file is stored under its own last path segment.
	 */
	private StorageReference messengee = _firebase_storage.getReference("messengee");
	private OnProgressListener _messengee_upload_progress_listener;
	private OnProgressListener _messengee_download_progress_listener;
	private OnSuccessListener<UploadTask.TaskSnapshot> _messengee_upload_success_listener;
	private OnSuccessListener<FileDownloadTask.TaskSnapshot> _messengee_download_success_listener;
	private OnSuccessListener _messengee_delete_success_listener;
	private OnFailureListener _messengee_failure_listener;
	private TimerTask progressTask;
	private TimerTask t1;
	private TimerTask onlineTask;
	
	private HashMap<String, Object> map = new HashMap<>();
	/**
	 * Prefix of every message field and start of every child key: the two usernames sorted
	 * case-insensitively and joined by a space, or "Stash Group" in the group.
	 */
	private String KEY = "";
	private HashMap<String, Object> map2 = new HashMap<>();
	private String key_option2 = "";
	/**
	 * Own name and chat name added in onPostCreate and sorted to build KEY.
	 */
	private ArrayList<String> chatMembers = new ArrayList<>();
	private ArrayList<String> list = new ArrayList<>();
	/**
	 * Username to last-online text, filled by the presence listener and read each second for the
	 * header label.
	 */
	private HashMap<String, Object> lastSeenTimes = new HashMap<>();
	private HashMap<String, Object> onlineMap = new HashMap<>();
	/**
	 * True when the chat name is "Stash Group"; it switches the message filter, the KEY value and
	 * the display of sender names.
	 */
	private boolean GROUP = false;
	private double cnt = 0;
}
