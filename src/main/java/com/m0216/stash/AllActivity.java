/*
 * Lists names from the Firebase "usernames" node as a grid of three per row and opens
 * Messenger2Activity for the one tapped. The child listener trims each name and stores it in one
 * shared map under a row-and-column key. The first arrival schedules _perform, which a second
 * later binds Listview1Adapter and fills lismap with repeated references to that same map. Each
 * row's getView reads its three keys from that map, loads pictures with Glide, and hides cells
 * that fail the text typed into edittext1. Tapping a cell writes the name into the "messenger"
 * preferences before switching screens, while the "settings" preferences decide dark mode and
 * whether an ad is shown.
 */
package com.m0216.stash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The counters and the map are shared by the database callback, the timer task and the adapter,
 * and all of their view work runs on the UI thread.
 */
public class AllActivity extends AppCompatActivity {

/**
 * Runs only the delayed _perform task; onDestroy cancels it so a pending task does not bind the
 * list after the screen is gone.
 */
private Timer _timer = new Timer();

private LinearLayout linear1;
private LinearLayout linear2;
private ListView listview1;
private AdView adview1;
private ImageView imageview2;
private TextView textview1;
private EditText edittext1;
private ImageView imageview1;

/**
 * Starts at 2 in initializeLogic so that Math.round(counter / 3) minus one gives the zero-based
 * row of each arriving child.
 */
private double counter = 0;
private String key = "";
private double line = 0;
private double position = 0;
/**
 * Counts children received so far; its remainder by 3 is the column, and its value when _perform
 * runs sets how many rows are added.
 */
private double counter2 = 0;
private double c1 = 0;
private double c2 = 0;
private double c3 = 0;
private String picUrl = "";

/**
 * Keys are row digits followed by a column digit, such as "10" for row 1, column 0, and values are
 * the trimmed names.
 */
private HashMap<String, Object> map = new HashMap<>();
private TimerTask t1;

private SharedPreferences messenger;
private boolean firstChild = false;
private String searchText = "";
private SharedPreferences settings;
private String lang = "";
/**
 * True while the search box is shown in place of the title; toggled by imageview1.
 */
private boolean search = false;
private String TextString = "";

private ArrayList<String> usernames = new ArrayList<>();
/**
 * Backing list of the adapter; every entry is the same map, so its size only sets the row count.
 */
private ArrayList<HashMap<String, Object>> lismap = new ArrayList<>();

private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();

private DatabaseReference Usernames = _firebase.getReference("usernames");
private ChildEventListener _Usernames_child_listener;
private Intent i = new Intent();

/**
 * initialize must run first because initializeLogic uses the views and the settings preferences it
 * assigns.
 */
@Override
protected void onCreate(Bundle _savedInstanceState) {
super.onCreate(_savedInstanceState);
setContentView(R.layout.all);
initialize();
initializeLogic();
}

/**
 * Binds views and preferences, wires the back, search and text listeners, and attaches the
 * database listener last.
 */
private void initialize() {
linear1 = (LinearLayout) findViewById(R.id.linear1);
linear2 = (LinearLayout) findViewById(R.id.linear2);
listview1 = (ListView) findViewById(R.id.listview1);
adview1 = (AdView) findViewById(R.id.adview1);
imageview2 = (ImageView) findViewById(R.id.imageview2);
textview1 = (TextView) findViewById(R.id.textview1);
edittext1 = (EditText) findViewById(R.id.edittext1);
imageview1 = (ImageView) findViewById(R.id.imageview1);
messenger = getSharedPreferences("messenger", Activity.MODE_PRIVATE);
settings = getSharedPreferences("settings", Activity.MODE_PRIVATE);

imageview2.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View _view) {
finish();
}
});

edittext1.addTextChangedListener(new TextWatcher() {
@Override
public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
String _charSeqStr = _charSeq.toString();
// searchText holds the filter text. notifyDataSetChanged re-runs getView, which hides any cells and rows
// that do not match it.
searchText = edittext1.getText().toString();
if (listview1.getAdapter() != null) {
((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
}
}
@Override
public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {

}
@Override
public void afterTextChanged(Editable _param1) {
}
});

imageview1.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View _view) {
// Closing the search clears edittext1, which fires onTextChanged with an empty string, so getView
// shows all cells again.
if (search) {
search = false;
textview1.setVisibility(View.VISIBLE);
edittext1.setText("");
edittext1.setVisibility(View.GONE);
imageview1.setImageResource(R.drawable.search_all);
// In dark mode the swapped icon is tinted white to match the dark header.
if (settings.getString("darkmode","").equals("true")) {
imageview1.setColorFilter(Color.rgb(255, 255, 255));
}
}
else {
search = true;
textview1.setVisibility(View.GONE);
edittext1.setVisibility(View.VISIBLE);
imageview1.setImageResource(R.drawable.cancel_black);
if (settings.getString("darkmode","").equals("true")) {
imageview1.setColorFilter(Color.rgb(255, 255, 255));
}
}
}
});

