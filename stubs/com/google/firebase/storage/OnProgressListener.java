/*
 * Stand-in for the Firebase Storage client: hears a transfer's progress.
 */
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {

	void onProgress(ProgressT snapshot);
}
