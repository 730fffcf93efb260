package cn.alviro.xui.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;

/**
 * Static file helpers over plain paths. Failures are logged and reported as -1, null or false
 * instead of being thrown.
 */
public class FileUtil {
    /**
     * read data from stream and write to file
     *
     * @param inputStream data source stream
     * @return -1 for fail, return the total byte size for success
     */
    public static long writeStreamToFile(InputStream inputStream, String path) {
        // Stays -1 when the path can't be prepared, the file can't be opened or a read fails.
        // Otherwise it holds the number of bytes copied.
        long written = -1;
        // openOutputStream only opens a file that already exists, so the path is created first. A
        // path with no extension is made as a directory, which can't be opened for writing, so the
        // result is -1.
        if (!createFileOrDir(path)) {
            return written;
        }
        OutputStream os = openOutputStream(path);
        if (os != null) {
            // Counting starts only once the stream is open, so an empty input returns 0.
            written = 0;
            try {
                // Copies in 1024-byte chunks. The input stream is left open and belongs to the
                // caller.
                byte[] b = new byte[1024];
                int len;
                while ((len = inputStream.read(b)) != -1) {
                    os.write(b, 0, len);
                    written += len;
                }
            } catch (IOException e) {
                LogUtil.logError("read input stream error", Log.getStackTraceString(e));
                // Bytes already written stay in the file. The finally block still closes os.
                return -1;
            } finally {
                closeQuietly(os);
            }
        }
        return written;
    }

    /**
     * format byteSize to MB
     *
     * @return MB
     */
    public static String formatSizeMb(final long byteSize) {
        // Negative sizes give null. Zero gives "0.0".
        if (byteSize < 0) {
            LogUtil.logError("byteSize need > 0", byteSize);
            return null;
        }
        // Dividing by 1024 always ends in a finite decimal, so divide() without a MathContext
        // never throws. Example: 1000000 bytes is 0.95367431640625 MB, which rounds to "0.95".
        // 1572864 bytes gives "1.5", because Double.toString drops trailing zeros.
        BigDecimal decimal = new BigDecimal(1024);
        return Double.toString(new BigDecimal(byteSize).divide(decimal)
                .divide(decimal).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
    }


    /**
     * @param inputStream read the content from it
     * @return the content from inputStream
     */
    public static StringBuffer readStreamToBuffer(InputStream inputStream) {
        // A null stream gives an empty buffer. A read error keeps what was read so far. The stream
        // is not closed here.
        StringBuffer sb = new StringBuffer();
        String line;
        if (inputStream != null) {
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            try {
                while ((line = br.readLine()) != null) {
                    // readLine strips line breaks, so "a\nb" comes back as "ab".
                    sb.append(line);
                }
            } catch (IOException e) {
                LogUtil.logError("printToBuffer", Log.getStackTraceString(e));
            }
        }
        return sb;
    }

    /**
     * Null is ignored. A failed close is logged, never thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtil.logError("close stream error", e.getMessage());
            }

        }
    }


    /**
     * save latestBmp to files path
     *
     * @param latestBmp  which bmp want to save
     * @param format     the compress format for save
     * @param quality    you can choose 1 to 100
     * @param filesPath  where to save, end with .jpg or .png or others, the fold or file will be generate automatic
     * @return success of false
     */
    public static boolean saveBitmap(Bitmap latestBmp, Bitmap.CompressFormat format, int quality, String filesPath) {
        boolean isSuccess = false;
        // A quality outside 1..100 returns false before the disk is touched.
        if (quality < 1 || quality > 100) {
            LogUtil.logError("writeBitmap quality need 0 < quality <= 100");

        } else {
            // Anything already at the path is deleted first, including a whole directory tree, so
            // the old content is gone even if compress fails.
            recreatePath(filesPath);
            OutputStream os = openOutputStream(filesPath);
            if (os == null) {
                LogUtil.logError("open", filesPath, "failed");
            } else {
                isSuccess = latestBmp.compress(format, quality, os);
                // Closed whether or not compress succeeded.
                FileUtil.closeQuietly(os);
            }
        }
        return isSuccess;
    }

    public static boolean saveJpeg(Bitmap latestBmp, String filePath) {
        // JPEG at the highest quality, 100.
        return saveBitmap(latestBmp, Bitmap.CompressFormat.JPEG, 100, filePath);
    }

    /**
     * File or directory is decided only by the extension. "a/b.jpg" creates directory "a" and then
     * an empty file, while "a/b" becomes a directory. A path that already exists counts as
     * success.
     */
    public static boolean createFileOrDir(String filePath) {
        boolean flags = false;
        if (StringUtil.isEmpty(getFileExtension(filePath))) {
            flags = makeDirs(filePath);
        } else {
            int lastIndex = filePath.lastIndexOf(File.separator);
            // A separator at index 0 means the parent is the root, as in "/x.jpg". In that case,
            // and when there is no separator at all, no directory is made.
            if (lastIndex > 0) {
                if (makeDirs(filePath.substring(0, lastIndex))) {
                    flags = createFile(filePath);
                }
            } else {
                flags = createFile(filePath);
            }
        }
        return flags;
    }

    public static boolean copyFile(String fromPath, String toPath) {
        // Success means the bytes written equal the source length. The input opened here is also
        // closed here. A missing or unreadable source gives false and no target file.
        long fromFileSize = getFileSize(fromPath);
        InputStream is = openInputStream(fromPath);
        if (is == null) {
            return false;
        }
        long toFileSize = writeStreamToFile(is, toPath);
        closeQuietly(is);
        return fromFileSize == toFileSize;
    }

    public static boolean recreatePath(String filePath) {
        // Clears any existing file or tree, so the path is always created fresh.
        deleteRecursively(filePath);
        return createFileOrDir(filePath);
    }

    /**
     * make a fold by dir path
     *
     * @param dirPath the path of fold
     * @return whether or not success
     */

    public static boolean makeDirs(String dirPath) {
        File dirs = new File(dirPath);
        // Also returns true when the path exists as a plain file.
        return dirs.exists() || dirs.mkdirs();
    }

    /**
     * delete a files path
     *
     * @param filePath the path
     */
    public static void deleteRecursively(String filePath) {
        // A missing path is a no-op, and the results of delete are ignored.
        File file = new File(filePath);
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else {
                String name = file.getAbsolutePath();
                String[] sub = file.list();
                // list() is null for an unreadable directory. Deleting the directory is still
                // attempted.
                if (sub == null || sub.length == 0) {
                    file.delete();
                } else {
                    // Children go first, because File.delete fails on a non-empty directory.
                    for (String i : sub) {
                        deleteRecursively(name + File.separator + i);
                    }
                    file.delete();
                }
            }
        }
    }

