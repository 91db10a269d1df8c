package com.sec.healthdiary.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures: a picked photo scaled for a thumbnail, and web images (community avatars) shown
 * in list rows once downloaded.
 */
public class ImageLoader {
    private static final String TAG = ImageLoader.class.getSimpleName();

    private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
    }

    /**
     * Decodes the picture at uri at a size near w x h and scales it to exactly w x h; null when it
     * can't be read.
     */
    public static Bitmap loadImaBitmap(Uri uri, int w, int h, Activity activity) {
        InputStream is = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            is = activity.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(is, null, options);
            is.close();

            int sample = 1;
            while (options.outWidth / (sample * 2) >= w && options.outHeight / (sample * 2) >= h) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            is = activity.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
            if (bitmap == null) {
                return null;
            }
            return Bitmap.createScaledBitmap(bitmap, w, h, true);
        } catch (Exception e) {
            Log.e(TAG, "Can't load image " + uri, e);
            return null;
        } finally {
            close(is, uri);
        }
    }

    /**
     * Shows the image at url in imageView, from memory if it was loaded before. A row whose tag no
     * longer equals url has been reused for another image and is left alone.
     */
    public void displayImage(final String url, final ImageView imageView) {
        synchronized (cache) {
            if (cache.containsKey(url)) {
                imageView.setImageBitmap(cache.get(url));
                return;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    return;
                }
                synchronized (cache) {
                    cache.put(url, bitmap);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap download(String url) {
        InputStream is = null;
        try {
            is = new URL(url).openStream();
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            Log.e(TAG, "Can't download image " + url, e);
            return null;
        } finally {
            close(is, url);
        }
    }

    private static void close(InputStream is, Object image) {
        try {
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "Can't close image " + image, e);
        }
    }
}
