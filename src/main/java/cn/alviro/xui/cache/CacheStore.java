/*
 * Stores string values as files in one directory per cache name and process, keeping size and
 * count limits by evicting the least recently used files. Instances are shared through a static
 * map, and each owns a FileCache that maps a key to a file, tracks total size, file count and
 * last-use time, and makes room in admit before a new file is counted. Reads refresh a file's use
 * time and, when the text begins with a timestamp header, delete it once expired.
 */
package cn.alviro.xui.cache;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class CacheStore {

    private FileCache fileCache;
    /**
     * Keyed by absolute directory path plus the process id, so each directory gets one store per
     * process.
     */
    private static Map<String, CacheStore> instances = new HashMap<>();

    private CacheStore(File cacheDir, long maxSize, int maxCount) {
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in "
                    + cacheDir.getAbsolutePath());
        }
        fileCache = new FileCache(cacheDir, maxSize, maxCount);
    }

    public static CacheStore getInstance(Context context) {
        return getInstance(context, "ACache");
    }

    public static CacheStore getInstance(Context ctx, String cacheName) {
        File f = new File(ctx.getCacheDir(), cacheName);
        // Defaults are 50,000,000 bytes and Integer.MAX_VALUE files, which leaves the byte limit
        // to drive eviction.
        return getInstance(f, 50 * 1000 * 1000, Integer.MAX_VALUE);
    }

    public static CacheStore getInstance(File cacheDir, long maxSize, int maxCount) {
        CacheStore manager = instances.get(cacheDir.getAbsoluteFile() + processKey());
        if (manager == null) {
            manager = new CacheStore(cacheDir, maxSize, maxCount);
            instances.put(cacheDir.getAbsolutePath() + processKey(), manager);
        }
        return manager;
    }

    private static String processKey() {
        return "_" + android.os.Process.myPid();
    }

    public String getAsString(String key) {
        // touch marks the key as just used before reading, moving it away from the front of
        // eviction.
        File file = fileCache.touch(key);
        if (file.exists()) {
            BufferedReader in = null;
            try {
                in = new BufferedReader(new FileReader(file));
                String readString = "";
                String currentLine;
                // readLine drops line breaks, so multi-line values come back joined into one line.
                while ((currentLine = in.readLine()) != null) {
                    readString += currentLine;
                }
                // Expired text deletes the key and falls through to null; text without a valid
                // header never expires and is returned whole.
                if (!CacheHeader.isExpired(readString )) {
                    return CacheHeader.stripHeader(readString );
                } else {
                    remove(key);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * The text is written exactly as given; no header is added here, so a value expires only if
     * the caller wrote one in front.
     */
    public void put(String key, String toCache) {
        File file = fileCache.fileFor(key);
        // An earlier value of the key leaves the totals first, so admit counts the file once.
        fileCache.remove(key);
        BufferedWriter fr = null;
        try {
            fr = new BufferedWriter(new FileWriter(file), 1024);
            fr.write(toCache);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.flush();
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs in finally, so the file is counted and the limits applied even after a failed
            // write.
            fileCache.admit(file);
        }
    }

    public boolean remove(String key) {
        return fileCache.remove(key);
    }

    /**
     * 文件头.
     * <p/>
     * 格式为"创建时间戳-有效秒数 "
     */
    private static class CacheHeader {

        /**
         * 时间戳加分隔符的长度.
         */
        private static final int LENGTH = 14;

        private static int indexOf(byte[] input, char c) {
            for (int i = 0; i < input.length; i++) {
                if (input[i] == c) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Example: "0000000001000-5 abc" splits into "0000000001000" and "5"; the zeros are
         * stripped to 1000, and the entry is expired once the current millisecond time exceeds
         * 1000 + 5 * 1000 = 6000. A missing or malformed header counts as not expired.
         */
        private static boolean isExpired(byte[] header) {
            String[] s = splitHeader(header);
            if (s == null || s.length != 2) return false;
            String time = s[0];
            while (time.startsWith("0")) {
                time = time.substring(1, time.length());
            }
            long saveTime = Long.valueOf(time);
            long deltaTime = Long.valueOf(s[1]);
            return System.currentTimeMillis() > (saveTime + deltaTime * 1000);
        }

        private static boolean isExpired(String readString) {
            return isExpired(readString.getBytes());
        }

        /**
         * Returns to - from bytes; when to runs past the end of input, the bytes beyond it stay
         * zero.
         */
        private static byte[] copyRange(byte[] input, int from, int to) {
            int len = to - from;
            if (len < 0) {
                throw new IllegalArgumentException(from + " > " + to);
            }
            byte[] result = new byte[len];
            System.arraycopy(input, from, result, 0, Math.min(input.length - from, len));
            return result;
        }

        private static boolean hasValidHeader(byte[] input) {
            // Needs byte 13 to be '-' and the first space at index 15 or later, so the seconds
            // field has at least one digit, and only digits around the '-'.
            return input != null && input.length > LENGTH + 1 && input[LENGTH - 1] == '-' && indexOf(input, ' ') > LENGTH
                    && new String(copyRange(input, 0, indexOf(input, ' '))).matches("\\d+-\\d+");
        }

        /**
         * The first field is the 13 bytes before the '-', the second runs from just after it up to
         * the first space.
         */
        private static String[] splitHeader(byte[] input) {
            if (!hasValidHeader(input)) {
                return null;
            }
            String saveTime = new String(copyRange(input, 0, LENGTH - 1));
            String deltaTime = new String(copyRange(input, LENGTH, indexOf(input, ' ')));
            return new String[]{saveTime, deltaTime};
        }

        /**
         * For "0000000001000-5 abc" this gives "abc"; input without a valid header is returned
         * unchanged.
         */
        private static String stripHeader(String input) {
            return (input == null || !hasValidHeader(input.getBytes())) ? input : input.substring(input.indexOf(' ') + 1, input.length());
        }
    }

    /**
     * Tracks the files in cacheDir: lastUsage feeds least-recently-used eviction, while totalSize
     * and fileCount are kept in step by admit, remove and evictOldest.
     */
    public class FileCache {
        private final Map<File, Long> lastUsage = Collections.synchronizedMap(new HashMap<File, Long>());
        protected File cacheDir;
        private final long maxSize;
        private final int maxCount;
        private final AtomicLong totalSize;
        private final AtomicInteger fileCount;

        /**
         * The totals start at zero and are filled in by a background scan, so limits checked
         * before it finishes see an empty cache.
         */
        private FileCache(File cacheDir, long maxSize, int maxCount) {
            this.cacheDir = cacheDir;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            totalSize = new AtomicLong();
            fileCount = new AtomicInteger();
            calculateCacheSizeAndFileCount();
        }


        private File touch(String key) {
            File file = fileFor(key);
            Long currentTime = System.currentTimeMillis();
            file.setLastModified(currentTime);
            // A missing file (a key never stored) is not tracked.
            if (file.exists()) {
                lastUsage.put(file, currentTime);
            }
            return file;
        }


        private void calculateCacheSizeAndFileCount() {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    int size = 0;
                    int count = 0;
                    File[] cachedFiles = cacheDir.listFiles();
                    if (cachedFiles == null) {
                        return;
                    }
                    for (File cachedFile : cachedFiles) {
                        size += sizeOf(cachedFile);
                        count += 1;
                        // Files found on disk take their modification time as last use, the same
                        // value touch and admit set.
                        lastUsage.put(cachedFile, cachedFile.lastModified());
                    }
                    totalSize.set(size);
                    fileCount.set(count);
                }
            }).start();

        }

        /**
         * The count limit is met first, then the byte limit. With maxCount 2 and two files
         * tracked, one file is evicted, the count drops to 1 and rises back to 2 for the new file;
         * with maxSize 100, 80 bytes used and a 30-byte file, files are evicted until at most 70
         * bytes remain.
         */
        private void admit(File newlyCachedFile) {
            int fileCount = this.fileCount.get();
            while (fileCount + 1 > maxCount) {
                long freedSize = evictOldest();
                totalSize.addAndGet(-freedSize);
                fileCount = this.fileCount.addAndGet(-1);
            }
            this.fileCount.addAndGet(1);
            long size = sizeOf(newlyCachedFile);
            long currentSize = totalSize.get();
            while (currentSize + size > maxSize) {
                long freedSize = evictOldest();
                currentSize = totalSize.addAndGet(-freedSize);
            }
            totalSize.addAndGet(size);

            Long currentTime = System.currentTimeMillis();
            newlyCachedFile.setLastModified(currentTime);
            lastUsage.put(newlyCachedFile, currentTime);
        }

        /**
         * Picks the entry with the smallest use time, deletes its file and returns the size read
         * before deletion; an empty map returns 0 without deleting anything.
         */
        private long evictOldest() {
            if (lastUsage.isEmpty()) {
                return 0;
            }
            File oldestFile = null;
            Long oldestUsage = null;
            Set<Map.Entry<File, Long>> entries = lastUsage.entrySet();
            // Iterating a synchronized map's entry set must hold the map's lock, or concurrent
            // puts from other threads could disturb the loop.
            synchronized (lastUsage) {
                for (Map.Entry<File, Long> entry : entries) {
                    if (oldestFile == null) {
                        oldestFile = entry.getKey();
                        oldestUsage = entry.getValue();
                    } else {
                        Long lastValueUsage = entry.getValue();
                        if (lastValueUsage < oldestUsage) {
                            oldestUsage = lastValueUsage;
                            oldestFile = entry.getKey();
                        }
                    }
                }
            }
            long fileSize = sizeOf(oldestFile);
            // A file already gone is dropped too, so the loops in admit don't pick it again.
            if (oldestFile.delete() || !oldestFile.exists()) {
                lastUsage.remove(oldestFile);
            }
            return fileSize;
        }

        private long sizeOf(File cachedReplyFile) {
            return cachedReplyFile.length();
        }

        /**
         * The file name is the decimal hashCode of the key, so the same key always maps to the
         * same file.
         */
        private File fileFor(String key) {
            return new File(cacheDir, key.hashCode() + "");
        }

        /**
         * The usage entry is dropped regardless, but the totals shrink only when the delete
         * succeeds, so removing an absent key returns false and changes no count.
         */
        private boolean remove(String key) {
            File file = fileFor(key);
            long size = sizeOf(file);
            lastUsage.remove(file);
            if (!file.delete()) {
                return false;
            }
            totalSize.addAndGet(-size);
            fileCount.addAndGet(-1);
            return true;
        }
    }

}
