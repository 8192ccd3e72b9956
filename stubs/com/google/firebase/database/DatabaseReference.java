/*
 * Stand-in for the Firebase Realtime Database client: a location in the in-memory tree that
 * FirebaseDatabase keeps.
 */
package com.google.firebase.database;

import java.util.Map;

public class DatabaseReference {

	private final FirebaseDatabase database;
	private final String path;

	DatabaseReference(FirebaseDatabase database, String path) {
		this.database = database;
		this.path = path;
	}

	public DatabaseReference child(String name) {
		return new DatabaseReference(database, path + "/" + name);
	}

	/** Sets each given child of this location, keeping the others. */
	public void updateChildren(Map<String, Object> values) {
		database.update(path, values);
	}

	/** Hears onChildAdded once for each child already here, then each change. */
	public ChildEventListener addChildEventListener(ChildEventListener listener) {
		database.listen(path, listener);
		return listener;
	}

	/** Stops the listener here, also for events not yet delivered. */
	public void removeEventListener(ChildEventListener listener) {
		database.unlisten(path, listener);
	}
}
