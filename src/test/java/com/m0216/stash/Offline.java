package com.m0216.stash;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

/**
 * Keeps the tests and the start on this machine: Glide's loads of web addresses fail at once, as
 * they do without a network, and the app's timers run in real time.
 */
final class Offline {

	static void glide(Context context) {
		Glide.get(context).register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
			@Override
			public ModelLoader<GlideUrl, InputStream> build(Context c, GenericLoaderFactory factories) {
				return new ModelLoader<GlideUrl, InputStream>() {
					@Override
					public DataFetcher<InputStream> getResourceFetcher(final GlideUrl url, int width, int height) {
						return new DataFetcher<InputStream>() {
							@Override
							public InputStream loadData(Priority priority) throws IOException {
								throw new IOException("offline: " + url);
							}

							@Override
							public void cleanup() {
							}

							@Override
							public String getId() {
								return url.toStringUrl();
							}

							@Override
							public void cancel() {
							}
						};
					}
				};
			}

			@Override
			public void teardown() {
			}
		});
	}

	/** Runs the main thread's work, and what the app's timers post to it, for the given time. */
	static void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the latest toast, the app's own toast layout or a plain one. */
	static String toast() {
		View view = ShadowToast.getLatestToast().getView();
		TextView text = view == null ? null : (TextView) view.findViewById(R.id.text);
		return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
	}
}
