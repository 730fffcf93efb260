/*
 * Downloads one URL into a temp file and records it as a cache entry, reporting through the
 * callback. run builds a CacheEntity and a CacheItem wrapping it, parses the URL, opens an HTTP
 * connection, streams the body into a file named after the URL's MD5 under CacheManager's temp
 * directory, then stores the file's MD5 and saves the entity before onFinish. The cancelled flag
 * is checked between steps and on every read, ending the run with onCancel. Failures set isError
 * and report -100 for URL or connection setup and -102 for stream or file problems.
 */
package cn.alviro.xui.cache;

import cn.alviro.xui.util.FileUtil;
import cn.alviro.xui.util.LogUtil;
import cn.alviro.xui.util.MathUtils;
import cn.alviro.xui.util.Md5Util;

import com.daltaria.db.entity.CacheEntity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载任务
 */
public class DownloadTask implements Downloadable {

    private String url;

    private boolean started;

    private boolean finished;

    private boolean cancelled;

    private Downloadable.DownloadCallback callback;

    private int errorCount;

    /**
     * 初始化
     *
     * @param url 需要下载的url
     */
    public DownloadTask(String url) {
        this.url = url;
    }

    /**
     * 取消下载
     */
    public void cancel() {
        // Takes effect only at the checks inside run, and cancellation is reported through
        // onCancel.
        cancelled = true;
    }

    public void setCallback(DownloadTask.DownloadCallback callback) {
        this.callback = callback;
    }

    public boolean isFinished() {
        return finished;
    }


    @Override
    public void run() {
        started = true;
        finished = false;
        errorCount = 0;

        CacheEntity cacheEntity = new CacheEntity();
        cacheEntity.url = url;
        cacheEntity.urlMD5 = Md5Util.stringMd5(url);
        // Callbacks receive this item, which reads the same entity run keeps updating, so a
        // listener sees the lengths advance during the download.
        CacheItem item = new CacheItem(cacheEntity);

        do {
            if(cancelled) {
                if(callback != null) {
                    callback.onCancel(item);
                }
                break;
            }
            URL url = null;
            try {
                url = new URL(this.url);
            } catch (MalformedURLException e) {
                //url 格式错误
                LogUtil.logError(this.url, "url format error");
                errorCount++;
                cacheEntity.isError = true;
                if(callback != null) {
                    callback.onError(-100, item);
                }
                break;
            }

            if(cancelled) {
                if(callback != null) {
                    callback.onCancel(item);
                }
                break;
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) url.openConnection();
            } catch (IOException e) {
                //打开连接失败
                LogUtil.logError("open connection failed");
                errorCount++;
                cacheEntity.isError = true;
                if(callback != null) {
                    callback.onError(-100, item);
                }
                break;
            }

            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Accept-Language",
                    "zh-CN,zh;q=0.8,en;q=0.6,zh-TW;q=0.4");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("User-Agent", "Mozilla/5.0");

            if(cancelled) {
                if(callback != null) {
                    callback.onCancel(item);
                }
                break;
            }

            InputStream urlStream;
            boolean inputError = false;
            try {
                urlStream = connection.getInputStream();
            } catch (IOException e) {
                LogUtil.logError("get input stream failed", this.url);
                urlStream = null;
                inputError = true;
            }

            if (inputError) {
                FileUtil.closeQuietly(urlStream);
                errorCount++;
                cacheEntity.isError = true;
                if(callback != null) {
                    callback.onError(-102, item);
                }
                connection.disconnect();
                break;
            }
            if(cancelled) {
                if(callback != null) {
                    callback.onCancel(item);
                }
                break;
            }

            // Must be set before item.getFilePath, which appends cacheFileName to the temp
            // directory; the name depends only on the URL, so repeat downloads of one URL reuse
            // the same file.
            cacheEntity.cacheFileName = Md5Util.stringMd5(this.url) + ".tep";
            String cacheFilePath = item.getFilePath();
            // The inner do-while(false) lets each failure break out after disconnecting, skipping
            // the finished flag.
            do {
                //创建缓存文件
                if (!FileUtil.recreatePath(cacheFilePath)) {
                    //创建文件失败
                    LogUtil.logError("create cache file failed", cacheFilePath);
                    errorCount++;
                    cacheEntity.isError = true;
                    if(callback != null) {
                        callback.onError(-102, item);
                    }
                    connection.disconnect();
                    break;
                }

                //获取本地输出流
                OutputStream localOutputStream = FileUtil.openOutputStream(cacheFilePath);
                if (localOutputStream == null) {
                    LogUtil.logError("get local cache file output stream", cacheEntity.cacheFileName);
                    errorCount++;
                    cacheEntity.isError = true;
                    if(callback != null) {
                        callback.onError(-102, item);
                    }
                    connection.disconnect();
                    break;
                }

                if(cancelled) {
                    if(callback != null) {
                        callback.onCancel(item);
                    }
                    connection.disconnect();
                    FileUtil.closeQuietly(urlStream);
                    FileUtil.closeQuietly(localOutputStream);
                    break;
                }

                //从输入流中读取文件流并写到本地文件上
                byte[] bytes = new byte[1024];
                long current = 0;

                // getContentLength gives -1 when the length is unknown; total then stays
                // non-positive and no progress is reported.
                int total = connection.getContentLength();
                cacheEntity.totalLength = total;
                int length;
                int prevProgress = 0;
                int curProgress = 0;

                try {
                    while ((length = urlStream.read(bytes)) != -1) {
                        if(cancelled) {
                            if(callback != null) {
                                callback.onCancel(item);
                            }
                            // Returning here still runs the finally below, closing both streams
                            // and disconnecting, but leaves finished false and the entity unsaved.
                            return;
                        }
                        localOutputStream.write(bytes, 0, length);
                        current += length;

                        cacheEntity.cacheLength = current;
                        if(total > 0) {
                            curProgress = (int) (MathUtils.ratio(current, total) * 100);
                            // onProgress fires only when the computed percent rises, so reads that
                            // leave it unchanged report nothing: 30 followed by 30 stays silent,
                            // while 35 fires.
                            if(curProgress > prevProgress) {
                                prevProgress = curProgress;
                                if(callback != null) {
                                    callback.onProgress(item);
                                }
                            }
                        }
                    }

                    // CacheItem.isComplete later compares a fresh hash of the file with this
                    // stored value.
                    cacheEntity.cacheFileMD5 = Md5Util.fileMd5(new File(item.getFilePath()));
                    if(cancelled) {
                        if(callback != null) {
                            callback.onCancel(item);
                        }
                        break;
                    }

                    // The row is saved only on this path, so cancelled or failed downloads leave
                    // no entry for findCache.
                    cacheEntity.save();
                    if(callback != null) {
                        callback.onFinish(item);
                    }
                } catch (IOException e) {
                    LogUtil.logError(this.url, "read entity error");
                    if(callback != null) {
                        callback.onError(-102, item);
                    }
                } finally {
                    connection.disconnect();
                    FileUtil.closeQuietly(urlStream);
                    FileUtil.closeQuietly(localOutputStream);
                }
                // Reached after a save or after a read error; the cancellation break inside the
                // try skips it, as do the earlier breaks.
                finished = true;

            } while (false);

        } while (false);
    }
}
