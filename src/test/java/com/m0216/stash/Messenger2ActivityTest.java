/*
 * Tests Messenger2Activity, the chat screen, against a Firebase Realtime Database that is read
 * back through a child listener. Messages live under "messenger" with keys made of the chat key
 * and a five-digit index, followed by the sender's name for messages the activity sends. Every
 * field inside a message is prefixed with the chat key. Each test seeds messages with message,
 * opens the chat through the "name" preference and moves timed work on with Offline.run. The tests
 * cover opening rules, send checks, listing, quotes, online status, saving and leaving.
 */
package com.m0216.stash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Messenger2ActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * These are the preferences the activity reads for the contact ("name") and the tip flag
	 * ("INFO"), and where it stores message counts.
	 */
	private final SharedPreferences messenger = context.getSharedPreferences("messenger", Context.MODE_PRIVATE);

	/**
	 * Each test signs in as "Max" and marks the tip as seen, so only a test that clears INFO gets
	 * the dialog.
	 */
	@Before
	public void signIn() {
		Offline.glide(context);
		context.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("username", "Max").commit();
		messenger.edit().putString("INFO", "DONE").commit();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * Writes the contact before building, since the activity reads it during start-up. The 300 ms
	 * after that let seeded messages arrive.
	 */
	private Messenger2Activity open(String contact) {
		messenger.edit().putString("name", contact).commit();
		Messenger2Activity activity = Robolectric.buildActivity(Messenger2Activity.class).setup().get();
		Offline.run(300);
		return activity;
	}

	/**
	 * Seeds one message the way the chat stores it: child "key index" under "messenger", with
	 * fields prefixed by the chat key. The time is fixed, and its clock part after the comma,
	 * 09:41, is what the list shows.
	 */
	static void message(String key, String index, String name, String text, String url) {
		Map<String, Object> values = new HashMap<>();
		values.put(key + "_name", name);
		values.put(key + "_text", text);
		values.put(key + "_time", "18.12.2026, 09:41");
		values.put(key + "_URL", url);
		FirebaseDatabase.getInstance().getReference("messenger").child(key + " " + index).updateChildren(values);
	}

	/** The children of a database location, as a client reads them. */
	static Map<String, HashMap<String, Object>> children(String path) {
		final Map<String, HashMap<String, Object>> children = new LinkedHashMap<>();
		DatabaseReference reference = FirebaseDatabase.getInstance().getReference(path);
		ChildEventListener listener = reference.addChildEventListener(new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot snapshot, String previous) {
				children.put(snapshot.getKey(), snapshot.getValue(new GenericTypeIndicator<HashMap<String, Object>>() {}));
			}

			@Override
			public void onChildChanged(DataSnapshot snapshot, String previous) {
			}

			@Override
			public void onChildRemoved(DataSnapshot snapshot) {
			}

			@Override
			public void onChildMoved(DataSnapshot snapshot, String previous) {
			}

			@Override
			public void onCancelled(DatabaseError error) {
			}
		});
		Offline.run(0);
		reference.removeEventListener(listener);
		return children;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void openShowsNameAndTipOnceAndRefusesEmptyOrOwnName() {
		// Clearing INFO makes this the first visit, so the tip dialog opens.
		messenger.edit().putString("INFO", "").commit();
		Messenger2Activity activity = open("Lena");
		assertEquals("Lena", text(activity.getWindow().getDecorView(), R.id.textview1));
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		// button2 closes the tip and stores "DONE". A second open then creates no new dialog, so
		// the latest dialog is still this one.
		tip.findViewById(R.id.button2).performClick();
		assertFalse(tip.isShowing());
		assertEquals("DONE", messenger.getString("INFO", ""));
		open("Lena");
		assertEquals(tip, ShadowDialog.getLatestDialog());

		// An empty contact and the user's own name both end the activity with a toast instead of
		// opening a chat.
		assertTrue(open("").isFinishing());
		assertEquals("Error. Please try again later", Offline.toast());
		assertTrue(open("Max").isFinishing());
		assertEquals("You can't write to yourself", Offline.toast());
	}

	@Test
	public void sendStoresNumberedMessageAfterChecks() {
		messenger.edit().putString("name", "Olga").commit();
		// The activity is built by hand and given no Offline.run, so no chat data has arrived when
		// the first send is tried.
		Messenger2Activity activity = Robolectric.buildActivity(Messenger2Activity.class).create().start().postCreate(null).resume().get();
		TextView field = activity.findViewById(R.id.edittext1);
		field.setText("too early");
		activity.findViewById(R.id.imageview2).performClick();
		assertEquals("Data not loaded", Offline.toast());
		// Seeding a message and running 300 ms loads the chat, so later sends pass that check.
		message("Max Olga", "00000", "Olga", "Hi Max", "");
		Offline.run(300);

		StringBuilder longText = new StringBuilder();
		// 801 characters is one over the 800 limit named in the toast.
		for (int i = 0; i < 801; i++) {
			longText.append('x');
		}
		field.setText(longText);
		activity.findViewById(R.id.imageview2).performClick();
		assertEquals("Text cannot be longer than 800 characters", Offline.toast());
		// "a" followed by 21 times "\na" has 21 line breaks, one over the 20 allowed.
		StringBuilder lines = new StringBuilder("a");
		for (int i = 0; i < 21; i++) {
			lines.append("\na");
		}
		field.setText(lines);
		activity.findViewById(R.id.imageview2).performClick();
		assertEquals("Text contains more than 20 enters", Offline.toast());
		// An empty field sends nothing, so only the seeded message remains.
		field.setText("");
		activity.findViewById(R.id.imageview2).performClick();
		assertEquals(1, children("messenger").keySet().stream().filter(k -> k.startsWith("Max Olga")).count());

		// A valid send clears the field and stores index 00001 after the seeded 00000, with the
		// sender appended to the key and an empty URL for plain text.
		field.setText("Hallo Olga");
		activity.findViewById(R.id.imageview2).performClick();
		assertEquals("", field.getText().toString());
		HashMap<String, Object> sent = children("messenger").get("Max Olga 00001 Max");
		assertEquals("Max", sent.get("Max Olga_name"));
		assertEquals("Hallo Olga", sent.get("Max Olga_text"));
		assertEquals("", sent.get("Max Olga_URL"));
		// The stored time is the current clock in the pattern "dd.MM.yyy, HH:mm", which the test
		// formats the same way.
		assertEquals(new SimpleDateFormat("dd.MM.yyy, HH:mm").format(Calendar.getInstance().getTime()), sent.get("Max Olga_time"));
		Offline.run(100);
		// After 100 ms the listener has delivered the new message, so the list holds both.
		assertEquals(2, ((ListView) activity.findViewById(R.id.listview1)).getAdapter().getCount());
	}

	@Test
	public void receiveListsThisChatOnlyWithTimeAndSides() {
		// Only keys of "Max Paul" belong to this chat. "Anna Paul" involves the same contact but
		// must not be listed.
		message("Max Paul", "00000", "Paul", "Hallo Max", "");
		message("Max Paul", "00001", "Max", "Hallo Paul", "");
		message("Anna Paul", "00000", "Paul", "Hallo Anna", "");
		ListView list = open("Paul").findViewById(R.id.listview1);
		assertEquals(2, list.getAdapter().getCount());
		// A message from the contact hides linear2, which own messages show, and hides the sender
		// name. It shows only the clock part of the time.
		View theirs = list.getChildAt(0);
		assertEquals("Hallo Max", text(theirs, R.id.textview2));
		assertEquals("09:41", text(theirs, R.id.textview3));
		assertEquals(View.GONE, theirs.findViewById(R.id.linear2).getVisibility());
		assertEquals(View.GONE, theirs.findViewById(R.id.textview1).getVisibility());
		// An own message shows linear2 and hides linear4.
		View mine = list.getChildAt(1);
		assertEquals("Hallo Paul", text(mine, R.id.textview2));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.linear2).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.linear4).getVisibility());
	}

	@Test
	public void groupListsSenderNamesWithoutAvatar() {
		// In "Stash Group" the avatar and the status line are hidden, and each row shows its
		// sender's name. A normal chat opened next shows the avatar again.
		message("Stash Group", "00000", "Paula", "Hallo alle", "");
		Messenger2Activity activity = open("Stash Group");
		assertEquals(View.GONE, activity.findViewById(R.id.imageview1).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.textview4).getVisibility());
		View row = ((ListView) activity.findViewById(R.id.listview1)).getChildAt(0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.textview1).getVisibility());
		assertEquals("Paula", text(row, R.id.textview1));
		assertEquals(View.VISIBLE, open("Paula").findViewById(R.id.imageview1).getVisibility());
	}

	@Test
	public void messagesSentAtTheSameTimeAreBothKept() {
		// Message 00001 is written after the chat opened but before any Offline.run, so "Ja" is
		// sent before the listener can have delivered it. The send must still not overwrite it,
		// which leaves three keys.
		message("Max Yara", "00000", "Yara", "Hallo", "");
		Messenger2Activity activity = open("Yara");
		message("Max Yara", "00001", "Yara", "Bist du da?", "");
		((TextView) activity.findViewById(R.id.edittext1)).setText("Ja");
		activity.findViewById(R.id.imageview2).performClick();
		assertEquals(3, children("messenger").keySet().stream().filter(k -> k.startsWith("Max Yara")).count());
		Offline.run(100);
		assertEquals(3, ((ListView) activity.findViewById(R.id.listview1)).getAdapter().getCount());
	}

	@Test
	public void messagesKeepArrivingAfterThePermissionAnswer() {
		// The permissions start out denied. The test then hands the activity a granted answer for
		// request code 1000 (0 is PERMISSION_GRANTED), and messages must keep arriving after that
		// answer.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		message("Max Willi", "00000", "Willi", "Hallo", "");
		Messenger2Activity activity = open("Willi");
		activity.onRequestPermissionsResult(1000, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {0, 0});
		message("Max Willi", "00001", "Willi", "Noch da?", "");
		Offline.run(100);
		ListView list = activity.findViewById(R.id.listview1);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Noch da?", ((HashMap<?, ?>) list.getAdapter().getItem(1)).get("Max Willi_text"));
	}

	@Test
	public void leftChatHearsNoMoreMessages() {
		message("Max Xaver", "00000", "Xaver", "Hallo", "");
		messenger.edit().putString("name", "Xaver").commit();
		// Back, pause, stop and destroy end the chat. A message written afterwards must not reach
		// the list kept from before, which stays at one entry.
		ActivityController<Messenger2Activity> chat = Robolectric.buildActivity(Messenger2Activity.class).setup();
		Offline.run(300);
		ListView list = chat.get().findViewById(R.id.listview1);
		chat.get().onBackPressed();
		chat.pause().stop().destroy();
		message("Max Xaver", "00001", "Xaver", "Noch da?", "");
		Offline.run(100);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void quoteFillsBarAndTravelsWithNextMessage() {
		message("Max Quinn", "00000", "Quinn", "Kommst du?", "");
		Messenger2Activity activity = open("Quinn");
		ListView list = activity.findViewById(R.id.listview1);
		// Tapping a message's text fills the quote bar linear_ans with its sender and text.
		list.getChildAt(0).findViewById(R.id.textview2).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_ans).getVisibility());
		assertEquals("Quinn", text(activity.findViewById(R.id.linear_ans), R.id.textview3));
		assertEquals("Kommst du?", text(activity.findViewById(R.id.linear_ans), R.id.textview2));
		((TextView) activity.findViewById(R.id.edittext1)).setText("Ja");
		activity.findViewById(R.id.imageview2).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.linear_ans).getVisibility());
		// The quote travels as the extra fields _ans_name and _ans_message, and the bar closes on
		// sending. The new row then shows the quote in linear_ans2.
		HashMap<String, Object> sent = children("messenger").get("Max Quinn 00001 Max");
		assertEquals("Quinn", sent.get("Max Quinn_ans_name"));
		assertEquals("Kommst du?", sent.get("Max Quinn_ans_message"));
		Offline.run(100);
		View row = list.getChildAt(1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.linear_ans2).getVisibility());
		assertEquals("Kommst du?", text(row, R.id.textview5));

		// A long press fills the bar too. imageview5 clears it, so the following message carries
		// no quote fields.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_ans).getVisibility());
		activity.findViewById(R.id.imageview5).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.linear_ans).getVisibility());
		((TextView) activity.findViewById(R.id.edittext1)).setText("Gut");
		activity.findViewById(R.id.imageview2).performClick();
		assertNull(children("messenger").get("Max Quinn 00002 Max").get("Max Quinn_ans_name"));
	}

	@Test
	public void onlineStatusWrittenAndShown() {
		// Current time in "dd.MM., HH:mm": the activity writes it for the user, and a contact
		// entry equal to it reads as online.
		String now = new SimpleDateFormat("dd.MM., HH:mm").format(Calendar.getInstance().getTime());
		// Entries sit at online/NAME in a field named after that user.
		FirebaseDatabase.getInstance().getReference("online").child("Rita").updateChildren(java.util.Collections.<String, Object>singletonMap("Rita", now));
		FirebaseDatabase.getInstance().getReference("online").child("Sven").updateChildren(java.util.Collections.<String, Object>singletonMap("Sven", "01.01., 10:00"));
		Messenger2Activity activity = open("Rita");
		Offline.run(1000);
		// Opening a chat records the user's own time under online/Max.
		assertEquals(now, children("online").get("Max").get("Max"));
		TextView status = activity.findViewById(R.id.textview4);
		assertEquals("• Online", status.getText().toString());
		// Online shows in 0xFF4CAF50. An older entry shows "last seen:" with its time, in
		// 0xFF607D8B.
		assertEquals(0xFF4CAF50, status.getCurrentTextColor());
		status = open("Sven").findViewById(R.id.textview4);
		Offline.run(1000);
		assertEquals("last seen: 01.01., 10:00", status.getText().toString());
		assertEquals(0xFF607D8B, status.getCurrentTextColor());
	}

	@Test
	public void statusLineShowsOnceTheContactsEntryArrives() {
		// With no entry for Tim, the status line stays hidden after 1000 ms.
		TextView status = open("Tim").findViewById(R.id.textview4);
		Offline.run(1000);
		assertEquals(View.GONE, status.getVisibility());
		// An entry written later shows within 1100 ms, so a late entry still reaches a chat that
		// is already open.
		FirebaseDatabase.getInstance().getReference("online").child("Tim").updateChildren(java.util.Collections.<String, Object>singletonMap("Tim", "02.02., 11:00"));
		Offline.run(1100);
		assertEquals(View.VISIBLE, status.getVisibility());
		assertEquals("last seen: 02.02., 11:00", status.getText().toString());
	}

	@Test
	public void saveWritesChatAsJson() throws Exception {
		message("Max Tina", "00000", "Tina", "Speicher mich", "");
		Messenger2Activity activity = open("Tina");
		// imageview6 saves the loaded message maps as a JSON array to Stash/chats/CONTACT.txt on
		// external storage.
		activity.findViewById(R.id.imageview6).performClick();
		Offline.run(300);
		String json = new String(Files.readAllBytes(new File(FileUtil.getExternalStorageDir(), "Stash/chats/Tina.txt").toPath()), "UTF-8");
		// The JSON is passed as the assertion message so that a failure shows the file's content.
		assertTrue(json, json.startsWith("[{") && json.contains("\"Max Tina_text\":\"Speicher mich\""));
		assertEquals("Saved chat to Stash folder", Offline.toast());
	}

	@Test
	public void leavingStoresMessageCount() {
		message("Max Uwe", "00000", "Uwe", "Eins", "");
		message("Max Uwe", "00001", "Uwe", "Zwei", "");
		Messenger2Activity activity = open("Uwe");
		// Back stores the number of loaded messages as a string under "ANZ.ALT" plus the contact
		// name, here "2" for Uwe, then closes the chat.
		activity.onBackPressed();
		assertEquals("2", messenger.getString("ANZ.ALTUwe", ""));
		assertTrue(activity.isFinishing());
	}
}
