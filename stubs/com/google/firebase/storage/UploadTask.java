/*
 * Stand-in for the Firebase Storage client: reads a file URI's bytes and keeps them under a path.
 */
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;
import java.nio.file.Files;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

	private final Uri uri;

	UploadTask(FirebaseStorage storage, String path, Uri uri) {
		super(storage, path);
		this.uri = uri;
	}

	@Override
	long transfer() throws Exception {
		byte[] bytes = Files.readAllBytes(new File(uri.getPath()).toPath());
		storage.objects.put(path, bytes);
		return bytes.length;
	}

	@Override
	TaskSnapshot snapshot(long transferred, long total) {
		return new TaskSnapshot(transferred, total);
	}

	public class TaskSnapshot extends SnapshotBase {

		TaskSnapshot(long transferred, long total) {
			super(transferred, total);
		}

		/** Names the path, so that FirebaseStorage.getReferenceFromUrl finds the object again. */
		public Uri getDownloadUrl() {
			return Uri.parse(FirebaseStorage.BUCKET + path);
		}
	}
}
