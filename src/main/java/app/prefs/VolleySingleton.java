package app.prefs;

import android.content.Context;
import android.graphics.Bitmap;

import collection.ImageMemoryCache;
import requests.Cache;
import requests.Network;
import requests.ResponseParser;
import toolbox.BaseNetwork;
import toolbox.DiskCache;
import toolbox.HttpStack;

/**
 * Lazily created holder for one request queue and one image loader; built through getInstance and
 * then shared by every caller.
 */
public class VolleySingleton {
    public Network network;
    public Cache diskCache;
    public ResponseParser requestQueue;
    public static Context context;
    public static VolleySingleton instance;
    public com.android.volley.toolbox.ImageLoader imageLoader;
    /**
     * Backs the image loader's getBitmap/putBitmap, so decoded bitmaps live as long as this
     * instance does.
     */
    ImageMemoryCache<String, Bitmap> memoryCache = new ImageMemoryCache<String, Bitmap>(30);
    private VolleySingleton(Context context) {
        VolleySingleton.context = context;
        // The queue must exist before the ImageLoader is built, because the loader takes it as its
        // request queue.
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
    /**
     * Only the first caller's context is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static VolleySingleton getInstance(Context context) {
        if (instance == null)
            instance = new VolleySingleton(context);
        return instance;
    }
    /**
     * Builds the disk cache under the context's cache directory, plus the network and parser, and
     * starts the parser once; later calls return that same object.
     */
    public ResponseParser getRequestQueue() {
        if (requestQueue == null) {
            diskCache = new DiskCache(context.getCacheDir());
            network = new BaseNetwork(new HttpStack());
            requestQueue = new ResponseParser(diskCache, network);
            requestQueue.start();
        }
        return requestQueue;
    }
    public com.android.volley.toolbox.ImageLoader getImageLoader() {
        return imageLoader;
    }
}
