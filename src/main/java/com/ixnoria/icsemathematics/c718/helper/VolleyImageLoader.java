/*
 * getInstance builds the loader on its first call, and later calls return that instance and ignore
 * the context they pass. Callers reach the loader only through getImageLoader. The loader asks the
 * in-memory cache for a key before fetching, and stores each decoded bitmap under that key
 * afterwards.
 */
package com.ixnoria.icsemathematics.c718.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One shared Volley ImageLoader on its own request queue, keeping recent bitmaps in memory.
 */
public class VolleyImageLoader {

    private static VolleyImageLoader mInstance;
    private final ImageLoader mImageLoader;

    private VolleyImageLoader(Context context) {
        // The application context is used so the queue keeps no reference to the screen that asked
        // first.
        RequestQueue requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        mImageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // Holds the 20 bitmaps used last.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * Synchronized, so two first calls made at once still create only one loader.
     */
    public static synchronized VolleyImageLoader getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleyImageLoader(context);
        }
        return mInstance;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
