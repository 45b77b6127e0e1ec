/*
 * Holds one process-wide Volley request queue and image loader, created lazily on the first
 * getInstance call. The queue uses a disk cache in the app's cache directory and a HurlStack
 * network, and it is started as soon as it is built. The image loader runs on that queue and keeps
 * decoded bitmaps in an in-memory LRU cache keyed by URL.
 */
package app.prefs;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.collection.LruCache;
import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

public class VolleySingleton {
    public Network network;
    public Cache diskCache;
    public RequestQueue requestQueue;
    public static Context context;
    public static VolleySingleton instance;
    public com.android.volley.toolbox.ImageLoader imageLoader;
    /**
     * LruCache counts entries by default, so this keeps up to 30 bitmaps whatever their size.
     */
    LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(30);
    private VolleySingleton(Context context) {
        // Must be set before getRequestQueue, which reads the static context to find the cache
        // directory.
        VolleySingleton.context = context;
        requestQueue = getRequestQueue();
        imageLoader = new com.android.volley.toolbox.ImageLoader(requestQueue,
                new com.android.volley.toolbox.ImageLoader.ImageCache() {
                    @Override
                    public Bitmap getBitmap(String url) {
                        return memoryCache.get(url);
                    }
                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        memoryCache.put(url, bitmap);
                    }
                });
    }
    public static VolleySingleton getInstance(Context context) {
        // Later calls return the first instance and ignore their context argument.
        if (instance == null)
            instance = new VolleySingleton(context);
        return instance;
    }
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            diskCache = new DiskBasedCache(context.getCacheDir());
            network = new BasicNetwork(new HurlStack());
            requestQueue = new RequestQueue(diskCache, network);
            requestQueue.start();
        }
        return requestQueue;
    }
    public com.android.volley.toolbox.ImageLoader getImageLoader() {
        return imageLoader;
    }
}
