/*
 * Stand-in for the Firebase Storage client: writes the bytes kept under a path to a file.
 */
package com.google.firebase.storage;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Writes in-memory bytes to the file; the real client downloads them from a server.
 */
public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {

	private final File file;

	FileDownloadTask(FirebaseStorage storage, String path, File file) {
		super(storage, path);
		this.file = file;
	}

	@Override
	long transfer() throws Exception {
		byte[] bytes = storage.objects.get(path);
		if (bytes == null) {
			throw new IOException("Object does not exist at location.");
		}
		Files.write(file.toPath(), bytes);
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
	}
}
