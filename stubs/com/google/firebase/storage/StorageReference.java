/*
 * Stand-in for the Firebase Storage client: a path in the bucket that FirebaseStorage keeps.
 */
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;

public class StorageReference {

	private final FirebaseStorage storage;
	private final String path;

	StorageReference(FirebaseStorage storage, String path) {
		this.storage = storage;
		this.path = path;
	}

	public StorageReference child(String name) {
		return new StorageReference(storage, path + "/" + name);
	}

	/** Keeps the bytes of the file that the file URI names under this path. */
	public UploadTask putFile(Uri uri) {
		return new UploadTask(storage, path, uri);
	}

	/** Writes the bytes kept under this path to the file. */
	public FileDownloadTask getFile(File file) {
		return new FileDownloadTask(storage, path, file);
	}
}
