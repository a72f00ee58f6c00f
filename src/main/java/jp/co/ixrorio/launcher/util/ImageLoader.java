package jp.co.ixrorio.launcher.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.ixrorio.alphaconnectapi.Log;

/**
 * Loads bitmaps by URL on a pool of three worker threads and hands each result, possibly null, to
 * listeners on that worker thread. A load checks the in-memory sharedImages first, then the disk
 * store under the "images" category, then downloads through one shared Http. A successful download
 * fills both caches after it decodes. A request for a URL already in flight joins the running
 * loader's listener list instead of starting a second download. getInstance returns null until
 * createInstance has run.
 */
public class ImageLoader {

    private static final String CATEGORY = "images";
    private static final BitmapFactory.Options BITMAP_OPTIONS = new BitmapFactory.Options();
    static {
    	// ARGB_4444 uses two bytes per pixel instead of four, halving each bitmap's memory.
    	BITMAP_OPTIONS.inPreferredConfig = Bitmap.Config.ARGB_4444;
    }
    private static ImageLoader singleton;

    public static void createInstance(Context context) {
        if (null == singleton) {
            singleton = new ImageLoader(context);
        }
    }

    public static ImageLoader getInstance() {
        return singleton;
    }

    public interface Listener {
        public void onImageLoaded(String url, Bitmap image);
    }

    private final SharedObjects<String, Bitmap> sharedImages = new SharedObjects<String, Bitmap>();
    /**
     * In-flight loaders keyed by URL, guarded by their own lock; an entry lives from load until
     * its worker finishes the lookup.
     */
    private final HashMap<String, SyncLoader> loaders = new HashMap<String, SyncLoader>();
    private ExecutorService execSv = Executors.newFixedThreadPool(3);
    private final KeyValueStore cacheImages;
    private int useCacheImages = 0;
    private final Http http = new Http();

    protected ImageLoader(Context context) {
        cacheImages = new KeyValueStore(context, CATEGORY);
    }

    public void load(String url, Listener listener) {
        if (null == url) return;
        SyncLoader loader;
        synchronized (loaders) {
        	SyncLoader l = loaders.get(url);
        	// The same URL is already loading, so the new listener joins that loader and gets the
        	// same bitmap.
        	if (l != null) {
        		l.addListener(listener);
        		return;
        	}
        	loader = new SyncLoader(url, listener);
        	loaders.put(url, loader);
        }
        loader.execute();
    }

    private class SyncLoader {

        private final String url;
        private final Listener listener;
        /**
         * Extra listeners from later load calls. They are changed only under the loaders lock, and
         * once the loader leaves the map no one can add more, so the unlocked loop below sees a
         * fixed list.
         */
        private List<Listener> listeners;

        public SyncLoader(String url, Listener listener) {
            this.url = url;
            this.listener = listener;
        }

        protected void execute() {
            execSv.execute(new Runnable() {
                public void run() {
                    doInBackground();
                }
            });
        }

        /**
         * {@.ja このメソッドはワーカースレッド上で実行されます。 } {@.en This method is executed in worker thread.
         * }
         */
        protected void doInBackground() {
            Bitmap bitmap = null;
            byte[] imageBytes = null;
            Bitmap cache = sharedImages.get(url);
            if (cache != null) {
                bitmap = cache;
            } else {
                beginUseCacheImages();
                try {
                    imageBytes = cacheImages.get(url);

                    if (imageBytes != null) {
                        bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, BITMAP_OPTIONS);
                        if (bitmap != null) {
                            sharedImages.put(url, bitmap);
                        } else {
                            // Bytes that no longer decode are dropped from disk, so the next load
                            // of this URL downloads again.
                            cacheImages.remove(url);
                        }
                    } else {
                        Http.Response response = http.execute(Http.addDefaultHeader(Http.get(url)));
                        if (response.isOk()) {
                            ByteBuffer byteBuffer = response.getContent();
                            byte[] data = byteBuffer.array();
                            int offset = byteBuffer.position();
                            int length = byteBuffer.remaining();

                            // The body's backing array can be longer than the data, so decoding
                            // uses the buffer's offset and length.
                            bitmap = BitmapFactory.decodeByteArray(data, offset, length, BITMAP_OPTIONS);
                            if (bitmap != null) {
                                sharedImages.put(url, bitmap);
                                // The array is stored as is only when it holds exactly the data;
                                // with a 9000-byte body in a 10000-byte array, the 9000 bytes are
                                // copied out first.
                                if (data.length == length) {
                                    cacheImages.put(url, data);
                                } else {
                                    byte[] justsize = new byte[length];
                                    System.arraycopy(data, offset, justsize, 0, length);
                                    cacheImages.put(url, justsize);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("HGL", "AsyncLoader: " + e.getMessage());
                } finally {
                    endUseCacheImages();
                }
            }

            // Leaving the map before notifying means a load for this URL that arrives after this
            // point starts a fresh loader.
            synchronized (loaders) {
            	loaders.remove(url);
            }
            // Listeners get null when every source failed or an exception was caught above.
            listener.onImageLoaded(url, bitmap);
            if (listeners != null) {
            	for (Listener l : listeners) {
                    l.onImageLoaded(url, bitmap);
            	}
            }
        }

		public void addListener(Listener l) {
			if (listeners == null) {
				listeners = new ArrayList<ImageLoader.Listener>();
			}
			listeners.add(l);
		}
    }

    /**
     * Counts overlapping cache users: the log lines mark the first one entering and the last one
     * leaving, and the finally above keeps begin and end paired.
     */
    private synchronized void beginUseCacheImages() {
        ++useCacheImages;
        if (1 == useCacheImages) {
            Log.d("Ag1", "open cacheImages db");
        }
    }

    private synchronized void endUseCacheImages() {
        --useCacheImages;
        if (0 == useCacheImages) {
            Log.d("Ag1", "endUseCacheImages()");
        }
    }
}
