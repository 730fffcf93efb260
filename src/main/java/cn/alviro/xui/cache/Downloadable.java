package cn.alviro.xui.cache;

/**
 * 可下载的
 */
public interface Downloadable extends Runnable {

    /**
     * 下载状态接口
     */
    interface DownloadCallback {

        /**
         * 任务被取消
         * @param item 下载项
         */
        void onCancel(CacheItem item);

        /**
         * 下载过程中
         * @param item 下载项
         */
        void onProgress(CacheItem item);

        /**
         * 下载结束
         * @param item 下载项
         */
        void onFinish(CacheItem item);

        /**
         * 下载错误回调
         * @param errNo 错误码
         * @param item  下载项目
         */
        void onError(int errNo, CacheItem item);
    }

}
