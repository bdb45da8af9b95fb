/*
 * Returns pictures from three places, tried in order: a static memory map, a buffer file named by
 * the URL's MD5, and a download on a new thread. Only the download is asynchronous. loadImage then
 * returns null, and the callback later gets the bitmap, or null on failure, on the main thread. A
 * download writes the buffer file first and decodes from it, so the next call finds it on disk.
 */
package bo.boframework.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import bo.tuba.data.BoTubaPublicData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads pictures from the net on a background thread. A picture already in memory or in the
 * buffer folder (file md5(url).botuba under BoTubaPublicData.localURL) is returned at once;
 * otherwise null is returned and the callback gets it on the UI thread once downloaded.
 */
public class BoAsyncImage {
	public interface ImageCallback {
		void imageLoaded(Bitmap bitmap, String imageUrl);
	}

	/**
	 * Shared by all instances and guarded by synchronizing on itself. Soft references can be
	 * cleared under memory pressure; the buffer file then serves the picture again.
	 */
	private static final Map<String, SoftReference<Bitmap>> memory = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * Bound to the main looper, so callbacks run on the UI thread whatever thread called
	 * loadImage.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public BoAsyncImage(Context context) {
	}

	private static File cacheFile(String url) {
		try {
			// The 16-byte digest becomes 32 lowercase hex characters, each byte as two digits, for
			// example 0x0a as 0a.
			byte[] d = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return new File(toPath(BoTubaPublicData.localURL), sb + ".botuba");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String toPath(String localURL) {
		return localURL.startsWith("file://") ? localURL.substring(7) : localURL;
	}

	public Bitmap loadImage(final String url, final ImageCallback callback) {
		synchronized (memory) {
			SoftReference<Bitmap> ref = memory.get(url);
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
		}
		final File file = cacheFile(url);
		// A file that fails to decode falls through to a new download that overwrites it.
		if (file.exists()) {
			Bitmap b = BitmapFactory.decodeFile(file.getPath());
			if (b != null) {
				remember(url, b);
				return b;
			}
		}
		// Each miss starts its own thread. Two calls for the same URL before the first finishes
		// download it twice.
		new Thread(new Runnable() {
			public void run() {
				Bitmap b = null;
				try {
					// The buffer folder is created on first use.
					file.getParentFile().mkdirs();
					InputStream in = new URL(url).openStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
					b = BitmapFactory.decodeFile(file.getPath());
					// remember skips a null bitmap, so a bad download is not kept in memory.
					remember(url, b);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap fb = b;
				// This runs on success and failure, so the callback always hears once per
				// download.
				handler.post(new Runnable() {
					public void run() {
						callback.imageLoaded(fb, url);
					}
				});
			}
		}).start();
		// Null means the picture will arrive through the callback.
		return null;
	}

	private static void remember(String url, Bitmap b) {
		if (b != null) {
			synchronized (memory) {
				memory.put(url, new SoftReference<Bitmap>(b));
			}
		}
	}
}
