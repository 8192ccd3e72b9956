/*
 * Static file and image helpers that work on plain path strings and keep no state. Write and
 * compress failures are printed and swallowed rather than thrown, so a failed write shows only as
 * a missing or partial file.
 */
package com.m0216.stash;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class FileUtil {
	
	public static boolean isExistFile(String _path) {
		return new File(_path).exists();
	}
	
	public static String getExternalStorageDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	public static void makeDir(String _path) {
		new File(_path).mkdirs();
	}
	
	public static void writeFile(String _path, String _str) {
		File _file = new File(_path);
		// _path needs a parent component, because getParentFile is null for a bare name. Missing
		// folders are created first so the stream can open.
		_file.getParentFile().mkdirs();
		// An existing file is overwritten, and try-with-resources closes the writer even when
		// write fails.
		try (Writer _writer = new OutputStreamWriter(new FileOutputStream(_file), "UTF-8")) {
			_writer.write(_str);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static long getFileLength(String _path) {
		// File.length gives 0 for a file that does not exist, the same as for an empty one.
		return new File(_path).length();
	}
	
	/**
	 * File URIs give their path. Content URIs give the "_data" column of the provider, or null.
	 */
	public static String convertUriToFilePath(Context _context, Uri _uri) {
		if ("file".equals(_uri.getScheme())) {
			return _uri.getPath();
		}
		String _path = null;
		// The try block closes the cursor. A query that throws, gives no cursor or gives no rows
		// leaves the result null.
		try (Cursor _cursor = _context.getContentResolver().query(_uri, new String[] {"_data"}, null, null, null)) {
			if (_cursor != null && _cursor.moveToFirst()) {
				_path = _cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _path;
	}
	
	/**
	 * Decodes with the largest power-of-two sample size that keeps both sides at least the
	 * requested ones.
	 */
	public static Bitmap decodeSampleBitmapFromPath(String _path, int _reqWidth, int _reqHeight) {
		BitmapFactory.Options _options = new BitmapFactory.Options();
		_options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(_path, _options);
		int _sample = 1;
		// Example: a 2000x1000 image with 400x300 requested passes at sample 1 (1000>=400,
		// 500>=300) and stops before 4 (250<300), so it decodes at 1000x500.
		while (_options.outWidth / (_sample * 2) >= _reqWidth && _options.outHeight / (_sample * 2) >= _reqHeight) {
			_sample *= 2;
		}
		_options.inJustDecodeBounds = false;
		_options.inSampleSize = _sample;
		return BitmapFactory.decodeFile(_path, _options);
	}
	
	/**
	 * Writes a copy of the image whose longer side is _max pixels, as PNG for ".png" files and as
	 * JPEG otherwise.
	 */
	public static void resizeBitmapFileRetainRatio(String _fromPath, String _destPath, int _max) {
		Bitmap _src = BitmapFactory.decodeFile(_fromPath);
		if (_src == null) {
			return;
		}
		// This scales up as well as down. Example: 500x250 with _max 400 gives 0.8 and 400x200,
		// and max(1, ...) keeps a thin side from rounding to 0.
		float _scale = (float) _max / Math.max(_src.getWidth(), _src.getHeight());
		Bitmap _dest = Bitmap.createScaledBitmap(_src, Math.max(1, Math.round(_src.getWidth() * _scale)), Math.max(1, Math.round(_src.getHeight() * _scale)), true);
		// The extension check ignores case, and quality 100 matters only for JPEG.
		boolean _png = _destPath.toLowerCase().endsWith(".png");
		try (FileOutputStream _out = new FileOutputStream(_destPath)) {
			_dest.compress(_png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, _out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
