/*
 * Stand-in for the Firebase Realtime Database client (a server that can't be had here). It keeps
 * the tree of values in memory for the running process and tells child listeners of changes on
 * the main thread, after the call that caused them returns.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {

	private static FirebaseDatabase instance;

	private final Map<String, Object> root = new LinkedHashMap<>();
	private final ArrayList<Registration> registrations = new ArrayList<>();

	public static synchronized FirebaseDatabase getInstance() {
		if (instance == null) {
			instance = new FirebaseDatabase();
		}
		return instance;
	}

	public DatabaseReference getReference(String path) {
		return new DatabaseReference(this, path);
	}

	/** Tells each listener of its children that are new or whose value changes. */
	synchronized void update(String path, Map<String, Object> values) {
		ArrayList<Object[]> before = new ArrayList<>();
		for (Registration registration : registrations) {
			ArrayList<String> keys = new ArrayList<>();
			if (path.equals(registration.path)) {
				keys.addAll(values.keySet());
			}
			else if (path.startsWith(registration.path + "/")) {
				keys.add(path.substring(registration.path.length() + 1).split("/", -1)[0]);
			}
			Map<String, Object> children = node(registration.path, false);
			for (String key : keys) {
				before.add(new Object[] {registration, key, children.containsKey(key), copy(children.get(key))});
			}
		}
		Map<String, Object> node = node(path, true);
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			// A null value is kept as an entry in this stub and no onChildRemoved is sent, whereas
			// Firebase deletes a child whose update value is null and tells listeners of its
			// removal.
			node.put(entry.getKey(), copy(entry.getValue()));
		}
		for (Object[] child : before) {
			Registration registration = (Registration) child[0];
			String key = (String) child[1];
			if (!(Boolean) child[2]) {
				post(registration, key, true);
			}
			else if (!Objects.equals(child[3], node(registration.path, false).get(key))) {
				post(registration, key, false);
			}
		}
	}

	synchronized void listen(String path, ChildEventListener listener) {
		Registration registration = new Registration(path, listener);
		registrations.add(registration);
		for (String key : node(path, false).keySet()) {
			post(registration, key, true);
		}
	}

	synchronized void unlisten(String path, ChildEventListener listener) {
		for (int i = registrations.size() - 1; i >= 0; i--) {
			if (registrations.get(i).path.equals(path) && registrations.get(i).listener == listener) {
				registrations.remove(i);
			}
		}
	}

	private void post(final Registration registration, final String key, final boolean added) {
		final DataSnapshot snapshot = new DataSnapshot(key, copy(node(registration.path, false).get(key)));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				synchronized (FirebaseDatabase.this) {
					if (!registrations.contains(registration)) {
						return;
					}
				}
				if (added) {
					// This stub always passes null as the previous child's key, where Firebase
					// passes the key of the sibling before it.
					registration.listener.onChildAdded(snapshot, null);
				}
				else {
					registration.listener.onChildChanged(snapshot, null);
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> node(String path, boolean create) {
		Map<String, Object> node = root;
		for (String part : path.split("/", -1)) {
			Object child = node.get(part);
			if (!(child instanceof Map)) {
				if (!create) {
					return new LinkedHashMap<>();
				}
				child = new LinkedHashMap<String, Object>();
				node.put(part, child);
			}
			node = (Map<String, Object>) child;
		}
		return node;
	}

	@SuppressWarnings("unchecked")
	private static Object copy(Object value) {
		if (!(value instanceof Map)) {
			return value;
		}
		Map<String, Object> copy = new LinkedHashMap<>();
		for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
			copy.put(entry.getKey(), copy(entry.getValue()));
		}
		return copy;
	}

	private static class Registration {
		final String path;
		final ChildEventListener listener;

		Registration(String path, ChildEventListener listener) {
			this.path = path;
			this.listener = listener;
		}
	}
}
