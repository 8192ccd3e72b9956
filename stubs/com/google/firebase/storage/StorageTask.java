/*
 * Stand-in for the Firebase Storage client: a transfer that runs on the main thread after its
 * listeners are attached, reports progress, then success or failure.
 */
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;

public abstract class StorageTask<S> {

	private static final long CHUNK = 256 * 1024;

	private final ArrayList<OnSuccessListener<? super S>> successListeners = new ArrayList<>();
	private final ArrayList<OnFailureListener> failureListeners = new ArrayList<>();
	private final ArrayList<OnProgressListener<? super S>> progressListeners = new ArrayList<>();

	final FirebaseStorage storage;
	final String path;

	StorageTask(FirebaseStorage storage, String path) {
		this.storage = storage;
		this.path = path;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				complete();
			}
		});
	}

	/** Does the transfer and gives the number of bytes moved. */
	abstract long transfer() throws Exception;

	abstract S snapshot(long transferred, long total);

	public StorageTask<S> addOnSuccessListener(OnSuccessListener<? super S> listener) {
		successListeners.add(listener);
		return this;
	}

	public StorageTask<S> addOnFailureListener(OnFailureListener listener) {
		failureListeners.add(listener);
		return this;
	}

	public StorageTask<S> addOnProgressListener(OnProgressListener<? super S> listener) {
		progressListeners.add(listener);
		return this;
	}

	private void complete() {
		long total;
		try {
			total = transfer();
		} catch (Exception e) {
			for (OnFailureListener listener : failureListeners) {
				listener.onFailure(e);
			}
			return;
		}
		long done = 0;
		do {
			done = Math.min(done + CHUNK, total);
			for (OnProgressListener<? super S> listener : progressListeners) {
				listener.onProgress(snapshot(done, total));
			}
		} while (done < total);
		for (OnSuccessListener<? super S> listener : successListeners) {
			listener.onSuccess(snapshot(total, total));
		}
	}

	/** The bytes that a transfer has moved so far, and in all. */
	public static class SnapshotBase {

		private final long transferred;
		private final long total;

		SnapshotBase(long transferred, long total) {
			this.transferred = transferred;
			this.total = total;
		}

		public long getBytesTransferred() {
			return transferred;
		}

		public long getTotalByteCount() {
			return total;
		}
	}
}