_Usernames_child_listener = new ChildEventListener() {
@Override
public void onChildAdded(DataSnapshot _param1, String _param2) {
GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
final String _childKey = _param1.getKey();
final HashMap<String, Object> _childValue = _param1.getValue(_ind);
// Worked example with counter starting at 2: the first child gives round(2/3)=1 and column 0%3=0,
// so key "00"; the fourth gives round(5/3)=2 and 3%3=0, so "10". The fractions cycle through .67,
// 1.0 and .33, so the rounded value rises by one every three children.
line = Math.round(counter / 3);
position = counter2 % 3;
// key is the row index followed by the column (0-2) within that row
key = String.valueOf((long)(line - 1)).concat(String.valueOf((long)(position)));
try {
// Keeps only the part of the name before the marker character. A name without it makes indexOf
// return -1 and substring throw, and a missing name throws on toString; either way the catch skips
// the entry while the counters still advance, leaving that cell blank.
map.put(key, _childValue.get("name").toString().substring(0, _childValue.get("name").toString().indexOf("\u24bb")));
}catch(Exception e) {
}
counter++;
counter2++;
// firstChild is set only in initializeLogic, so only the first child added schedules _perform. Children
// arriving later still fill the shared map but never add rows.
if (firstChild) {
firstChild = false;
_perform();
}
}
@Override
public void onChildChanged(DataSnapshot _param1, String _param2) {
GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
final String _childKey = _param1.getKey();
final HashMap<String, Object> _childValue = _param1.getValue(_ind);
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
// Firebase first replays the existing children through onChildAdded, then reports later additions.
Usernames.addChildEventListener(_Usernames_child_listener);
}

private void initializeLogic() {
lang = Locale.getDefault().getDisplayLanguage();
// The listener is already attached, but its callbacks arrive on the main thread after onCreate
// returns, so these starting values are in place before the first child.
map = new HashMap<>();
firstChild = true;
counter = 2;
counter2 = 0;
listview1.setDivider(null);
listview1.setDividerHeight(0);
edittext1.setBackgroundResource(android.R.color.transparent);
textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.BOLD);
edittext1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
edittext1.setVisibility(View.GONE);
linear2.setElevation(10);
// When the display language is "Deutsch" the layout's own texts stay; otherwise English hint and
// title are set.
if (!lang.equals("Deutsch")) {
edittext1.setHint("Search...");
textview1.setText("Choose a new contact");
}
GradientDrawable SketchUi = new GradientDrawable();
SketchUi.setColor(Color.parseColor("#ECEFF1"));
SketchUi.setCornerRadius(180);
SketchUi.setStroke(0, Color.parseColor("#000000"));
edittext1.setBackground(SketchUi);
// The ad loads only when the "ads" setting is exactly "true"; any other value, including a missing
// one, hides the view.
if (settings.getString("ads","").equals("true")) {
adview1.setVisibility(View.VISIBLE);
adview1.loadAd(new AdRequest.Builder().addTestDevice("28E73DB9764F58234677DLH6L43LL5LL6D8D").build());
}
else {
adview1.setVisibility(View.GONE);
}
// Light mode gets a white status bar with dark icons; _dark runs afterwards and repaints the bar
// when dark mode is on.
if (!settings.getString("darkmode","").equals("true")) {
getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
Window window = getWindow();
window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
window.setStatusBarColor(Color.parseColor("#FFFFFF"));
}
_dark();
}

/**
 * The cast binds before the division, so the input is truncated and then integer-divided by 4:
 * 10.9 becomes 10, then 2, before it is passed to SketchwareUtil.getDip.
 */
public float DipRound(final float _param01) {
return SketchwareUtil.getDip(getApplicationContext(),(int)_param01/4);
}

@Override
protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
super.onActivityResult(_requestCode, _resultCode, _data);
}

@Override
public void onBackPressed() {
// Finishes with a fade instead of the default transition.
finish();
overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
}

