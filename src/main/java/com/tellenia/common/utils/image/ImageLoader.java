/*
 * Loads bitmaps into ImageViews asynchronously through a memory cache, a file cache and HTTP
 * download. setImgToImageView tries memory first; on a miss it records the view in a per-URL
 * LoaderItemInfo and submits one LoadImgFromFileCacheOrHttpRunnable per URL, and later requests
 * for the same URL only join that item's view list. The runnable calls getBitmap (file cache, then
 * network), stores the result in the memory cache, and posts a BitmapDisplayer to each waiting
 * view's activity. imageView2UrlMap keeps the latest URL asked of each view, so views reused for
 * another URL are skipped. The HTML path keeps one listener per URL and reports the cached file
 * path instead of filling views.
 */
package com.tellenia.common.utils.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.tellenia.common.entity.InvokeResult;
import com.tellenia.modules.ConfigManager;
import com.tellenia.network.HttpClientComponent;
import com.iss.ua.common.utils.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载类，提供异步加载图片，支持内存和文件两级缓存；
 */
public class ImageLoader {
    /**
     * 从内存加载图片
     */
    public static final int LOAD_TYPE_FROM_MEMORY = 0x01;

    /**
     * 从文件加载图片
     */
    public static final int LOAD_TYPE_FROM_FILE = 0x02;

    /**
     * 从网络加载图片
     */
    public static final int LOAD_TYPE_FROM_NET = 0x04;

    /**
     * 从所有途径加载图片（内存、文件、网络）
     */
    public static final int LOAD_TYPE_FROM_ALL = LOAD_TYPE_FROM_MEMORY
            | LOAD_TYPE_FROM_FILE | LOAD_TYPE_FROM_NET;

    private String TAG = ImageLoader.class.getSimpleName();

    /**
     * Lazily built singleton; clean() sets it back to null so the next getInstance builds a new
     * instance with a new thread pool.
     */
    private static ImageLoader imageLoader = null;

    private ImgSizeLimitMemoryCache memoryCache = new ImgSizeLimitMemoryCache();

    private ImgFileCache fileCache = new ImgFileCache();

    /**
     * Latest URL requested for each view, read by imageViewReused; the weak keys let collected
     * views drop out.
     */
    private Map<ImageView, String> imageView2UrlMap = null;

    /**
     * One pending load per URL; an entry means a runnable has already been submitted, so further
     * requests for that URL only append their view to the entry's list.
     */
    private Map<String, LoaderItemInfo> urlToLoaderItemMap = null;

    /**
     * Guards the check-then-add in setImgToImageView against the drain-and-remove at the end of
     * the runnable, so no view is added to a list that has already been served.
     */
    private Object locker = null;

    /**
     * Runnables currently inside run(), kept so clean() can flag each one to stop.
     */
    private List<Runnable> runningThreadList = null;

    /**
     * Per-URL callbacks for the HTML path; the first listener registered for a URL is kept until
     * its file is reported.
     */
    public HashMap<String, ImageLoaderEventListener> listeners = new HashMap<String, ImageLoaderEventListener>();

    /**
     * Optional listener for memory, file and network success events; null by default.
     */
    private ImageLoaderEventListener mImageLoadedEventListener = null;

    private ExecutorService executorService = null;

    private Context context = null;

    private ImageLoader(Context context) {
        // Keeps the application context rather than the caller's, since the singleton outlives any
        // single caller.
        this.context = context.getApplicationContext();
        this.locker = new Object();
        // Unbounded cached pool: each submitted load runs on an idle or new thread.
        this.executorService = Executors.newCachedThreadPool();
        this.imageView2UrlMap = Collections
                .synchronizedMap(new WeakHashMap<ImageView, String>());
        this.urlToLoaderItemMap = Collections
                .synchronizedMap(new WeakHashMap<String, LoaderItemInfo>());
        this.runningThreadList = Collections
                .synchronizedList(new LinkedList<Runnable>());
        this.mImageLoadedEventListener = null;
    }

