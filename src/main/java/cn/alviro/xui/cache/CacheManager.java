/*
 * Finds, starts and removes URL downloads backed by a database table of cache entries keyed by the
 * URL's MD5. download looks the entry up through findCache; an absent or incomplete entry cancels
 * any live task for the same URL, starts a new DownloadTask in the background and returns it,
 * while a complete one goes straight to onFinish and null is returned. init must run before
 * getInstance, which otherwise yields null, and it fixes the temp directory that CacheItem paths
 * build on.
 */
package cn.alviro.xui.cache;

import cn.alviro.xui.thread.ThreadUtils;
import cn.alviro.xui.util.FileUtil;
import cn.alviro.xui.util.Md5Util;

import com.daltaria.db.entity.CacheEntity;
import com.daltaria.db.entity.CacheEntity_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class CacheManager {

    private static CacheManager instance;

    private String tempDirectory;

    /**
     * 如果在缓存映射表列出了相同文件名的下载任务则以最后一次为准
     */
    private HashMap<String, WeakReference<DownloadTask>> downloadTasks = new HashMap<>();


    private CacheManager(String cacheFileDirectory) {
        // A separator is added only when missing, so "/data/cache" and "/data/cache/" both give
        // "/data/cache/tep/".
        tempDirectory = cacheFileDirectory + (cacheFileDirectory.endsWith(File.separator) ? "" : File.separator) + "tep" + File.separator;
    }

    public static CacheManager getInstance() {
        return instance;
    }

    public static void init(String cacheFileDirectory) {
        instance = new CacheManager(cacheFileDirectory);
    }

    private CacheEntity queryEntity(String url) {
        String urlMD5 = Md5Util.stringMd5(url);
        return SQLite.select()
                .from(CacheEntity.class)
                .where(CacheEntity_Table.urlMD5.eq(urlMD5))
                .querySingle();
    }

    /**
     * 缓存文件
     *
     * @param downCallback 下载回调
     */
    public DownloadTask download(String url, final Downloadable.DownloadCallback downCallback) {
        DownloadTask result = null;

        CacheItem item = findCache(url);
        do {
            if (item == null || !item.isComplete()) {
                String hash = Md5Util.stringMd5(url);
                // Weak references let ended tasks be collected; a cleared or absent reference just
                // means there is nothing to cancel.
                WeakReference<DownloadTask> ref = downloadTasks.get(hash);
                if (ref != null) {
                    DownloadTask downloadTask = ref.get();
                    if (downloadTask != null) {
                        downloadTask.cancel();
                    }
                }
                result = new DownloadTask(url);
                result.setCallback(downCallback);
                downloadTasks.put(hash, new WeakReference<>(result));
                ThreadUtils.runInBackground(result);
                break;
            }
            if (downCallback != null) {
                downCallback.onFinish(item);
            }
        } while (false);

        return result;
    }


    /**
     * 查找一个url对应的cache entity，如果未命中返回null
     *
     * @param url url
     * @return cache entity
     */
    public CacheItem findCache(String url) {
        CacheEntity entity = queryEntity(url);
        if(entity != null) {
            return new CacheItem(entity);
        }
        return null;
    }


    /**
     * 获取缓存目录
     * @return 缓存目录
     */
    public String getTempDirectory() {
        return tempDirectory;
    }


    public boolean removeCache(String url){
        CacheEntity entity = queryEntity(url);
        if(entity != null){
            entity.delete();
            // The path is built from the entity after its row is deleted, using the file name
            // still held in the object.
            String filePath = new CacheItem(entity).getFilePath();
            FileUtil.deleteRecursively(filePath);
            return true;
        }
        return false;
    }
}