@Override
public void onDestroy() {
super.onDestroy();
_timer.cancel();
// Detaching the listener stops callbacks from writing to this finished screen's fields.
Usernames.removeEventListener(_Usernames_child_listener);
}

/**
 * The one-second delay gives more children time to arrive before counter2 is read for the row
 * count.
 */
private void _perform() {
t1 = new TimerTask() {
@Override
public void run() {
// Timer tasks run on a background thread, so the adapter work is posted to the UI thread.
runOnUiThread(new Runnable() {
@Override
public void run() {
listview1.setAdapter(new Listview1Adapter(lismap));
// Adds counter2 / 3 + 5 rows, truncated: with 7 children that is 2.33 + 5, so 7 rows, and rows
// past the last filled key show blank cells.
for(int _repeat580 = 0; _repeat580 < (int)(counter2 / 3 + 5); _repeat580++) {
lismap.add(map);
((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
}
}
});
}
};
_timer.schedule(t1, 1000);
}

/**
 * Inflates the custom toast layout, gives it a rounded white background with a blue border and
 * shows it centred vertically for the long duration.
 */
private void _toast(final String _t) {
TextString = _t;
LayoutInflater layoutInflater = getLayoutInflater();
View view =  layoutInflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.linearxyz));
TextView textView = (TextView) view.findViewById(R.id.text);
textView.setText(TextString);
textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
LinearLayout linearxyz = (LinearLayout) view.findViewById(R.id.linearxyz);
GradientDrawable gradientDrawable = new GradientDrawable();
gradientDrawable.setCornerRadius(90);
gradientDrawable.setColor(Color.parseColor("#FFFFFF"));
gradientDrawable.setStroke(5, Color.parseColor("#2196F3"));
linearxyz.setBackground(gradientDrawable);
Toast toast = new Toast(getApplicationContext());
toast.setGravity(Gravity.CENTER_VERTICAL, 0,0);
toast.setDuration(Toast.LENGTH_LONG);
toast.setView(view);
toast.show();
}

/**
 * Called before opening a chat; the language follows the same "Deutsch" check as initializeLogic.
 */
private void _firstMessageHint() {
if (lang.equals("Deutsch")) {
_toast("Schreibe eine erste Nachricht, um diesen Kontakt in deinen Kontakten anzeigen zu lassen");
}
else {
_toast("Write a first message to show this contact in your contacts");
}
}

/**
 * Acts only when dark mode is on; the light colours come from the layout and initializeLogic.
 */
private void _dark() {
if (settings.getString("darkmode","").equals("true")) {
linear2.setBackgroundColor(0xFF222e3c);
linear1.setBackgroundColor(0xFF151e24);
textview1.setTextColor(0xFFFFFFFF);
imageview2.setImageResource(R.drawable.back_white);
imageview1.setImageResource(R.drawable.ic_search_white);
// Status bar colouring needs API 21, hence the version check.
if (Build.VERSION.SDK_INT >= 21) {
Window window = getWindow();
window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
window.setStatusBarColor(Color.parseColor("#222e3c"));
}
}
}

@Deprecated
public void showMessage(String _s) {
Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
}

@Deprecated
public int getLocationX(View _v) {
// Coordinates are relative to the window, not the screen.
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

/**
 * Returns a value from _min to _max inclusive: for 1 and 6, nextInt(6) gives 0 to 5, plus 1. _max
 * must not be below _min, or the bound is not positive and nextInt throws.
 */
@Deprecated
public int getRandom(int _min, int _max) {
final Random random = new Random();
int result = random.nextInt(_max - _min + 1) + _min;
return result;
}

@Deprecated
public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
ArrayList<Double> _result = new ArrayList<Double>();
// The sparse array can hold entries whose value is false, so only true ones are copied; positions
// come back as doubles.
SparseBooleanArray _arr = _list.getCheckedItemPositions();
for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
if (_arr.valueAt(_iIdx))
_result.add((double)_arr.keyAt(_iIdx));
}
return _result;
}

