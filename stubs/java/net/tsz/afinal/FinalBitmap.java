/* Stand-in for afinal's FinalBitmap (net.tsz.afinal, no served jar): loads an image URL off the main thread
 * into a view (ImageView image, else background), with the configured loading and fail images. */
package net.tsz.afinal;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

public class FinalBitmap {
	private static FinalBitmap instance;

	private final ExecutorService workers = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "FinalBitmap");
			t.setDaemon(true);
			return t;
		}
	});
	/**
	 * This is only an in-memory cache of 20 entries. afinal's FinalBitmap also keeps a disk cache,
	 * so here images are downloaded again once the process has ended.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
	/** The URL each view is waiting for; a later display() on the same view wins. */
	private final Map<View, String> pending = new WeakHashMap<View, String>();
	private int loadingImage;
	private int loadfailImage;

	public static synchronized FinalBitmap create(Context context) {
		if (instance == null) {
			instance = new FinalBitmap();
		}
		return instance;
	}

	public FinalBitmap configLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public FinalBitmap configLoadfailImage(int resId) {
		loadfailImage = resId;
		return this;
	}

	public void display(final View view, final String uri) {
		if (view == null) {
			return;
		}
		pending.put(view, uri == null ? "" : uri);
		final URL url;
		try {
			url = new URL(uri);
		} catch (Exception e) { // null, "", "-1" or otherwise malformed
			setResource(view, loadfailImage);
			return;
		}
		Bitmap cached = cache.get(uri);
		if (cached != null) {
			setBitmap(view, cached);
			return;
		}
		setResource(view, loadingImage);
		final Handler main = new Handler(Looper.getMainLooper());
		workers.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					URLConnection conn = url.openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream in = conn.getInputStream();
					try {
						// The image is decoded at full size, whereas afinal samples it down to the
						// configured size or the screen size.
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					bitmap = null;
				}
				final Bitmap result = bitmap;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							cache.put(uri, result);
						}
						if (!uri.equals(pending.get(view))) {
							return;
						}
						if (result != null) {
							setBitmap(view, result);
						} else {
							setResource(view, loadfailImage);
						}
					}
				});
			}
		});
	}

	private static void setBitmap(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
		}
	}

	private static void setResource(View view, int resId) {
		if (resId == 0) {
			return;
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(resId);
		} else {
			view.setBackgroundResource(resId);
		}
	}
}