    /**
     * @param filePath such as D:\hello\world.jpg
     * @return jpg
     */
    public static String getFileExtension(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            int x = filePath.lastIndexOf(".");
            // The dot must not be the first character, and at least two characters must follow it.
            // "a.jpg" gives "jpg", while "a.c" and ".jpg" give null.
            if (x > 0 && x + 1 < filePath.length() - 1) {
                return filePath.substring(x + 1);
            }
        }
        return null;
    }


    /**
     * create new file for save data
     *
     * @param filePath with name
     * @return true if the file already exists or was created
     */
    public static boolean createFile(String filePath) {
        // Returns true if the file already exists. The parent directory must exist, or
        // createNewFile throws and false is returned.
        File newFile = new File(filePath);
        if (!newFile.exists()) {
            try {
                return newFile.createNewFile();
            } catch (IOException e) {
                LogUtil.logError("create file failed " + filePath);
                return false;
            }
        }
        return true;

    }

    public static boolean fileExists(String filePath) {
        return new File(filePath).exists();
    }

    /**
     * open file and get inputStream for output file content
     *
     * @param filePath where the file save in file system
     * @return return inputStream when file is exists and canRead
     */
    public static InputStream openInputStream(String filePath) {
        // Null when the file is missing or unreadable. The caller must close the stream.
        File file = new File(filePath);
        if (file.exists() && file.canRead()) {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                LogUtil.logError("open file input stream error", filePath);
            }
        }
        return null;

    }

    public static OutputStream openOutputStream(String filePath) {
        File file = new File(filePath);
        // Never creates a file. An existing file is opened with its content truncated.
        if (file.exists() && file.canWrite()) {
            try {
                return new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                LogUtil.logError("open file outputValue stream error", filePath, Log.getStackTraceString(e));
            }
        }
        return null;

    }


    public static byte[] readFileBytes(String filePath) {
        InputStream inputStream = openInputStream(filePath);
        if (inputStream != null) {
            // The array is sized from the length measured before reading, so the file must not
            // grow while it is being read.
            int size = (int) getFileSize(filePath);
            byte[] data = new byte[size];
            try {
                byte[] temp = new byte[1024];
                int readCount;
                int indexCount = 0;
                while ((readCount = inputStream.read(temp)) != -1) {
                    System.arraycopy(temp, 0, data, indexCount, readCount);
                    indexCount += readCount;
                }
                return data;
            } catch (IOException e) {
                LogUtil.logError("read", Log.getStackTraceString(e));
            } finally {
                closeQuietly(inputStream);
            }
        }
        return null;
    }


    /**
     * -1 for a missing or unreadable path or for a directory, so 0 always means an empty file.
     */
    public static long getFileSize(String filePath) {
        File file = new File(filePath);
        if (file.exists() && file.canRead() && file.isFile()) {
            return file.length();
        }
        return -1;
    }

    /**
     * Sums file lengths recursively. A missing path or a plain file gives 0, and unreadable
     * subdirectories add 0.
     */
    public static long getDirSize(String path) {
        long size = 0;
        File f = new File(path);
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        size += getDirSize(file.getAbsolutePath());
                    } else {
                        size += file.length();
                    }
                }
            }
        }
        return size;
    }


}
