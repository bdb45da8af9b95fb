/*
 * Manages on-disk files for resumable downloads: each download keeps a ".cache" data file sized to
 * the full length and a ".tfg" progress file whose first long is the downloaded byte count, both
 * named from the entity's save folder and file name. createFileCache picks or reuses a location,
 * preferring external storage and falling back to the app's files directory, and writes the chosen
 * folder and name back into the DownloadEntity. All later calls rebuild paths from those entity
 * fields, so they must be set before getDownloadFileLength, getProgressFile, renameFileCache or
 * removeFileCache. The remaining static helpers compute percentages and pass entities to
 * DownloadDao for storage.
 */
package com.tellenia.common.utils.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.tellenia.common.utils.TextUtil;
import com.iss.ua.common.utils.log.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;

/**
 * 下载文件工具：下载中的数据写入 ".cache" 文件，断点进度写入 ".tfg" 文件，
 * 下载完成后 ".cache" 文件重命名为目标文件名。
 */
@SuppressLint("WorldReadableFiles")
public class DownloadFileUtil {

    /**
     * Folder created under the chosen storage root when the entity has no save folder of its own.
     */
    private static String DEFAULT_FOLDER = "tellenia_download";
    private static String TAG = DownloadFileUtil.class.getSimpleName();

    /**
     * Resolved once, when the class loads, to StorageManager's getVolumePaths by reflection; if
     * the lookup throws, both fields stay null and only the stack trace is printed.
     */
    private static Class<?> clazz = null;
    private static Method method = null;

