/*
 * Keeps bitmaps keyed by URL in two memory tiers and, optionally, as JPEG files on external
 * storage. put stores into an access-ordered hard map capped at HARD_CACHE_CAPACITY entries.
 * Entries evicted from it fall into a map of soft references that the collector may clear. With
 * isSD, put also writes a file under a directory chosen by picture type. get searches the hard
 * map, then the soft map, then, if asked, the file, and promotes any disk hit back into the hard
 * map.
 */
package com.caldanor.czzgh3.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import com.caldanor.czzgh3.config.Constants;
import com.caldanor.czzgh3.utils.FileUtil;
import com.caldanor.czzgh3.utils.LogX;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通讯录、工作圈等缓存图下载
 * 本地文件 PICTURE_TYPE_ICON  小图标
 * 本地文件 PICTURE_TYPE_SOURCE  原图
 * 本地文件 PICTURE_TYPE_THUMBNAIL  略缩图
 */
public class AppIconCache implements CacheService<Bitmap> {
    private static final String TAG = "AppIconCache";

    /**
     * 小图标
     */
    public static final int PICTURE_TYPE_ICON = 0;
    /**
     * 原图
     */
    public static final int PICTURE_TYPE_SOURCE = 1;
    /**
     * 略缩图
     */
    public static final int PICTURE_TYPE_THUMBNAIL = 2;
    /**
     * 头像
     */
    public static final int PICTURE_TYPE_HEADER = 3;
    /**
     * 横幅图片
     */
    public static final int PICTURE_TYPE_BANNER = 4;

    /**
     * Upper bound on hard-cache entries; the hard and soft maps both start with capacity 50 / 2 =
     * 25 and grow as needed.
     */
    private static final int HARD_CACHE_CAPACITY = 50;
    /**
     * Divisor used by freeSpaceOnSd, so one unit is 1024 * 1023 = 1,047,552 bytes;
     * FREE_SD_SPACE_NEEDED_TO_CACHE is compared in that unit.
     */
    private static final int MB = 1024 * 1023;
    /**
     * Feeds mTimeDiff, which is 60L * 60 * 1000 * 24 * 30 = 2,592,000,000 ms; the leading long
     * literal keeps that product from overflowing int.
     */
    private static final int DAYS_OF_CACHE = 30;
    private static final int FREE_SD_SPACE_NEEDED_TO_CACHE = 10;// MB

    // 使用HashMap算法对图片进行硬缓存
    private HashMap<String, Bitmap> SHARDBITMAPCACHE = new LinkedHashMap<String, Bitmap>(
            HARD_CACHE_CAPACITY / 2, 0.75f, true) {
        private static final long serialVersionUID = -57738079457331894L;

        // Called by LinkedHashMap after each insertion. Because the map was built with accessOrder
        // true, the eldest entry is the least recently accessed one. When the 51st key arrives,
        // size is 51 > 50, so that entry is wrapped in a SoftReference, moved into the soft map
        // and dropped from the hard map.
        @Override
        protected boolean removeEldestEntry(
                Map.Entry<String, Bitmap> eldest) {
            if (size() > HARD_CACHE_CAPACITY) {
                // 当硬缓存图片数目超过最大值，则将最不经常使用的图片，放入软缓存
                SSOFTBITMAPCACHE.put(eldest.getKey(),
                        new SoftReference<Bitmap>(eldest.getValue()));
                return true;
            }
            return false;
        }
    };

