/*
 * Holds one URL's cache record, with its sizes, file name, hash and error and completion flags,
 * and derives a whole-number percentage from the two sizes.
 */
package com.daltaria.db.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class CacheEntity extends BaseModel {

    public String urlMD5;
    public String url;
    public long totalLength;//当前文件的总大小
    public long cacheLength;//当前文件已经缓存到了多少
    public String cacheFileName;
    public String cacheFileMD5;
    public boolean isError;
    public boolean isComplete;

    public int getProgress(){
        // The result is a percentage truncated by integer division, so 250 of 1000 gives 25 and
        // 999 of 1000 gives 99. If either size is below 1, it gives 0 and the division is never
        // reached.
        return totalLength<1||cacheLength<1?0: (int) (cacheLength*100/totalLength);
    }
}
