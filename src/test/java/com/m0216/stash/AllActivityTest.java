/*
 * Drives AllActivity, the contact grid, under Robolectric against eight "usernames" entries seeded
 * before each test. The tests check how names fill rows of three, how row pictures change while
 * loading, and how the search toggle hides cells and rows. They also check what blank padding rows
 * hold, what tapping a contact starts, and when the ad banner loads. Timed work is moved on with
 * Offline.run between steps, and each check reads the rendered child views of the list.
 */
package com.m0216.stash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AllActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void writeUsers() {
		Offline.glide(context);
		String[] names = {"Anna\u24bbpw1", "Bert\u24bbpw2", "NoMarker", "Dana\u24bbpw4", "Emil\u24bbpw5", "Finn\u24bbpw6", "Gina\u24bbpw7", "Hugo\u24bbpw8"};
		for (int i = 0; i < names.length; i++) {
			// Keys u0 to u7 sort in array order, which the row assertions follow.
			FirebaseDatabase.getInstance().getReference("usernames").child("u" + i).updateChildren(Collections.<String, Object>singletonMap("name", names[i]));
		}
	}

	private AllActivity start() {
		AllActivity activity = Robolectric.buildActivity(AllActivity.class).setup().get();
		// Gives the activity 1300 ms of timed work so the user list has arrived before any
		// assertion.
		Offline.run(1300);
		return activity;
	}

	/**
	 * Reads the text of one cell, by view id, in the given visible row.
	 */
	private static String cell(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	/**
	 * Returns the drawable resource id that an ImageView's drawable was created from, read through
	 * Robolectric's shadow.
	 */
	private static int drawable(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void contactsStandThreeToARowWithPictures() {
		AllActivity activity = start();
		ListView list = activity.findViewById(R.id.listview1);
		// With integer division, 8 / 3 + 5 is 2 + 5 = 7 rows.
		assertEquals(8 / 3 + 5, list.getAdapter().getCount());
		assertEquals("Anna", cell(list, 0, R.id.textview1));
		assertEquals("Bert", cell(list, 0, R.id.textview2));
		// "NoMarker" takes the third slot of row 0 but shows no name.
		assertEquals("", cell(list, 0, R.id.textview3));
		assertEquals("Dana", cell(list, 1, R.id.textview1));
		assertEquals("Emil", cell(list, 1, R.id.textview2));
		// A view made fresh from the adapter shows the time2 placeholder while its picture loads.
		// After 500 ms the visible row shows no_image_found, since no picture was stored for Anna.
		View fresh = list.getAdapter().getView(0, null, list);
		assertEquals(R.drawable.time2, drawable(fresh, R.id.imageview1));
		Offline.run(500);
		assertEquals(R.drawable.no_image_found, drawable(list.getChildAt(0), R.id.imageview1));
	}

	@Test
	public void searchHidesCellsAndRowsWithoutTheText() {
		AllActivity activity = start();
		ListView list = activity.findViewById(R.id.listview1);
		// imageview1 toggles search: the title hides, the field shows and the icon turns into the
		// cancel icon.
		activity.findViewById(R.id.imageview1).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.textview1).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.edittext1).getVisibility());
		assertEquals(R.drawable.cancel_black, drawable(activity.getWindow().getDecorView(), R.id.imageview1));
		((TextView) activity.findViewById(R.id.edittext1)).setText("EM");
		Offline.run(100);
		assertEquals(View.GONE, list.getChildAt(0).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(1).getVisibility());
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.linear3).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.linear5).getVisibility());
		assertEquals(View.GONE, list.getChildAt(2).getVisibility());
		((TextView) activity.findViewById(R.id.edittext1)).setText("");
		Offline.run(100);
		assertEquals(View.VISIBLE, list.getChildAt(0).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.linear3).getVisibility());
		// A second click leaves search mode and restores the title and the search icon.
		activity.findViewById(R.id.imageview1).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.textview1).getVisibility());
		assertEquals(R.drawable.search_all, drawable(activity.getWindow().getDecorView(), R.id.imageview1));
	}

	@Test
	public void cancellingTheSearchShowsEveryContactAgain() {
		AllActivity activity = start();
		ListView list = activity.findViewById(R.id.listview1);
		activity.findViewById(R.id.imageview1).performClick();
		((TextView) activity.findViewById(R.id.edittext1)).setText("zz");
		Offline.run(100);
		assertEquals(View.GONE, list.getChildAt(0).getVisibility());
		// Cancelling while text is still in the field must show every row and cell again rather
		// than keep the filter.
		activity.findViewById(R.id.imageview1).performClick();
		Offline.run(100);
		assertEquals(View.VISIBLE, list.getChildAt(0).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.linear5).getVisibility());
	}

	@Test
	public void blankCellsShowNoNameOrPictureAfterScrolling() {
		ListView list = start().findViewById(R.id.listview1);
		// Scrolls by a third of the list height at a time until the last row is on screen, then
		// waits 500 ms for pending picture loads.
		while (list.getLastVisiblePosition() < list.getCount() - 1) {
			list.scrollListBy(list.getHeight() / 3);
		}
		Offline.run(500);
		// From row 3 on, the rows lie past all eight entries, so every cell must be empty and hold
		// no drawable, even when its views are reused from named rows.
		assertTrue(list.getFirstVisiblePosition() >= 3);
		for (int row = 0; row < list.getChildCount(); row++) {
			for (int id : new int[] {R.id.textview1, R.id.textview2, R.id.textview3}) {
				assertEquals("", cell(list, row, id));
			}
			for (int id : new int[] {R.id.imageview1, R.id.imageview2, R.id.imageview3}) {
				assertNull(((ImageView) list.getChildAt(row).findViewById(id)).getDrawable());
			}
		}
	}

	@Test
	public void pickingAContactOpensTheChat() {
		AllActivity activity = start();
		ListView list = activity.findViewById(R.id.listview1);
		// linear5 of row 1 is Emil's cell. Tapping it shows a hint toast, stores the name for the
		// chat, starts Messenger2Activity and finishes this screen.
		list.getChildAt(1).findViewById(R.id.linear5).performClick();
		assertEquals("Write a first message to show this contact in your contacts", Offline.toast());
		assertEquals("Emil", context.getSharedPreferences("messenger", Context.MODE_PRIVATE).getString("name", ""));
		assertEquals(Messenger2Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void adsShowOnlyWhenEnabled() {
		AdView ad = start().findViewById(R.id.adview1);
		// Without the "ads" setting the banner stays hidden and never starts loading.
		assertEquals(View.GONE, ad.getVisibility());
		assertFalse(ad.isLoading());
		// The setting is checked with a second, freshly started activity.
		context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("ads", "true").commit();
		ad = start().findViewById(R.id.adview1);
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertTrue(ad.isLoading());
	}
}