    static {
        try {
            clazz = Class.forName("android.os.storage.StorageManager");
            method = clazz.getMethod("getVolumePaths");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建（或复用已存在的）下载缓存文件，优先存储卡，必要时退回到应用内部存储
     *
     * @return cache file
     */
    public static File createFileCache(Context ctx, DownloadEntity downloadEntity) {
        File fileCache = null;
        // An existing ".cache" is reused as is, keeping its length and data for resuming; no new
        // progress file is written on this path.
        if (checkFileCacheExists(downloadEntity)) {
            fileCache = new File(downloadEntity.getSaveDirPath(),
                    downloadEntity.getSaveFileName() + ".cache");

        } else if (downloadEntity.getIsMemory() == 1) {
            fileCache = createFileCacheInMemory(ctx, downloadEntity);

        } else {
            // The free-space check uses the entity's full web length.
            File dir = getAvailableDir(ctx, downloadEntity.getWebFileLength());
            if (dir != null) {
                fileCache = createFileCacheInSDCard(ctx, downloadEntity, dir);
            }

            // When external storage yields nothing and auto choice is on, the entity is switched
            // to internal storage, so later reads of isMemory see where the file ended up.
            if (fileCache == null && downloadEntity.getAutoChooseFilePath() == 1) {
                downloadEntity.setIsMemory(1);
                fileCache = createFileCacheInMemory(ctx, downloadEntity);
            }
        }
        return fileCache;
    }

    /**
     * Resolves the final save folder under dir, creates the ".cache" file at full length, then a
     * fresh progress file; returns null, after deleting what it made, when either step leaves an
     * empty file.
     */
    private static File createFileCacheInSDCard(Context ctx, DownloadEntity downloadEntity, File dir) {
        // 1、处理文件保存路径， 为最终要保存到SD卡上的文件夹
        if (!TextUtil.isValidate(downloadEntity.getSaveDirPath())) {
            // No folder given: dir plus DEFAULT_FOLDER, e.g.
            // "/storage/emulated/0/tellenia_download" for that root.
            downloadEntity.setSaveDirPath(new File(dir, DEFAULT_FOLDER).getPath());
        } else if (downloadEntity.getSaveDirPath().startsWith(File.separator)) {
            downloadEntity.setSaveDirPath(generateSaveDirPath(ctx, downloadEntity, dir));
        } else {
            // A relative folder such as "apps" is placed under the chosen root.
            downloadEntity.setSaveDirPath(new File(dir, downloadEntity.getSaveDirPath()).getPath());
        }
        // 2、未指定文件名时取URL中的文件名
        if (!TextUtil.isValidate(downloadEntity.getSaveFileName())) {
            downloadEntity.setSaveFileName(new File(downloadEntity.getUrl()).getName());
        }
        // 3、根据文件路径和文件对象构建文件
        File fileDir = new File(downloadEntity.getSaveDirPath());
        fileDir.mkdirs();
        File fileCache = new File(fileDir, downloadEntity.getSaveFileName() + ".cache");
        RandomAccessFile randomAccess = null;
        try {
            // Opening in "rwd" and setting the length preallocates the whole file so ranges can be
            // written at any offset when resuming.
            randomAccess = new RandomAccessFile(fileCache.getPath(), "rwd");
            randomAccess.setLength(downloadEntity.getWebFileLength());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (randomAccess != null) {
                try {
                    randomAccess.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 4、最后处理：缓存文件或进度文件无效时删除
        if (fileCache != null && fileCache.length() == 0) {
            fileCache.delete();
            fileCache = null;
        }
        if (fileCache != null) {
            File fileProgress = createProgressFile(downloadEntity);
            if (fileProgress == null) {
                fileCache.delete();
                fileCache = null;
            } else if (fileProgress.length() == 0) {
                fileCache.delete();
                fileCache = null;
                fileProgress.delete();
            }

        }
        return fileCache;
    }

    /**
     * 处理文件保存路径， 为最终要保存到SD卡上的文件夹
     */
    private static String generateSaveDirPath(Context ctx, DownloadEntity downloadEntity, File dir) {
        // Maps an absolute folder onto dir: a folder already under dir is kept, otherwise the
        // storage volume prefix is replaced by dir.
        String str = "";
        if (downloadEntity.getSaveDirPath().startsWith(dir.getPath())) {
            str = downloadEntity.getSaveDirPath();
        } else {
            // 1、迭代查找路径所在的存储卷
            str = new File(dir, new File(downloadEntity.getSaveDirPath()).getName()).getPath();
            try {
                String[] paths = (String[]) method.invoke(ctx.getSystemService("storage"));
                for (String path : paths) {
                    // Prefix match on the first volume in the returned order; e.g. volume
                    // "/mnt/sdcard" and folder "/mnt/sdcard/foo" give dir plus "/foo".
                    if (downloadEntity.getSaveDirPath().startsWith(path)) {
                        str = new File(dir, downloadEntity.getSaveDirPath().substring(path.length())).getPath();
                        return str;
                    }
                }
            } catch (Exception e) {
                // 2、无法获取存储卷时，按外部存储目录处理
                e.printStackTrace();
                // Same prefix stripping, but against the primary external storage directory and
                // only when it is mounted.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    if (downloadEntity.getSaveDirPath().startsWith(
                            Environment.getExternalStorageDirectory().getPath())) {
                        str = new File(dir, downloadEntity.getSaveDirPath().substring(
                                Environment.getExternalStorageDirectory().getPath().length())).getPath();
                    }
                }

            }
        }
        return str;
    }

    /**
     * Returns the external storage directory if mounted, otherwise a storage volume
     * with enough free space for the file
     *
     * @return root file
     */
    private static File getAvailableDir(Context ctx, long fileLenght) {
        // A mounted external storage directory is returned without checking its free space; only
        // the volume paths are tested for room.
        File rootDir = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            rootDir = Environment.getExternalStorageDirectory();
        } else {
            try {
                String[] paths = (String[]) method.invoke(ctx
                        .getSystemService(Context.STORAGE_SERVICE));
                if (paths != null) {
                    for (String str : paths) {
                        // The first volume with room wins; null results when none has enough space
                        // or the lookup throws.
                        if (verifyDirectory(str, fileLenght)) {
                            return new File(str);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rootDir;
    }

    /**
     * True only when free bytes strictly exceed the file length.
     */
    private static boolean verifyDirectory(String str, long fileLenght) {
        boolean b = true;
        try {
            StatFs statFs = new StatFs(str);
            long blocSize = statFs.getBlockSize();
            long totalBlocks = statFs.getFreeBlocks();
            // Free bytes are block size times free blocks, e.g. 4096 × 1000 = 4,096,000, which
            // rejects a file of exactly 4,096,000 bytes.
            if ((blocSize * totalBlocks) <= fileLenght) {
                b = false;
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "无效的目录：" + str);
            b = false;
        }

        return b;
    }

    /**
     * 从进度文件读取已下载长度（断点下载）
     */
    public static long getDownloadFileLength(Context ctx, DownloadEntity downloadEntity) {
        // Stays 0 when there is no progress file or reading fails, so the download restarts from
        // the beginning.
        long downloadLength = 0;
        if (checkProgressFileExists(downloadEntity)) {

            RandomAccessFile randomAccess = null;
            try {
                randomAccess = new RandomAccessFile(new File(
                        downloadEntity.getSaveDirPath(), downloadEntity.getSaveFileName() + ".tfg"), "rwd");
                // Only the first of the two longs written by createProgressFile is read as the
                // resume offset.
                downloadLength = randomAccess.readLong();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (randomAccess != null) {
                    try {
                        randomAccess.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return downloadLength;
    }

    /**
     * Same steps as the external variant, but the files live in the app's files directory, and
     * both are passed to changeMode after they are created.
     */
    private static File createFileCacheInMemory(Context ctx, DownloadEntity downloadEntity) {
        if (!TextUtil.isValidate(downloadEntity.getSaveFileName())) {
            downloadEntity.setSaveFileName(new File(downloadEntity.getUrl()).getName());
        }
        File fileCache = ctx.getFileStreamPath(downloadEntity.getSaveFileName() + ".cache");
        // Storing the files directory as the save folder lets checkFileCacheExists and the
        // progress helpers locate these files later.
        downloadEntity.setSaveDirPath(fileCache.getParentFile().getPath());
        RandomAccessFile randomAccess = null;
        try {
            randomAccess = new RandomAccessFile(fileCache.getPath(), "rwd");
            randomAccess.setLength(downloadEntity.getWebFileLength());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (randomAccess != null) {
                try {
                    randomAccess.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (fileCache != null) {
            try {
                // Reopens the file to confirm setLength took effect; a zero length means no usable
                // cache.
                randomAccess = new RandomAccessFile(fileCache.getPath(), "rwd");
                if (randomAccess.length() == 0) {
                    fileCache.delete();
                    fileCache = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (randomAccess != null) {
                    try {
                        randomAccess.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (fileCache != null) {
            File fileProgress = createProgressFile(downloadEntity);
            if (fileProgress == null) {
                fileCache.delete();
                fileCache = null;
            } else if (fileProgress.length() == 0) {
                fileCache.delete();
                fileCache = null;
                fileProgress.delete();
            } else {
                // Only names are passed because openFileOutput resolves them inside the files
                // directory, the same directory getFileStreamPath used.
                changeMode(ctx, fileCache.getName());
                changeMode(ctx, fileProgress.getName());
            }
        }

        return fileCache;
    }

    /**
     * Creates the progress file and initializes it with two zero longs.
     *
     * @param downloadEntity The download entity
     * @return progress file
     */
    private static File createProgressFile(DownloadEntity downloadEntity) {
        // The file is opened in "rwd", so an existing progress file is overwritten from offset 0,
        // resetting the stored length to 0.
        File fileProgress = new File(downloadEntity.getSaveDirPath(), downloadEntity.getSaveFileName()
                + ".tfg");
        RandomAccessFile randomAccess = null;
        try {
            randomAccess = new RandomAccessFile(fileProgress.getPath(), "rwd");
            // Two longs give the file a 16-byte length that callers test against 0;
            // getDownloadFileLength reads only the first.
            randomAccess.writeLong(0);
            randomAccess.writeLong(0);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (randomAccess != null) {
                try {
                    randomAccess.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileProgress;
    }

    /**
     * Check if marker exists
     *
     * @param downloadEntity download
     * @return boolean
     */
    private static boolean checkProgressFileExists(DownloadEntity downloadEntity) {
        // False when the name or folder is unset, which is the case for a new entity before a
        // location is chosen.
        if (downloadEntity.getSaveFileName() == null || downloadEntity.getSaveDirPath() == null
                || !new File(downloadEntity.getSaveDirPath(), downloadEntity.getSaveFileName() + ".tfg")
                .exists()) {
            return false;
        }
        return true;
    }

    /**
     * Check if the cache file exists
     *
     * @param downloadEntity download
     * @return boolean
     */
    private static boolean checkFileCacheExists(DownloadEntity downloadEntity) {
        if (downloadEntity.getSaveFileName() == null || downloadEntity.getSaveDirPath() == null
                || !new File(downloadEntity.getSaveDirPath(), downloadEntity.getSaveFileName()
                + ".cache").exists()) {
            return false;
        }
        return true;
    }

    /**
     * Makes a private app file world readable.
     *
     * @param ctx      context
     * @param fileName file name in the app's files directory
     */
    public static void changeMode(Context ctx, String fileName) {
        FileOutputStream fos = null;
        try {
            fos = ctx.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
            fos.flush();
        } catch (FileNotFoundException | SecurityException e) { // Android 7+ refuses world-readable files: the file stays private
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 计算下载进度百分比
     *
     * @param downloadLength
     * @param totalLength
     * @return progress percentage
     */
    public static int calculateProgressPercentage(long downloadLength, long totalLength) {
        // A total of 0 gives 0 instead of a division by zero; the cast truncates, e.g. 999 of 1000
        // bytes gives 99 and 512 of 2048 gives 25.
        return totalLength == 0 ? 0 : (int) ((downloadLength * 100.0) / (totalLength));
    }

    /**
     * Returns the existing progress file untouched, or creates one holding zeros.
     */
    public static File getProgressFile(DownloadEntity downloadEntity) {
        if (checkProgressFileExists(downloadEntity)) {
            return new File(downloadEntity.getSaveDirPath(), downloadEntity.getSaveFileName() + ".tfg");
        } else {
            return createProgressFile(downloadEntity);
        }
    }

    /**
     * Finishes a download: removes the progress file and any earlier file at the target name, then
     * renames ".cache" to the plain name; returns renameTo's result, false when the rename fails.
     */
    public static boolean renameFileCache(DownloadEntity downloadEntity) {
        new File(downloadEntity.getSaveDirPath(), downloadEntity.getSaveFileName() + ".tfg").delete();
        new File(downloadEntity.getSaveDirPath(), downloadEntity.getSaveFileName()).delete();
        File fileNewCache = new File(downloadEntity.getSaveDirPath(), downloadEntity.getSaveFileName()
                + ".cache");
        File fileOldCache = new File(downloadEntity.getSaveDirPath(), downloadEntity.getSaveFileName());

        return fileNewCache.renameTo(fileOldCache);
    }

    /**
     * Deletes all three possible files, whatever state the download is in; delete results are
     * ignored.
     */
    public static void removeFileCache(DownloadEntity downloadEntity) {
        new File(downloadEntity.getSaveDirPath(), downloadEntity.getSaveFileName() + ".cache").delete();
        new File(downloadEntity.getSaveDirPath(), downloadEntity.getSaveFileName() + ".tfg").delete();
        new File(downloadEntity.getSaveDirPath(), downloadEntity.getSaveFileName()).delete();
    }

    /**
     * Defaults for a new download: external storage first, with automatic fallback to internal
     * storage allowed.
     */
    public static DownloadEntity getDownloadEntity(String url) {
        DownloadEntity downloadEntity = new DownloadEntity();
        downloadEntity.setUrl(url);
        downloadEntity.setIsMemory(0);
        downloadEntity.setAutoChooseFilePath(1);
        return downloadEntity;
    }

    public static int saveDownloadEntity(Context context,
                                         DownloadEntity downloadEntity) {
        // Each persistence helper builds a new DownloadDao from the context and returns its result
        // unchanged.
        DownloadDao dao = new DownloadDao(context);
        return dao.saveDownloadEntity(downloadEntity);
    }

    public static void removeDownloadEntity(Context context,
                                            DownloadEntity downloadEntity) {
        DownloadDao dao = new DownloadDao(context);
        dao.delete(downloadEntity);
    }

    public static void updateDownloadEntity(Context context,
                                            DownloadEntity downloadEntity) {
        DownloadDao dao = new DownloadDao(context);
        dao.update(downloadEntity);
    }

    public static DownloadEntity findDownloadEntity(Context context,
                                                    String entity_url) {
        DownloadDao dao = new DownloadDao(context);
        // Entities are looked up by their URL.
        return dao.find(entity_url);
    }
}