    // 使用软引用缓存图片
    private ConcurrentHashMap<String, SoftReference<Bitmap>> SSOFTBITMAPCACHE = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
            HARD_CACHE_CAPACITY / 2);

    // 图片缓存保存时间差
    private long mTimeDiff = 60L * 60 * 1000 * 24 * DAYS_OF_CACHE;

    /**
     * 将图片缓存到内存和本地
     *
     * @param url    图片地址
     * @param bitmap 图片bitmap
     * @return 失败返回null，成功返回本地路径
     */
    @Override
    public String put(String url, final Bitmap bitmap) {
        return put(url, bitmap, true);
    }

    /**
     * @param url    图片地址
     * @param bitmap 图片bitmap
     * @param isSD   是否保存本地
     * @return 本地路径，未保存时为null
     */
    public String put(String url, final Bitmap bitmap, boolean isSD) {
        return put(url, bitmap, PICTURE_TYPE_ICON, isSD);
    }

    /**
     * @param url         图片地址
     * @param bitmap      图片bitmap
     * @param pictureType 图片类型
     * @param isSD        是否保存本地
     * @return 本地路径，未保存时为null
     */
    public String put(String url, final Bitmap bitmap, int pictureType, boolean isSD) {
        String local = null;
        // A null bitmap is rejected before either cache is touched, so callers get null, just as
        // for a failed save.
        if (bitmap == null) {
            return null;
        }
        if (SHARDBITMAPCACHE != null) {
            // The hard map is a plain LinkedHashMap whose access-ordered reads also restructure
            // it, so its reads and writes in put and get take this lock.
            synchronized (SHARDBITMAPCACHE) {
                SHARDBITMAPCACHE.put(url, bitmap);// 加入硬缓存
            }
        }
        // With isSD false the bitmap is held only in memory and null is returned, even though
        // caching succeeded.
        if (isSD) {
            local = saveBmpToSd(url, pictureType, bitmap);// 同时保存到本地
        }
        return local;
    }

    /**
     * 获取图片缓存
     *
     * @param url 图片地址
     * @return bitmap 缓存，如果为空，从sd卡中获取
     */
    @Override
    public Bitmap get(String url) {
        return get(url, true);
    }

    public Bitmap get(String url, boolean select) {
        return get(url, PICTURE_TYPE_ICON, select);
    }

    /**
     * Looks in the hard map, then the soft map, then, only when select is true, the file for
     * pictureType; the first hit wins.
     */
    public Bitmap get(String url, int pictureType, boolean select) {
        Bitmap bmap = null;
        synchronized (SHARDBITMAPCACHE) {
            bmap = SHARDBITMAPCACHE.get(url);
            if (bmap != null) {
                // Removing and re-inserting moves the entry to the newest end, keeping it furthest
                // from eviction.
                SHARDBITMAPCACHE.remove(url);
                SHARDBITMAPCACHE.put(url, bmap);
                return bmap;
            }
        }
        SoftReference<Bitmap> bitmapReference = SSOFTBITMAPCACHE.get(url);
        if (bitmapReference != null) {
            bmap = bitmapReference.get();
            if (bmap != null) {
                return bmap;
            } else {
                // A reference whose bitmap the collector has cleared is dropped, so later lookups
                // skip it.
                SSOFTBITMAPCACHE.remove(url);
            }
        }
        if (select) {
            bmap = readBitmapFromSd(url, pictureType);
            if (bmap != null) {
                // A disk hit is promoted into the hard map without rewriting the file; the default
                // type this overload passes has no effect because isSD is false.
                put(url, bmap, false);
                return bmap;
            }
        }
        return null;
    }

    /**
     * 从SDcard获取图片，并放入内存缓存
     *
     * @param url 图片地址
     * @return bitmap
     */
    public Bitmap getFromSd(String url, int pictureType) {
        // Skips both memory tiers and always decodes the file, then replaces any hard-map entry
        // for url with the new bitmap.
        Bitmap bmap = readBitmapFromSd(url, pictureType);
        if (bmap != null) {
            put(url, bmap, false);
            return bmap;
        }
        return null;
    }

    /**
     * 清除指定url对应的bitmap内存缓存
     *
     * @param url 图片地址
     */
    @Override
    @Deprecated
    public void remove(String url) {
        // Only the memory tiers are cleared; the file on disk stays, and get can reload it.
        SHARDBITMAPCACHE.remove(url);
        SSOFTBITMAPCACHE.remove(url);
    }

    /**
     * 清除bitmap缓存
     */
    @Override
    public void clear() {
        SHARDBITMAPCACHE.clear();
        SSOFTBITMAPCACHE.clear();
    }

    /**
     * 从SD中获取bitmap,bitmap为原始bitmap，不做圆角处理
     *
     * @param url         图片地址
     * @param pictureType 图片保存类型
     * @return 文件不存在或读取失败时为null
     */
    public Bitmap readBitmapFromSd(String url, int pictureType) {
        Bitmap bitmap = null;
        try {
            String fileName = FileUtil.convertUrlToFileName(url, ".jpg");
            File f = null;
            // The path depends on both the type's directory and a name derived from url, so a read
            // must use the same pictureType as the save to find the file.
            String directoryPath = getDirectory(pictureType, fileName);
            String path = directoryPath + "/" + fileName;
            f = new File(path);
            if (!f.exists()) {
                return null;
            }
            bitmap = BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            // Decode failures, including running out of memory, are logged and become a null
            // result instead of propagating.
            LogX.getInstance().w(TAG, e.toString());
        } catch (Exception e) {
            LogX.getInstance().w(TAG, e.toString());
        }
        return bitmap;
    }

    /**
     * 获得保存文档目录路径
     *
     * @param fileName 文件名
     * @return 保存文档目录路径
     */
    public static String getDirectory(int pictureType, String fileName) {
        // The directory depends only on pictureType: source and thumbnail get their own, while
        // icon, header, banner and any other value share the icon directory. Calling this also
        // creates the directory when it is missing.
        String directoryPath = Constants.ICON_CACHE_DIR; // 默认保存位置为小图标目录
        if (pictureType == PICTURE_TYPE_SOURCE) {// 原图
            directoryPath = Constants.ICON_PIC_DIR;
        } else if (pictureType == PICTURE_TYPE_THUMBNAIL) {// 压缩图
            directoryPath = Constants.ICON_THUMB_DIR;
        }
        mkDir(directoryPath);
        return directoryPath;
    }

    private static void mkDir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    // 更新文件修改 时间
    private void updateFileTime(int pictureType, String fileName) {
        String directoryPath = getDirectory(pictureType, fileName);
        File file = new File(directoryPath, fileName);
        long newModifiedTime = System.currentTimeMillis();
        file.setLastModified(newModifiedTime);
    }

    /**
     * 保存图片到SD卡中,保存文件名id+".jpg"
     *
     * @param url         图片地址名
     * @param pictureType 图片保存类型
     * @param bmp         bitmap
     * @return 成功:返回sdcard文件路径 失败为null
     */
    public String saveBmpToSd(String url, int pictureType, Bitmap bmp) {
        String path = null;

        if (null == bmp) {
            return null;
        }
        // 判断sdcard上的空间
        if (FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
            LogX.getInstance().i(TAG, "Low free space on sd, need to clear cache");
            clearCache(pictureType);
        }
        // Runs after the first check has already cleared part of this type's directory because
        // free space was under 10 units. If space is still short, nothing is written and null is
        // returned.
        if (FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
            LogX.getInstance().i(TAG, "Low free space on sd, do not cache");
            return null;
        }
        String fileName = FileUtil.convertUrlToFileName(url, ".jpg");
        String directoryPath = getDirectory(pictureType, fileName);
        String filePath = directoryPath + "/" + fileName;

        // Saving a header twice rewrites the file with the newer bitmap, while saving any other
        // type twice returns the first file's path and leaves the file untouched.
        File tFile = new File(filePath);

        // 头像总是覆盖保存，其他类型已存在则直接返回
        if (PICTURE_TYPE_HEADER == pictureType) {
            if (tFile.exists()) {
                tFile.delete();
            }
        } else {
            if (tFile.exists()) {
                return filePath;
            }
        }
        FileOutputStream fos = null;
        try {
            tFile.createNewFile();
            fos = new FileOutputStream(tFile);
            // Encodes as JPEG at quality 100 whatever the source format, matching the .jpg name.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            path = filePath;
            LogX.getInstance().i(TAG, "Image saved to sd");
        } catch (FileNotFoundException e) {
            LogX.getInstance().w(TAG, "FileNotFoundException");
            path = null;
        } catch (IOException e) {
            LogX.getInstance().w(TAG, "IOException");
            path = null;
        } finally {
            // flush and close each have their own try, so a failed flush still lets the stream
            // close; neither failure changes the returned path.
            if (fos != null) {
                try {
                    fos.flush();
                } catch (IOException e) {
                    LogX.getInstance().w(TAG, "IOException1");
                }
                try {
                    fos.close();
                } catch (IOException e) {
                    LogX.getInstance().w(TAG, "IOException2");
                }
            }
        }
        return path;
    }

    /**
     * 文件缓存根据给定时间结算
     *
     * @param pictureType 图片类型
     */
    private void clearCacheByTimeDiff(int pictureType) {
        String directoryPath = getDirectory(pictureType, "");
        File dir = new File(directoryPath);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }

        Arrays.sort(files, new FileLastModifSort());
        for (int i = 0; i < files.length; i++) {
			/* 依据最后一次修改文件的时间选择 */
            if (files[i].lastModified() != 0) {
                if (System.currentTimeMillis() - files[i].lastModified() > mTimeDiff) {
                    files[i].delete();
                }
            }
        }
    }

    /**
     * 按修改时间排序后删除约40%的文件
     */
    private void clearCache(int pictureType) {
        String directoryPath = getDirectory(pictureType, "");
        File dir = new File(directoryPath);
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        // Targets (int)(0.4 * n + 1) files: with 10 files that is 5, with 3 it is 2, with 1 it is
        // 1, so at least one file is targeted. The ones removed are those that FileLastModifSort
        // places first.
        int removeFactor = (int) (0.4 * files.length + 1);
        Arrays.sort(files, new FileLastModifSort());
        for (int i = 0; i < removeFactor; i++) {
            files[i].delete();
        }

    }

    /**
     * 计算存储空间的剩余大小
     *
     * @return 返回剩余空间大小，单位是MB
     */
    @SuppressWarnings("deprecation")
    private int freeSpaceOnSd() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        // Block count and block size are multiplied as doubles so large volumes cannot overflow
        // int. For example, 262,144 blocks of 4,096 bytes give 1,073,741,824 / 1,047,552 ≈
        // 1025.001, which truncates to 1025.
        double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat
                .getBlockSize());
        return (int) (sdFreeMB / MB);
    }

}
