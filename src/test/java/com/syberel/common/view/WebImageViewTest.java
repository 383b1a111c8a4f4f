/*
 * Drives WebImageView.setImageUrl with pictures served by BackendServer and with cache files under
 * the app's cache dir. Each call then waits through AppTestSupport.waitUntil until the view has a
 * drawable. A picture already in the cache file is shown without a fetch. A URL that fails shows
 * the default drawable chosen by the size string. A download overtaken by a later setImageUrl
 * leaves the newer image in place. Results are checked either by a bitmap pixel or by comparing
 * the drawable's constant state with R.drawable.default_116.
 */
package com.syberel.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import backend.BackendServer;

import com.evrobex.jumai.xixiche.AppTestSupport;
import com.syberel.dx_lib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 25: WebImageView shows pictures the backend replacement serves, through its file cache. Real
 * decoding (native graphics), so an empty file decodes to nothing, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebImageViewTest {

	private final Context context = RuntimeEnvironment.getApplication();

	static {
		// Calling shared() makes sure the server is set up before any test loads a picture from
		// it.
		BackendServer.shared();
	}

	/** Sets the URL and waits until the view shows a drawable. */
	private Drawable show(final WebImageView view, String url, File cache) {
		// The third argument chooses the default drawable, and the wait polls getDrawable until it
		// is no longer null.
		view.setImageUrl(url, cache, "116x116");
		AppTestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return view.getDrawable() != null;
			}
		});
		return view.getDrawable();
	}

	private Drawable placeholder() {
		// Tests compare constant states, because getDrawable on Resources returns a new Drawable
		// object each time while they share one state.
		return context.getResources().getDrawable(R.drawable.default_116);
	}

	@Test
	public void loadsPictureThroughFileCache() {
		// Each test uses its own cache file, so a file written by one test does not change another
		// test's result.
		File cache = new File(context.getCacheDir(), "img/p1.png");
		Drawable shown = show(new WebImageView(context), "http://api.service.example/pictures/1", cache);
		// The top-left pixel must match the served picture's colour, which proves a real decode;
		// the cache file must have been written as well.
		assertEquals(0xff2e7dd7, ((BitmapDrawable) shown).getBitmap().getPixel(0, 0));
		assertTrue(cache.length() > 0);
		// A second view shows the cached file; the URL, which would give the default, is not fetched.
		shown = show(new WebImageView(context), "http://api.service.example/pictures/999", cache);
		assertEquals(0xff2e7dd7, ((BitmapDrawable) shown).getBitmap().getPixel(0, 0));
	}

	@Test
	public void missingPictureShowsDefault() throws Exception {
		File cache = new File(context.getCacheDir(), "img/p999.png");
		Drawable shown = show(new WebImageView(context), "http://api.service.example/pictures/999", cache);
		// Picture 999 is not served, so the default is shown; the asset URL on the next line ends
		// in the default as well.
		assertSame(placeholder().getConstantState(), shown.getConstantState());
		shown = show(new WebImageView(context), "file:///android_asset/default_116.html", new File(context.getCacheDir(), "x"));
		assertSame(placeholder().getConstantState(), shown.getConstantState());
		// A cached file that does not decode, with no default asked for, leaves the view empty.
		File broken = new File(context.getCacheDir(), "broken.png");
		FileOutputStream out = new FileOutputStream(broken);
		out.write("partial".getBytes());
		out.close();
		WebImageView view = new WebImageView(context);
		view.setImageUrl("http://api.service.example/pictures/1", broken, null);
		assertNull(view.getDrawable());
	}

	/** A download still pending when the view is given another URL does not overwrite it. */
	@Test
	public void staleDownloadLeavesNewerImage() throws Exception {
		WebImageView view = new WebImageView(context);
		view.setImageUrl("http://api.service.example/pictures/1", new File(context.getCacheDir(), "img/p2.png"), "116x116");
		// Polls up to 1000 times at 20 ms, about 20 seconds in all, until the main looper has work
		// queued, meaning the first download has posted its result; the second setImageUrl comes
		// before that result runs.
		for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(20); // until the download has posted its result
		}
		// The stale result for picture 1 may run during this wait, and the view must still show
		// the default for the newer URL.
		Drawable shown = show(view, "file:///android_asset/default_116.html", new File(context.getCacheDir(), "x"));
		assertSame(placeholder().getConstantState(), shown.getConstantState());
	}
}