@Deprecated
public float getDip(int _input){
return TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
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
 * Keeps the list reference it is given, so rows added to lismap appear after notifyDataSetChanged
 * without a new adapter.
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
LayoutInflater _inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
View _view = _v;
// A recycled row keeps its old texts, images and visibility, which is why each step below sets
// them again.
if (_view == null) {
_view = _inflater.inflate(R.layout.allcstm, null);
}

final LinearLayout linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
final LinearLayout linear3 = (LinearLayout) _view.findViewById(R.id.linear3);
final LinearLayout linear5 = (LinearLayout) _view.findViewById(R.id.linear5);
final LinearLayout linear7 = (LinearLayout) _view.findViewById(R.id.linear7);
final LinearLayout linear9 = (LinearLayout) _view.findViewById(R.id.linear9);
final ImageView imageview1 = (ImageView) _view.findViewById(R.id.imageview1);
final ImageView corn1 = (ImageView) _view.findViewById(R.id.corn1);
final ImageView corn3 = (ImageView) _view.findViewById(R.id.corn3);
final ImageView corn2 = (ImageView) _view.findViewById(R.id.corn2);
final ImageView corn4 = (ImageView) _view.findViewById(R.id.corn4);
final LinearLayout linear12 = (LinearLayout) _view.findViewById(R.id.linear12);
final TextView textview1 = (TextView) _view.findViewById(R.id.textview1);
final LinearLayout linear17 = (LinearLayout) _view.findViewById(R.id.linear17);
final ImageView imageview2 = (ImageView) _view.findViewById(R.id.imageview2);
final ImageView corn5 = (ImageView) _view.findViewById(R.id.corn5);
final ImageView corn7 = (ImageView) _view.findViewById(R.id.corn7);
final ImageView corn6 = (ImageView) _view.findViewById(R.id.corn6);
final ImageView corn8 = (ImageView) _view.findViewById(R.id.corn8);
final LinearLayout linear18 = (LinearLayout) _view.findViewById(R.id.linear18);
final TextView textview2 = (TextView) _view.findViewById(R.id.textview2);
final LinearLayout linear20 = (LinearLayout) _view.findViewById(R.id.linear20);
final ImageView imageview3 = (ImageView) _view.findViewById(R.id.imageview3);
final ImageView corn9 = (ImageView) _view.findViewById(R.id.corn9);
final ImageView corn11 = (ImageView) _view.findViewById(R.id.corn11);
final ImageView corn10 = (ImageView) _view.findViewById(R.id.corn10);
final ImageView corn12 = (ImageView) _view.findViewById(R.id.corn12);
final LinearLayout linear21 = (LinearLayout) _view.findViewById(R.id.linear21);
final TextView textview3 = (TextView) _view.findViewById(R.id.textview3);

// Any exception escaping the steps below is swallowed, so the row is still tinted and returned.
try {
textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
textview2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
textview3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
GradientDrawable SketchUi = new GradientDrawable();
SketchUi.setColor(Color.parseColor("#00FFFFFF"));
SketchUi.setCornerRadius(0);
SketchUi.setStroke(0, Color.parseColor("#9E9E9E"));
linear3.setBackground(SketchUi);
linear5.setBackground(SketchUi);
linear7.setBackground(SketchUi);
GradientDrawable SketchUi1 = new GradientDrawable();
SketchUi1.setColor(Color.parseColor("#D6000000"));
SketchUi1.setCornerRadius(180);
SketchUi1.setStroke(0, Color.parseColor("#9E9E9E"));
linear12.setBackground(SketchUi1);
linear18.setBackground(SketchUi1);
linear21.setBackground(SketchUi1);
c1 = 0;
try {
// Reading index 0 is enough because every entry is the same map. A missing key returns null,
// toString throws, and the catch blanks the cell and clears any Glide load still aimed at the
// recycled image.
textview1.setText(lismap.get(0).get(String.valueOf(_position).concat("0")).toString());
// The picture path is built from the displayed name; Glide shows the placeholder while loading and
// the fallback image if the load fails.
picUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ProfilePics%2F".concat(textview1.getText().toString().concat("?alt=media&token=YOUR_STORAGE_TOKEN"));
Glide.with(getApplicationContext()).load(Uri.parse(picUrl)).asBitmap().centerCrop().placeholder(R.drawable.time2).error(R.drawable.no_image_found).into(imageview1);
}catch (Exception e) {
textview1.setText("");
Glide.clear(imageview1);
imageview1.setImageDrawable(null);
}
try {
textview2.setText(lismap.get(0).get(String.valueOf(_position).concat("1")).toString());
picUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ProfilePics%2F".concat(textview2.getText().toString().concat("?alt=media&token=YOUR_STORAGE_TOKEN"));
Glide.with(getApplicationContext()).load(Uri.parse(picUrl)).asBitmap().centerCrop().placeholder(R.drawable.time2).error(R.drawable.no_image_found).into(imageview2);
}catch (Exception e) {
textview2.setText("");
Glide.clear(imageview2);
imageview2.setImageDrawable(null);
}
try {
textview3.setText(lismap.get(0).get(String.valueOf(_position).concat("2")).toString());
picUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ProfilePics%2F".concat(textview3.getText().toString().concat("?alt=media&token=YOUR_STORAGE_TOKEN"));
Glide.with(getApplicationContext()).load(Uri.parse(picUrl)).asBitmap().centerCrop().placeholder(R.drawable.time2).error(R.drawable.no_image_found).into(imageview3);
}catch (Exception e) {
textview3.setText("");
Glide.clear(imageview3);
imageview3.setImageDrawable(null);
}
linear3.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View _view) {
_firstMessageHint();
// commit writes synchronously, so the name is stored before Messenger2Activity starts; finish then
// removes this screen from the back stack.
messenger.edit().putString("name", textview1.getText().toString()).commit();
i.setClass(getApplicationContext(), Messenger2Activity.class);
startActivity(i);
overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
finish();
}
});
linear5.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View _view) {
_firstMessageHint();
messenger.edit().putString("name", textview2.getText().toString()).commit();
i.setClass(getApplicationContext(), Messenger2Activity.class);
startActivity(i);
overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
finish();
}
});
linear7.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View _view) {
_firstMessageHint();
messenger.edit().putString("name", textview3.getText().toString()).commit();
i.setClass(getApplicationContext(), Messenger2Activity.class);
startActivity(i);
overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
finish();
}
});
// Matching is a case-insensitive substring test; a failing cell is hidden, and the whole row only
// when all three fail. Blank cells cannot contain non-empty search text, so they are hidden while
// searching.
if (!searchText.equals("")) {
if (!textview1.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
linear3.setVisibility(View.GONE);
}
else {
linear3.setVisibility(View.VISIBLE);
}
if (!textview2.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
linear5.setVisibility(View.GONE);
}
else {
linear5.setVisibility(View.VISIBLE);
}
if (!textview3.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
linear7.setVisibility(View.GONE);
}
else {
linear7.setVisibility(View.VISIBLE);
}
if (!textview1.getText().toString().toUpperCase().contains(searchText.toUpperCase()) && !textview2.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
if (!textview3.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
linear1.setVisibility(View.GONE);
}
else {
linear1.setVisibility(View.VISIBLE);
}
}
else {
linear1.setVisibility(View.VISIBLE);
}
}
else {
linear1.setVisibility(View.VISIBLE);
linear3.setVisibility(View.VISIBLE);
linear5.setVisibility(View.VISIBLE);
linear7.setVisibility(View.VISIBLE);
}
} catch(Exception e) {
}
// Tints are reset to light grey on every call because rows are recycled, then overwritten in dark
// mode.
corn1.setColorFilter(Color.rgb(236, 239, 241));
corn2.setColorFilter(Color.rgb(236, 239, 241));
corn3.setColorFilter(Color.rgb(236, 239, 241));
corn4.setColorFilter(Color.rgb(236, 239, 241));
corn5.setColorFilter(Color.rgb(236, 239, 241));
corn6.setColorFilter(Color.rgb(236, 239, 241));
corn7.setColorFilter(Color.rgb(236, 239, 241));
corn8.setColorFilter(Color.rgb(236, 239, 241));
corn9.setColorFilter(Color.rgb(236, 239, 241));
corn10.setColorFilter(Color.rgb(236, 239, 241));
corn11.setColorFilter(Color.rgb(236, 239, 241));
corn12.setColorFilter(Color.rgb(236, 239, 241));
if (settings.getString("darkmode","").equals("true")) {
// The dark tint equals the 0xFF151e24 background that _dark gives linear1.
corn1.setColorFilter(Color.rgb(21, 30, 36));
corn2.setColorFilter(Color.rgb(21, 30, 36));
corn3.setColorFilter(Color.rgb(21, 30, 36));
corn4.setColorFilter(Color.rgb(21, 30, 36));
corn5.setColorFilter(Color.rgb(21, 30, 36));
corn6.setColorFilter(Color.rgb(21, 30, 36));
corn7.setColorFilter(Color.rgb(21, 30, 36));
corn8.setColorFilter(Color.rgb(21, 30, 36));
corn9.setColorFilter(Color.rgb(21, 30, 36));
corn10.setColorFilter(Color.rgb(21, 30, 36));
corn11.setColorFilter(Color.rgb(21, 30, 36));
corn12.setColorFilter(Color.rgb(21, 30, 36));
}
return _view;
}
}

}
