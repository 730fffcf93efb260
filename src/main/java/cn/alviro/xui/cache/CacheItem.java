/*
 * Wraps one CacheEntity row and reads its download state. isComplete accepts the entry only when
 * the cached length equals the total, no error is flagged, the file exists under CacheManager's
 * temp directory and its MD5 matches the stored one; getProgress turns the two lengths into a
 * whole percent. getFilePath needs CacheManager.init to have run first.
 */
package cn.alviro.xui.cache;

import cn.alviro.xui.util.FileUtil;
import cn.alviro.xui.util.Md5Util;
import cn.alviro.xui.util.StringUtil;

import com.daltaria.db.entity.CacheEntity;

import java.io.File;

/**
 * 缓存项目
 */
public class CacheItem {

    private CacheEntity entity;

    protected CacheItem(CacheEntity entity) {
        this.entity = entity;
    }


    /**
     * 判断该项缓存是否已完成
     */
    public boolean isComplete() {
        // The do-while(false) lets each failed check break out with result still false, so the
        // checks run in order and the MD5 step is reached only after the cheaper ones pass.
        boolean result = false;
        do {
            //缓存长度和总长度不等
            if(entity.totalLength != entity.cacheLength) {
                break;
            }

            //错误的消息
            if(entity.isError) {
                break;
            }

            //文件路径不存在
            String filePath = getFilePath();
            if(!FileUtil.fileExists(filePath)) {
                break;
            }

            //md5
            // Hashes the whole file on every call.
            String md5 = Md5Util.fileMd5(new File(filePath));
            if (StringUtil.isEmpty(md5)) {
                break;
            }
            if(!md5.equals(entity.cacheFileMD5)) {
                break;
            }

            result = true;
        } while (false);

        return result;
    }

    /**
     * 获取下载进度
     */
    public int getProgress() {
        int progress = 0;

        long totalLength = entity.totalLength;
        long cacheLength = entity.cacheLength;

        if(totalLength >= 1 && cacheLength >= 1) {
            // Long arithmetic runs before the cast: 512 cached of 2048 total gives 51200 / 2048 =
            // 25, and either length below 1 leaves 0.
            progress = (int)(cacheLength * 100 / totalLength);
        }

        return progress;
    }

    /**
     * 返回url
     */
    public String getUrl() {
        return entity.url;
    }

    /**
     * 返回缓存文件名
     */
    public String getFileName() {
        return entity.cacheFileName;
    }

    /**
     * 返回缓存文件全路径
     */
    public String getFilePath() {
        return CacheManager.getInstance().getTempDirectory() + entity.cacheFileName;
    }
}
