/*
 * Converts a whole dp count to pixels with the context's display metrics and shows text as a short
 * toast. Neither helper keeps state.
 */
package com.m0216.stash;

import android.content.Context;
import android.util.TypedValue;
import android.widget.Toast;

public class SketchwareUtil {
	
	public static float getDip(Context _context, int _input) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, _context.getResources().getDisplayMetrics());
	}
	
	public static void showMessage(Context _context, String _s) {
		Toast.makeText(_context, _s, Toast.LENGTH_SHORT).show();
	}
}
