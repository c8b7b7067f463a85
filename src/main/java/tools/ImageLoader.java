/*
 * Sets a resource image right away. For a URL, the view's tag records the latest request and the
 * memory cache is tried first. On a miss, a pool thread downloads and decodes the image, and the
 * cache write and view update are posted back to the main thread.
 */
package tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads images into views: a resource at once, a URL off the main thread with a small memory
 * cache. A view that was given another URL meanwhile keeps that one.
 */
public class ImageLoader {
    /**
     * LruCache counts entries by default, so this holds at most 32 bitmaps whatever their size.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(32);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void load(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    public static void load(final ImageView view, final String url) {
        // The tag is set before the empty check, so a null or empty URL still cancels the display
        // of any earlier load.
        view.setTag(url);
        if (url == null || url.isEmpty()) {
            return;
        }
        Bitmap cached = CACHE.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                // If the bytes do not decode, nothing is posted and the view keeps its current
                // image.
                if (bitmap != null) {
                    MAIN.post(() -> {
                        CACHE.put(url, bitmap);
                        // The view may have been rebound to another URL meanwhile; only a matching
                        // tag gets this bitmap.
                        if (url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    });
                }
            } catch (IOException e) {
                Log.w("ImageLoader", "not loaded: " + url, e);
            }
        });
    }
}