    /**
     * The context is only used on the first call; later calls ignore it until clean() resets the
     * instance.
     */
    public static ImageLoader getInstance(Context context) {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(context);
        }
        return imageLoader;
    }

    /**
     * The pool cannot be reused after shutdownNow, so the singleton is dropped at the end; in
     * between, each running runnable is flagged so it will not touch views, and the memory cache
     * is emptied.
     */
    public void clean() {
        if (executorService != null) {
            executorService.shutdownNow();
        }
        for (Runnable run : runningThreadList) {
            if (run instanceof LoadImgFromFileCacheOrHttpRunnable) {
                LoadImgFromFileCacheOrHttpRunnable thread = (LoadImgFromFileCacheOrHttpRunnable) run;
                thread.stopThread();
            } else if (run instanceof LoadImgFromFileCacheOrHttpRunnableForHtml) {
                LoadImgFromFileCacheOrHttpRunnableForHtml thread = (LoadImgFromFileCacheOrHttpRunnableForHtml) run;
                thread.stopThread();
            }
        }

        memoryCache.clear();

        imageLoader = null;
    }

    /**
     * 设置图片到ImageView
     *
     * @param url        图片地址
     * @param imageView  显示图片的ImageView
     * @param defaultImg 默认图片
     * @param loadType   图片加载方式
     */
    public void setImgToImageView(String url, ImageView imageView,
                                  int defaultImg, int loadType) {
        // This overload always asks for compressed decoding.
        setImgToImageView(url, imageView, defaultImg, loadType, true);
    }

    /**
     * 设置图片到ImageView
     *
     * @param url          图片地址
     * @param imageView    显示图片的ImageView
     * @param defaultImg   默认图片
     * @param isLoadMemory 是否只从内存加载
     */
    public void setImgToImageView(String url, ImageView imageView,
                                  int defaultImg, boolean isLoadMemory) {
        // true means memory only, false means memory, file and network; compression is off in both
        // cases.
        setImgToImageView(url, imageView, defaultImg,
                isLoadMemory ? LOAD_TYPE_FROM_MEMORY : LOAD_TYPE_FROM_ALL,
                false);
    }

    /**
     * 设置图片到ImageView
     *
     * @param url            图片地址
     * @param imageView      显示图片的ImageView
     * @param defaultImg     默认图片
     * @param imageLoadType  图片加载方式
     * @param compressImages 是否压缩
     */
    public void setImgToImageView(String url, ImageView imageView,
                                  int defaultImg, int imageLoadType, boolean compressImages) {

        // Recorded before any lookup so that a pending display for this view's previous URL fails
        // the imageViewReused check and is skipped.
        imageView2UrlMap.put(imageView, url);

        boolean getImageFromFile = false;
        boolean getImageFromNet = false;
        // Bit tests on the load type: LOAD_TYPE_FROM_ALL is 0x07, and 0x07 & 0x02 equals 0x02, so
        // file loading is on; LOAD_TYPE_FROM_MEMORY is 0x01, and 0x01 & 0x02 is 0, so only the
        // memory cache is consulted.
        if ((imageLoadType & LOAD_TYPE_FROM_FILE) == LOAD_TYPE_FROM_FILE) {
            getImageFromFile = true;
        }

        if ((imageLoadType & LOAD_TYPE_FROM_NET) == LOAD_TYPE_FROM_NET) {
            getImageFromNet = true;
        }

        // A memory hit sets the bitmap synchronously and does not show the default image.
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            if (mImageLoadedEventListener != null) {
                mImageLoadedEventListener.loadFromMemorySuccess(url);
            }
        } else {
            // With neither file nor network allowed, a memory miss only shows the default image.
            if (getImageFromFile || getImageFromNet) {
                synchronized (locker) {
                    // 将该图片的加载任务放入到队列中，当图片加载完后一次显示到所有的控件上
                    if (!urlToLoaderItemMap.containsKey(url)) {
                        List<WeakReference<ImageView>> urlToImageViewList = Collections
                                .synchronizedList(new LinkedList<WeakReference<ImageView>>());
                        WeakReference<ImageView> imageViewReference = new WeakReference<ImageView>(
                                imageView);
                        urlToImageViewList.add(imageViewReference);

                        LoaderItemInfo itemInfo = new LoaderItemInfo();
                        itemInfo.url = url;
                        itemInfo.imageViewList = urlToImageViewList;
                        itemInfo.compressFlag = compressImages;

                        // The item must be in the map before submission, because run() looks it up
                        // and returns at once if it is missing.
                        urlToLoaderItemMap.put(url, itemInfo);

                        // 开线程去加载
                        try {
                            // Submission failures, such as after the pool has been shut down, are
                            // only logged and the default image is still shown.
                            executorService
                                    .submit(new LoadImgFromFileCacheOrHttpRunnable(
                                            url));
                        } catch (Exception ex) {
                            LogUtil.e(TAG, ex.getMessage());
                            ex.printStackTrace();
                        }
                    } else {
                        // A load for this URL is already pending; the view joins its list and is
                        // filled when that single load finishes.
                        List<WeakReference<ImageView>> urlToImageViewList = urlToLoaderItemMap
                                .get(url).imageViewList;
                        if (urlToImageViewList != null) {
                            WeakReference<ImageView> imageViewReference = new WeakReference<ImageView>(
                                    imageView);
                            urlToImageViewList.add(imageViewReference);
                        }
                    }
                }
            }
            // Shown on every memory miss, including when a load was just queued; the runnable
            // replaces it later.
            imageView.setImageResource(defaultImg);
        }
    }

    /**
     * 获取图片文件
     *
     * @return
     */
    public Bitmap getBitmap(String url, boolean isCompress) {
        // Tries the cached file first; on a miss it downloads into that same file unless the
        // economize-traffic mode is on, then decodes it, returning null when neither source yields
        // an image.
        Bitmap b = null;
        // The cache path doubles as the download target, so a download also fills the file cache.
        File file = fileCache.getFile(url);

        // 从文件缓存中获取图片
        b = decodeFile(file, isCompress);
        if (b != null) {
            if (mImageLoadedEventListener != null) {
                mImageLoadedEventListener.loadFromFileCacheSuccess(url,
                        file.getAbsolutePath());
            }
        } else {
            // 如果文件缓存中没有，则从网络获取图片
            boolean economizeNetTraffic = ConfigManager.getInstance(context)
                    .isEconomizeNetTraffic();
            // In economize-traffic mode only cached files are used and the network is never
            // contacted.
            if (economizeNetTraffic) {
                LogUtil.d(TAG, "省流量模式，忽略从网络上获取图片");
                return null;
            }

            LogUtil.d(TAG, "Getting image " + url);
            HttpClientComponent httpClient = HttpClientComponent
                    .getInstance(context);
            try {
                InvokeResult downloadResult = httpClient.downloadFile(url,
                        file.getAbsolutePath());
                // A status of 0 is treated as a successful download.
                if (downloadResult.status.intValue() == 0) {
                    // The downloaded file is decoded with the pending item's compress flag, not
                    // the isCompress argument; without a pending item the file stays on disk for a
                    // later file-cache hit, but null is returned.
                    LoaderItemInfo itemInfo = urlToLoaderItemMap.get(url);
                    if (itemInfo == null) {
                        return b;
                    }
                    b = decodeFile(file, itemInfo.compressFlag);
                }
                if (mImageLoadedEventListener != null) {
                    mImageLoadedEventListener.loadFromNetSuccess(url,
                            httpClient);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                b = null;
            } finally {
                // The client is shut down on every path after it is obtained, including failures.
                httpClient.shoutdown();
            }
        }

        return b;
    }

    /**
     * 获取图片文件For Html
     *
     * @return
     */
    public void getBitmapForHtml(String url,
                                 ImageLoaderEventListener Listener) {
        // Only the first listener for a URL is kept while its load is pending, but a runnable is
        // submitted on every call.
        try {
            if (!listeners.containsKey(url)) {
                listeners.put(url, Listener);
            }
            executorService.submit(new LoadImgFromFileCacheOrHttpRunnableForHtml(
                    url));
        } catch (Exception ex) {
            LogUtil.e(TAG, ex.getMessage());
            ex.printStackTrace();
        }

    }

    /**
     * 获取下载的图片文件路径
     *
     * @return
     */
    public String getBitmapForSD(String url) {
        // Returns an empty string rather than null when the file is not cached.
        File file = fileCache.getFile(url);
        if (file.exists()) {
            return file.getAbsolutePath();
        } else {
            return "";
        }
    }

    /**
     * 获取图片文件
     *
     * @return
     */
    public Bitmap getBitmapForHtml(String url, boolean isCompress) {
        // Like getBitmap, but uses a CDN client, skips the economize-traffic check, and reports
        // the file path to the URL's registered listener, which is removed afterwards so it fires
        // once.
        Bitmap b = null;
        File file = fileCache.getFile(url);
        ImageLoaderEventListener listener = listeners.get(url);

        // 从文件缓存中获取图片
        b = decodeFile(file, isCompress);
        if (b != null) {
            if (listener != null) {
                if (file.exists()) {
                    listener.loadFromFileCacheSuccess(url,
                            file.getAbsolutePath());
                }

                // After removal, a later call for the same URL needs a fresh listener registration
                // to be notified.
                listeners.remove(url);
            }
        } else {
            // 如果文件缓存中没有，则从网络获取图片
            HttpClientComponent httpClient = HttpClientComponent
                    .newInstanceForCDN(context);
            try {
                InvokeResult downloadResult = httpClient.downloadFile(url,
                        file.getAbsolutePath());
                if (downloadResult.status.intValue() == 0) {
                    // Downloaded files are decoded without compression here, whatever isCompress
                    // says.
                    b = decodeFile(file, false);
                    if (listener != null) {
                        if (file.exists()) {
                            listener.loadFromFileCacheSuccess(url,
                                    file.getAbsolutePath());
                        }

                        listeners.remove(url);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                b = null;
            } finally {
                httpClient.shoutdown();
            }
        }

        return b;
    }

    private Bitmap decodeFile(File f, boolean isCompress) {
        // With compression, reads only the bounds first, then halves the size while both halves
        // stay at least 70; for a 500x400 image: 250x200 gives scale 2, 125x100 gives scale 4,
        // then 62 is under 70, so it is decoded with inSampleSize 4 to about 125x100.
        Bitmap b = null;
        try {
            BitmapFactory.Options o2 = null;
            if (isCompress) {
                // decode image size
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(new FileInputStream(f), null, o);

                // Find the correct scale value. It should be the power of 2.
                final int REQUIRED_SIZE = 70;
                int width_tmp = o.outWidth, height_tmp = o.outHeight;
                int scale = 1;
                while (true) {
                    if (width_tmp / 2 < REQUIRED_SIZE
                            || height_tmp / 2 < REQUIRED_SIZE) {
                        break;
                    }
                    width_tmp /= 2;
                    height_tmp /= 2;
                    scale *= 2;
                }

                // decode with inSampleSize
                o2 = new BitmapFactory.Options();
                o2.inSampleSize = scale;
            } else {
                o2 = new BitmapFactory.Options();
            }

            // A new stream is opened because the bounds pass has already consumed the first one.
            b = BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
        } catch (FileNotFoundException e) {
        }

        return b;
    }

    /**
     * 该线程实现图片在urlToImageViewMap中不存在时从文件缓存和HTTP上下载图片，为了增强系统的响应速度，
     * 该线程使用了二级缓存系统，即：内存缓存 > 文件缓存 > HTTP下载
     */
    class LoadImgFromFileCacheOrHttpRunnable implements Runnable {
        /**
         * Runs one URL's load and fills every view waiting on it.
         */
        String url = null;
        private boolean isStop = false;

        LoadImgFromFileCacheOrHttpRunnable(String url) {
            this.url = url;
        }

        public void stopThread() {
            isStop = true;
        }

        @Override
        public void run() {
            // Registered so clean() can flag this run to stop.
            runningThreadList.add(this);
            LoaderItemInfo itemInfo = urlToLoaderItemMap.get(url);
            // No pending item means nothing is waiting for this URL, so the run ends early.
            if (itemInfo == null) {
                urlToLoaderItemMap.remove(url);
                return;
            }

            Bitmap bmp = null;
            // The stop flag is checked before the fetch and again after it, since clean() may flag
            // the run while the download is in progress.
            if (isStop == false) {
                bmp = getBitmap(url, itemInfo.compressFlag);
            }

            List<WeakReference<ImageView>> imageViewList = itemInfo.imageViewList;
            if (imageViewList == null) {
                urlToLoaderItemMap.remove(url);
                return;
            }

            // The result is cached before the stop check, so a completed fetch still serves later
            // requests.
            memoryCache.put(url, bmp);

            if (isStop) {
                bmp = null;
            }

            // Under the lock, serving the views, clearing the list and removing the item happen
            // together; a request arriving afterwards starts a new load, which then finds the
            // bitmap in memory.
            synchronized (locker) {
                if (bmp != null) {
                    for (int i = 0; i < imageViewList.size(); ++i) {
                        WeakReference<ImageView> imageViewReference = imageViewList
                                .get(i);
                        if (imageViewReference == null) {
                            continue;
                        }

                        ImageView tempImageView = imageViewReference.get();
                        // A collected view yields null, which has no map entry, so it counts as
                        // reused and is skipped.
                        if (!imageViewReused(tempImageView, url)) {
                            BitmapDisplayer bd = new BitmapDisplayer(bmp,
                                    tempImageView, url);
                            // The view's context is cast to Activity to reach its UI thread, so
                            // the views handed in are expected to be created with an Activity
                            // context.
                            Activity a = (Activity) tempImageView.getContext();
                            a.runOnUiThread(bd);
                        }
                    }
                }
                imageViewList.clear();
                urlToLoaderItemMap.remove(url);
            }

            runningThreadList.remove(this);
        }
    }

    /**
     * 供Html使用，先从文件缓存获取图片，没有时再从HTTP下载
     */
    class LoadImgFromFileCacheOrHttpRunnableForHtml implements Runnable {
        /**
         * HTML variant: no views are involved; it only fetches the image and lets getBitmapForHtml
         * notify the URL's listener.
         */
        String url = null;
        private boolean isStop = false;

        LoadImgFromFileCacheOrHttpRunnableForHtml(String url) {
            this.url = url;
        }

        public void stopThread() {
            isStop = true;
        }

        @Override
        public void run() {
            runningThreadList.add(this);

            if (isStop == false) {
                // The true flag only affects decoding of an already-cached file; a downloaded file
                // is decoded uncompressed.
                getBitmapForHtml(url, true);
            }
            runningThreadList.remove(this);
        }
    }

    /**
     * 在主线程中利用UI线程将图片显示到UI控件上
     */
    class BitmapDisplayer implements Runnable {
        Bitmap bitmap;
        ImageView imageView;
        String url;

        public BitmapDisplayer(Bitmap b, ImageView imageView, String url) {
            bitmap = b;
            this.imageView = imageView;
            this.url = url;
        }

        public void run() {
            // 判断该ImageView是否已经重用，此方法可以判断列表是否拖动
            if (!imageViewReused(imageView, url)) {
                imageView.setImageBitmap(bitmap);
            }
            // The view's mapping is removed after the display attempt.
            imageView2UrlMap.remove(imageView);
        }
    }

    /**
     * 判断该ImageView是否被重用
     *
     * @param imageView
     * @param url
     * @return
     */
    boolean imageViewReused(ImageView imageView, String url) {
        String tag = imageView2UrlMap.get(imageView);
        if (tag == null || !tag.equals(url)) {
            return true;
        }
        return false;
    }

    /**
     * 清空内存缓存
     */
    public void clearMemoryCache() {
        // Only the memory cache is emptied; cached files stay on disk.
        memoryCache.clear();
    }

    /**
     * 从InputStream读数据到OutputStream
     *
     * @param is 读入的InputStream
     * @param os 写出的OutputStream
     */
    public void copyStream(InputStream is, OutputStream os) {
        // Copies in 1024-byte chunks until read returns -1; exceptions end the copy silently, and
        // closing both streams is left to the caller.
        try {
            byte[] bytes = new byte[1024];
            int count = 0;
            while ((count = is.read(bytes, 0, bytes.length)) != -1) {
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 设定图片下载完成事件响应
     */
    public void setImageLoaderEventListener(
            ImageLoaderEventListener imageLoadedEventListener) {
        // A single listener that replaces any earlier one; passing null turns off the global
        // events.
        mImageLoadedEventListener = imageLoadedEventListener;
    }

    /**
     * 图片加载事件监听
     */
    public interface ImageLoaderEventListener {
        /**
         * 从内存中加载图片成功
         */
        void loadFromMemorySuccess(String url);

        /**
         * 从文件中加载图片成功
         */
        void loadFromFileCacheSuccess(String url, String filePath);

        /**
         * 从网络加载图片成功
         */
        void loadFromNetSuccess(String url, HttpClientComponent mHttpClient);

        /**
         * 加载图片失败
         */
        void loadError(String url, Object obj);
    }

    /**
     * Pending state for one URL: the views waiting on it and the compress flag taken from the
     * request that created it.
     */
    public class LoaderItemInfo {
        public String url = null;
        public List<WeakReference<ImageView>> imageViewList = null;
        public boolean compressFlag = true;// 是否需要压缩
    }

}
