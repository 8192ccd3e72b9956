/*
 * Stand-in for the Firebase Storage client (a server that can't be had here). It keeps each
 * uploaded object's bytes in memory for the running process, under its path in one bucket whose
 * URLs start with gs://stash/.
 */
package com.google.firebase.storage;

import java.util.HashMap;
import java.util.Map;

public class FirebaseStorage {

	static final String BUCKET = "gs://stash/";

	private static FirebaseStorage instance;

	final Map<String, byte[]> objects = new HashMap<>();

	public static synchronized FirebaseStorage getInstance() {
		if (instance == null) {
			instance = new FirebaseStorage();
		}
		return instance;
	}

	public StorageReference getReference(String path) {
		return new StorageReference(this, path);
	}

	/** Finds the object that a download URL names again. */
	public StorageReference getReferenceFromUrl(String url) {
		if (!url.startsWith(BUCKET)) {
			throw new IllegalArgumentException("The storage Uri could not be parsed.");
		}
		return new StorageReference(this, url.substring(BUCKET.length()));
	}
}
