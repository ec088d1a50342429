/*
 * Keeps small Base64-encoded text caches under the app's files directory, deletes and measures
 * files and folders recursively, unpacks zip archives and copies numbered asset files to disk.
 * saveStringToCache writes "time,content" and getStringCache splits it back into a CacheFile; both
 * build the same folder/name.txt path and create the folder through checkAndCreateFolder first.
 * upZipFile checks each entry's resolved path with isInsideFolder and lets getRealFileName create
 * parent directories before writing. Most errors are caught and printed, so callers see null,
 * false or partial results, except for the exceptions upZipFile declares and the number parsing in
 * copyFileFormAssets.
 */
package com.veltezo.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Base64;

import com.veltezo.app.common.log.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {

    public static final String TAG = "FileUtils";
    /**
     * Resolved once when the class loads, from the external storage root; the splash path below is
     * built from it.
     */
    private static final String BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final String SPLASH_CACHE_PATH = BASE_PATH + "/.Veltezo/.VeltezoPic/splash";

    public static boolean isFile(String path) {
        // Checks only existence, so an existing directory also yields true.
        return !StringUtil.isNullOrEmpty(path) && new File(path).exists();
    }

    /**
     * 从指定路径获取缓存文件
     */
    public static CacheFile getStringCache(String folderName, String fileName, Context context) {
        // Stays null unless the file exists and its bytes decode, so a missing file, a read error
        // or bad Base64 all come back as null.
        CacheFile cacheFileObj = null;
        String fileContent;
        String time;
        if (context == null) {
            return null;
        }
        String rootFilePath = context.getFilesDir() + "/" + folderName;
        // The folder is created here even on a read, so a first call leaves an empty folder behind
        // and then finds no file.
        if (checkAndCreateFolder(rootFilePath)) {
            File file = new File(rootFilePath + "/" + fileName + ".txt");
            if (file != null && file.exists()) {
                FileInputStream dis = null;
                ByteArrayOutputStream baos = null;
                try {
                    dis = new FileInputStream(rootFilePath + "/" + fileName + ".txt");
                    baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = dis.read(buffer)) != -1) {
                        baos.write(buffer, 0, len);
                    }
                    // Base64.decode throws IllegalArgumentException on malformed input, which the
                    // third catch turns into a null result.
                    String resultString = new String(Base64.decode(baos.toByteArray(), Base64.DEFAULT));
                    LogUtils.d(TAG, "get file from disk folderName = {} fileName = {}", folderName, fileName);
                    cacheFileObj = new CacheFile();

                    // The stored text is a 13-character timestamp, a comma at index 13, then
                    // content from index 14; e.g. "1234567890123,{}" has length 16, giving time
                    // "1234567890123" and content "{}". Text of 14 characters or fewer returns a
                    // CacheFile with neither field set.
                    if (resultString.length() > 14) {
                        time = resultString.substring(0, 13);// 时间戳13位
                        fileContent = resultString.substring(14);// 缓存数据以","分隔
                        cacheFileObj.setUpdate_time(time);
                        cacheFileObj.setFile_content(fileContent);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (dis != null) {
                            dis.close();
                        }
                        if (baos != null) {
                            baos.close();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return cacheFileObj;
    }

    /**
     * 保存数据到指定路径
     *
     * @param folderName 文件夹名字
     * @param fileName   文件名字
     * @param jsonString 需要保存的数据
     */

    public static void saveStringToCache(Context context, String folderName, String fileName, long time,
            String jsonString) {
        LogUtils.d(TAG, "write file to disk folderName = {} fileName = {}", folderName, fileName);

        if (context == null) {
            return;
        }
        String rootFilePath = context.getFilesDir() + "/" + folderName;
        if (checkAndCreateFolder(rootFilePath)) {
            File file = new File(rootFilePath + "/" + fileName + ".txt");
            // FileOutputStream below creates the file anyway, so a failed createNewFile is
            // ignored.
            if (file != null && !file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                }
            }
            // The time is written in decimal without padding, so getStringCache splits it
            // correctly only when it has exactly 13 digits.
            String newJson = time + "," + jsonString;
            String MD5Json = Base64.encodeToString(newJson.getBytes(), Base64.DEFAULT);
            FileOutputStream out = null;
            try {
                String destFileName = rootFilePath + "/" + fileName + ".txt";
                LogUtils.d(TAG, "save file to {} jsonString = {}", destFileName, jsonString);
                // Opening without append replaces any earlier cache entry completely.
                out = new FileOutputStream(destFileName);
                out.write(MD5Json.getBytes());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 创建文件夹
     *
     * @param folderPath 文件夹路径
     * @return true if create success or file already exists
     */
    public static boolean checkAndCreateFolder(String folderPath) {
        try {
            File file = new File(folderPath);
            // A path that exists as a plain file also returns true, without a folder being
            // created.
            if (!file.exists() && !file.isDirectory()) {
                // mkdirs creates every missing parent and returns false if any level fails.
                return file.mkdirs();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除文件夹
     *
     * @param cacheFile 文件夹
     */
    public static void deleteFolder(Context context, File cacheFile) {
        // 删除文件
        if (cacheFile.isFile()) {
            cacheFile.delete();
            return;
        }
        // 删除文件夹
        if (cacheFile.isDirectory()) {
            File f[] = cacheFile.listFiles();
            // listFiles returns null on an I/O error as well as for an empty folder; either way an
            // attempt is made to delete the folder itself.
            if (f == null || f.length == 0) {
                cacheFile.delete();
                return;
            }
            for (int i = 0; i < f.length; i++) {
                // Children go first because File.delete fails on a folder that still has entries.
                deleteFolder(context, f[i]);
            }
            cacheFile.delete();
        }
    }

    /**
     * 删除文件缓存
     *
     * @param cacheFile 文件夹
     */
    public static void deleteAllFileCache(File cacheFile) {

        // 删除文件
        if (cacheFile.isFile()) {
            cacheFile.delete();
            return;
        }
        // 删除文件夹
        if (cacheFile.isDirectory()) {
            // Same depth-first order as deleteFolder: entries are removed before their folder,
            // whose delete would otherwise fail.
            File f[] = cacheFile.listFiles();
            if (f == null || f.length == 0) {
                cacheFile.delete();
                return;
            }
            for (int i = 0; i < f.length; i++) {
                deleteAllFileCache(f[i]);
            }
            cacheFile.delete();
        }
    }

    /**
     * 删除所有数据
     */
    public static void deleteAllSharedCache(Context context) {

        // Clears only the "VeltezoApp" preferences file. commit writes synchronously before
        // returning.
        SharedPreferences.Editor editor = context.getSharedPreferences("VeltezoApp", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();

    }

    /**
     * 删除文件夹下的对应file cache
     */
    public static void deleteCacheFile(Context context, String folderName, String fileName) {
        File file = new File(context.getFilesDir() + "/" + folderName);
        if (file != null && file.exists()) {
            // A plain file where the folder should be is deleted as a whole, not searched for
            // fileName.
            if (!file.isDirectory()) {
                file.delete();
            } else {
                File cacheFile = new File(file + "/" + fileName + ".txt");
                try {
                    cacheFile.delete();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * 清空文件夹下的所有内容
     */
    public static void deleteDir(File file) {
        if (file != null) {
            // Only the entries are removed; the folder passed in is kept.
            File[] fils = file.listFiles();
            if (fils != null && fils.length > 0) {
                for (File fil : fils) {
                    if (fil != null && fil.exists()) {
                        deleteAllFileCache(fil);
                    }
                }
            }
        }
    }

    /**
     * 获取文件夹大小
     *
     * @param file 文件
     * @return 大小(MB)
     */
    public static float getFolderSize(File file) {
        // Sums bytes while walking, then converts to MB at the end; each nested call returns MB,
        // so its result is multiplied back to bytes before adding. E.g. a 1048576-byte file in a
        // subfolder: the call returns 1.0, adding 1048576 bytes, and the outer result is 1.0.
        float size = 0;
        try {
            File[] fileList = file.listFiles();
            if (fileList == null) {
                // A path that is not a folder, or cannot be listed, counts as 0.
                return size;
            }
            for (File currentFiles : fileList) {
                if (currentFiles.isDirectory()) {
                    size = size + getFolderSize(currentFiles) * 1024f * 1024f;
                } else {
                    size = size + currentFiles.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        size = size / 1024f / 1024f;

        return size;
    }

    /**
     * 获取Splash文件夹大小
     */
    public static float getSplashFolderSize() {
        return getFolderSize(new File(SPLASH_CACHE_PATH));
    }

    /**
     * 解压Zip文件
     */
    public static int upZipFile(File zipFile, String folderPath) throws IOException {
        ZipFile zfile = new ZipFile(zipFile);
        try {
            Enumeration<? extends ZipEntry> zList = zfile.entries();
            ZipEntry ze = null;
            byte[] buf = new byte[1024];
            while (zList.hasMoreElements()) {
                ze = zList.nextElement();
                // Entries whose name resolves outside folderPath, such as "../x", are skipped
                // before anything is created.
                if (!isInsideFolder(folderPath, new File(folderPath, ze.getName()))) {
                    continue;
                }
                if (ze.isDirectory()) {
                    String dirstr = folderPath + "/" + ze.getName();
                    // The entry name's ISO-8859-1 bytes are reread as GB2312, and the recheck that
                    // follows runs on that decoded path.
                    dirstr = new String(dirstr.getBytes("8859_1"), "GB2312");
                    File f = new File(dirstr);
                    if (!isInsideFolder(folderPath, f)) {
                        continue;
                    }
                    if (!f.exists()) {
                        // mkdir creates one level only; getRealFileName later creates any missing
                        // parents of file entries.
                        f.mkdir();
                    }
                    continue;
                }
                File realFile = getRealFileName(folderPath, ze.getName());
                if (!isInsideFolder(folderPath, realFile)) {
                    continue;
                }
                if (realFile.exists()) {
                    // An existing file is removed before writing, so the entry replaces it.
                    realFile.delete();
                }
                OutputStream os = new BufferedOutputStream(new FileOutputStream(realFile));
                InputStream is = null;
                try {
                    is = new BufferedInputStream(zfile.getInputStream(ze));
                    int readLen = 0;
                    while ((readLen = is.read(buf, 0, 1024)) != -1) {
                        os.write(buf, 0, readLen);
                    }
                } finally {
                    // The nested finally closes the output stream even if closing the input stream
                    // throws.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } finally {
                        os.close();
                    }
                }
            }
        } finally {
            zfile.close();
        }
        // Reached only when every entry was processed without an exception, so a failed unpack
        // keeps the archive.
        zipFile.delete();
        return 0;
    }

    private static boolean isInsideFolder(String folderPath, File target) throws IOException {
        // Canonical paths resolve "..", "." and symbolic links, so the comparison is done on where
        // the file really lands.
        String base = new File(folderPath).getCanonicalPath();
        String path = target.getCanonicalPath();
        // The trailing separator keeps a sibling such as "/data/outx" from matching base
        // "/data/out".
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    /**
     * 给定根目录，返回一个相对路径所对应的实际文件名.
     *
     * @param baseDir         指定根目录
     * @param absFileName     相对路径名，来自于ZipEntry中的name
     * @return java.io.File 实际的文件
     */
    public static File getRealFileName(String baseDir, String absFileName) {
        // All segments but the last are folders; e.g. "a/b/c.txt" with base "/out" creates
        // "/out/a/b" and returns "/out/a/b/c.txt".
        String[] dirs = absFileName.split("/");
        File ret = new File(baseDir);
        String substr = null;
        if (dirs.length > 0) {
            for (int i = 0; i < dirs.length - 1; i++) {
                substr = dirs[i];
                try {
                    // Segments get the same ISO-8859-1 to GB2312 rereading as folder entries; if a
                    // charset is unsupported, the raw segment is used.
                    substr = new String(substr.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ret = new File(ret, substr);

            }
            if (!ret.exists()) {
                // Creates every missing parent folder before the caller opens the file for
                // writing.
                ret.mkdirs();
            }
            substr = dirs[dirs.length - 1];
            try {
                substr = new String(substr.getBytes("8859_1"), "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ret = new File(ret, substr);
        }
        return ret;
    }

    /**
     * @param assetsDirPath asset目录路径
     * @param targetDirPath 目标目录路径
     */
    public static synchronized void copyFileFormAssets(Context context, String assetsDirPath, String targetDirPath) {
        AssetManager assets = context.getAssets();
        String[] files = null;

        try {
            // 得到assets目录下的所有文件列表（最多一级目录）
            files = assets.list(assetsDirPath);
        } catch (IOException e) {
            LogUtils.e(TAG, "Failed to get asset file list.", e);
        }

        if (files != null) {
            // 初始化目录
            File targetDir = new File(targetDirPath);
            // A plain file at the target path is removed so the folder can be created; mkdir
            // creates only the last level.
            if (targetDir.exists() && targetDir.isFile()) {
                targetDir.delete();
            }
            targetDir.mkdir();
            List<String> fileList = new ArrayList<String>();
            if (targetDir.list() != null && targetDir.list().length > 0) {
                // Names already in the target are listed once, before copying, and used to skip
                // files that were copied earlier.
                fileList = Arrays.asList(targetDir.list());
            }
            int count = files.length;
            for (int i = 0; i < count; i++) {
                String fileName = files[i];

                if (StringUtil.isNullOrEmpty(fileName)) {
                    continue;
                }

                int index = fileName.lastIndexOf(".");
                if (-1 == index) {
                    continue;
                }

                String wholeFileName = files[i];
                // The part before the last dot must parse as an integer; a name like "abc.c"
                // throws NumberFormatException out of this method.
                int orderNumber = Integer.valueOf(fileName.substring(0, index)).intValue();
                // Numbers below 1 are skipped; e.g. "3.c" gives 3 and is copied, while "0.c" gives
                // 0 and is not.
                if (orderNumber - 1 < 0) {
                    continue;
                }

                // Only ".c" files are copied, and an existing target file is never overwritten.
                if (!fileName.endsWith(".c") || fileList.contains(wholeFileName)) {
                    continue;
                }

                InputStream inputStream = null;
                OutputStream outputStream = null;
                File targetFile = null;

                try {
                    inputStream = assets.open(assetsDirPath + File.separator + fileName);
                    targetFile = new File(targetDirPath + File.separator + wholeFileName);
                    outputStream = new FileOutputStream(targetFile);

                    // 文件拷贝
                    byte[] buffer = new byte[2 * 1024];
                    int readLength = -1;
                    while ((readLength = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, readLength);
                    }
                    outputStream.flush();
                } catch (IOException e) {
                    // 删除残缺文件
                    if (targetFile != null) {
                        // A partial copy is deleted so that the next call, which skips existing
                        // names, copies it again.
                        targetFile.delete();
                    }
                    LogUtils.e(TAG, "Failed to copy asset file: " + wholeFileName, e);
                } finally {
                    try {
                        inputStream.close();
                        outputStream.close();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }
    }

}
