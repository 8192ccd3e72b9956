/*
 * Checks Messenger2Activity's file messages end to end under Robolectric. The first test picks
 * files through the attach button and the PickerProvider below, covering the size limit, the
 * upload progress dialog and the message that carries the file's storage URL. The second test
 * seeds stored files and file messages, then taps rows to download them. It checks the saved full
 * copy, the shrunken copy for images, the path toast for other files and the error for a missing
 * object.
 */
package com.m0216.stash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.storage.FirebaseStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ChatFilesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** A picker's provider: content://picker/NAME gives the path of NAME in the cache folder. */
	public static class PickerProvider extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor has exactly the requested columns and one row whose first value is the
			// path. A query for the single "_data" column, as FileUtil.convertUriToFilePath makes,
			// therefore gets the path there.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] {new File(getContext().getCacheDir(), uri.getLastPathSegment()).getPath()});
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void signIn() {
		Offline.glide(context);
		// The signed-in user is "Max", and INFO "DONE" keeps the one-time tip dialog from opening,
		// as Messenger2ActivityTest shows.
		context.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("username", "Max").commit();
		context.getSharedPreferences("messenger", Context.MODE_PRIVATE).edit().putString("INFO", "DONE").commit();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * The chat partner comes from "name" in the "messenger" preferences, so it is set before the
	 * activity is built. The 300 ms that follow let the chat load.
	 */
	private Messenger2Activity open(String contact) {
		context.getSharedPreferences("messenger", Context.MODE_PRIVATE).edit().putString("name", contact).commit();
		Messenger2Activity activity = Robolectric.buildActivity(Messenger2Activity.class).setup().get();
		Offline.run(300);
		return activity;
	}

	/**
	 * Writes a blank width-by-height PNG into the cache folder, the same folder PickerProvider
	 * resolves names in.
	 */
	private File image(String name, int width, int height) throws Exception {
		File file = new File(context.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/**
	 * Taps the attach icon, checks that a GET_CONTENT picker was requested for a result, and
	 * answers it with RESULT_OK and the given URI, as if the user had chosen that file.
	 */
	private static void pick(Messenger2Activity activity, Uri uri) {
		activity.findViewById(R.id.imageview4).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	@Test
	public void sendFileUploadsAndSendsItsUrl() throws Exception {
		// A prior message at index 00000 means sends are accepted and the upload is expected at
		// index 00001.
		Messenger2ActivityTest.message("Max Vera", "00000", "Vera", "Schick mal", "");
		Messenger2Activity activity = open("Vera");
		TextView field = activity.findViewById(R.id.edittext1);
		// The attach icon shows only while the text field is empty.
		field.setText("x");
		assertEquals(View.GONE, activity.findViewById(R.id.imageview4).getVisibility());
		field.setText("");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imageview4).getVisibility());

		File big = new File(context.getCacheDir(), "gross.bin");
		try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
			// A file of 9000000 bytes is already rejected with the 9MB toast.
			file.setLength(9000000);
		}
		pick(activity, Uri.fromFile(big));
		Offline.run(300);
		assertEquals("File is greater than 9MB", Offline.toast());

		image("bild.png", 60, 40);
		// Registers PickerProvider under authority "picker" before the content URI is used.
		Robolectric.setupContentProvider(PickerProvider.class, "picker");
		pick(activity, Uri.parse("content://picker/bild.png"));
		Offline.run(100);
		// The progress dialog is grabbed while the upload runs and checked after it ends, when it
		// must read "100%" and be closed.
		Dialog progress = ShadowDialog.getLatestDialog();
		Offline.run(500);
		assertEquals("100%", ((TextView) progress.findViewById(R.id.textview1)).getText().toString());
		assertFalse(progress.isShowing());
		assertEquals("Uploaded successfully", Offline.toast());
		// The sent key adds the sender after the index. The text is the file name, and the URL
		// field holds the storage address of the object under "messengee".
		HashMap<String, Object> sent = Messenger2ActivityTest.children("messenger").get("Max Vera 00001 Max");
		assertEquals("bild.png", sent.get("Max Vera_text"));
		assertEquals("gs://stash/messengee/bild.png", sent.get("Max Vera_URL"));
		// Only the image was sent and the oversized file sent nothing, so no 00002 key exists.
		assertTrue(Messenger2ActivityTest.children("messenger").keySet().stream().noneMatch(k -> k.startsWith("Max Vera 00002")));
	}

	@Test
	public void downloadFileKeepsCopyAndShowsIt() throws Exception {
		File source = image("foto.png", 500, 250);
		// Uploads an image and a text file to "messengee" before any message points at them.
		// weg.png is never uploaded.
		FirebaseStorage.getInstance().getReference("messengee").child("foto.png").putFile(Uri.fromFile(source));
		File notes = new File(context.getCacheDir(), "notes.txt");
		Files.write(notes.toPath(), "Liste".getBytes("UTF-8"));
		FirebaseStorage.getInstance().getReference("messengee").child("notes.txt").putFile(Uri.fromFile(notes));
		Offline.run(0);
		Messenger2ActivityTest.message("Max Wim", "00000", "Wim", "foto.png", "gs://stash/messengee/foto.png");
		Messenger2ActivityTest.message("Max Wim", "00001", "Wim", "notes.txt", "gs://stash/messengee/notes.txt");
		Messenger2ActivityTest.message("Max Wim", "00002", "Wim", "weg.png", "gs://stash/messengee/weg.png");
		ListView list = open("Wim").findViewById(R.id.listview1);
		ImageView icon = list.getChildAt(0).findViewById(R.id.imageview6);
		// Before download, the file row shows the file2 icon.
		assertEquals(R.drawable.file2, shadowOf(icon.getDrawable()).getCreatedFromResId());

		list.getChildAt(0).performClick();
		Offline.run(500);
		// source.length() / 1000000 truncates to whole megabytes, the unit the toast is expected
		// to count in.
		assertEquals(source.length() / 1000000 + "MB successfully downloaded", Offline.toast());
		String media = FileUtil.getExternalStorageDir() + "/Stash/";
		// The full copy in Stash/MessengerMedia must match the stored file byte for byte.
		assertTrue(java.util.Arrays.equals(Files.readAllBytes(source.toPath()), Files.readAllBytes(new File(media + "MessengerMedia/foto.png").toPath())));
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(media + "MessengerMediaCompressed/foto.png", bounds);
		// The copy in MessengerMediaCompressed has its longer side cut to 400. The 500x250 image
		// scaled by 0.8 gives 400x200, which is what resizeBitmapFileRetainRatio yields with _max
		// 400.
		assertEquals(400, bounds.outWidth);
		assertEquals(200, bounds.outHeight);
		View row = list.getChildAt(0);
		// After download the row shows its picture area and the file icon. Tapping it again opens
		// a dialog that holds the image.
		assertEquals(View.VISIBLE, row.findViewById(R.id.linear_img).getVisibility());
		assertEquals(R.drawable.file, shadowOf(((ImageView) row.findViewById(R.id.imageview6)).getDrawable()).getCreatedFromResId());
		row.performClick();
		assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.imageview1)).getDrawable());

		// The first tap on the text file downloads it. The second finds it saved and only tells
		// where it is.
		list.getChildAt(1).performClick();
		Offline.run(500);
		list.getChildAt(1).performClick();
		assertEquals("File can be found in the following path:\n\n" + media + "MessengerMedia/notes.txt", Offline.toast());

		// weg.png was never uploaded, so the download fails and the storage error text comes up as
		// a toast.
		list.getChildAt(2).performClick();
		Offline.run(300);
		assertEquals("Object does not exist at location.", Offline.toast());
	}
}
