/*
 * Filesystem helpers: creating files and directories on demand, deleting directory trees, building
 * file names, reading whole files into memory, and locating the app-private customization and
 * upload-cache directories. getLogoFilePath and getSplashFilePath build on getCustomizationDir and
 * are read by CustomizationPaths; encodeFileToBase64 chains readFileBytes into Base64Utils. Most
 * helpers report failure by returning null or false instead of throwing.
 */
package com.valrabex.wms.android.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * 创建文件，若文件已存在则返回原文件
     *
     * @param file 文件对象
     * @return 传入的File对象，file为null时返回null
     */
    public static File createFileIfAbsent(File file) {
        if (file != null) {
            // Parents are created first so createNewFile does not fail on a missing directory; a
            // creation error is only printed and the File is still returned, so it may not exist.
            createDirectory(file.getParent());
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return file;
        } else {
            return null;
        }
    }

    /**
     * 根据指定的路径创建文件，若文件已存在则直接返回
     *
     * @param filePath 要创建的文件的路径
     * @return 对应的File对象，路径为空时返回null
     */
    public static File createFile(String filePath) {
        // Empty paths yield null; otherwise the file and its parents are created if absent.
        return StringUtils.isEmpty(filePath) ? null : createFileIfAbsent(new File(filePath));
    }

    /**
     * 根据指定的路径创建一个文件夹
     *
     * @param path 要保存的文件夹的路径
     * @return 对应路径的文件夹File对象
     */
    public static File createDirectory(String path) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            // The mkdirs result is not checked, so the returned File may not exist.
            dir.mkdirs();
        }
        return dir;
    }

    public static boolean deleteRecursively(File file) {
        // Only directories are handled; a plain file or missing path returns false without
        // deleting anything.
        if (file == null || !file.exists() || !file.isDirectory()) {
            return false;
        }
        File[] subFiles = file.listFiles();
        if (subFiles != null) {
            for (File subFile : subFiles) {
                if (subFile.isDirectory()) {
                    // Children go first because File.delete fails on a non-empty directory; the
                    // return value reflects only the final delete of the top directory.
                    deleteRecursively(subFile);
                } else {
                    subFile.delete();
                }
            }
        }
        return file.delete();
    }

    /**
     * 生成照片拍摄的文件名
     *
     * @return 文件名
     */
    public static String generateImageFileName() {
        // Millisecond timestamps make names differ only across calls in different milliseconds.
        return "IMG_EXAMPLE_" + System.currentTimeMillis() + ".jpg";
    }

    public static String buildFileName(String prefix, String suffix) {
        return buildFileNameWithSuffix(prefix, null, suffix);
    }

    /**
     * 生成指定名称和后缀的文件名
     *
     * @param prefix       文件名前缀
     * @param identifier   文件名中的自定义标识
     * @param fileExtName  文件后缀名，如jpg
     * @return 生成的完整文件名
     */
    public static String buildFileNameWithSuffix(String prefix, String identifier, String fileExtName) {
        // Prefix and extension are required; ("scan", "01", "jpg") gives "scan_01.jpg" and an
        // empty identifier gives "scan.jpg".
        if (StringUtils.isEmpty(prefix) || StringUtils.isEmpty(fileExtName)) {
            return null;
        }
        StringBuilder sb = new StringBuilder(prefix);
        if (StringUtils.isNotEmpty(identifier)) {
            sb.append("_").append(identifier);
        }
        return sb.append(".").append(fileExtName).toString();
    }

    /**
     * 读取文件字节数组
     *
     * @param file 文件
     * @return 读到的字节流，保存进字节数组中
     */
    public static byte[] readFileBytes(File file) {
        try {
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
            byte[] buffer = new byte[1024];
            byte[] bytes;
            int len;
            // Copies 1 KB chunks until read returns -1 at end of stream.
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            fis.close();
            bytes = bos.toByteArray();
            bos.close();
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a missing or null file, ends in null.
            return null;
        }
    }

    public static File getCustomizationDir(Context context) {
        // Context.getDir creates the private directory when absent, so the logo and splash paths
        // below have their parent in place.
        return context.getDir("customization", Context.MODE_PRIVATE);
    }

    /**
     * 获取logo图片本地存储路径
     *
     * @param context Android应用上下文
     * @return logo图片本地存储路径
     */
    public static String getLogoFilePath(Context context) {
        return getCustomizationDir(context).getAbsolutePath() + File.separator + "logo.png";
    }

    /**
     * 获取启动页图片本地存储路径
     *
     * @param context Android应用上下文
     * @return 启动页图片本地存储路径
     */
    public static String getSplashFilePath(Context context) {
        return getCustomizationDir(context).getAbsolutePath() + File.separator + "splash.png";
    }

    /**
     * 将图片文件转为Base64字符串
     *
     * @param imageFile 要编码的图片文件
     * @return 图片的Base64字符串表示
     */
    public static String encodeFileToBase64(File imageFile) {
        byte[] data = null;
        try {
            // readFileBytes catches its own exceptions, so a read failure reaches
            // Base64Utils.encode as null data instead of landing in this catch.
            data = readFileBytes(imageFile);
        } catch (Exception e) {
            Log.e("com.example.wms.android", e.getMessage(), e);
            e.printStackTrace();
        }
        return Base64Utils.encode(data);
    }

    public static File getImageUploadCacheDir(Context context) {
        // Private app directory named "image_upload_cache", created by getDir when absent.
        return context.getDir("image_upload_cache", Context.MODE_PRIVATE);
    }

    /**
     * 获取URI对应的文件路径
     *
     * @param context 程序上下文
     * @param uri     要获取物理路径的URI
     * @return URI对应的文件物理路径
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        // Without a cursor, the URI's own path is returned. Otherwise the DATA column of the first
        // row is used, or null when there is no row or no such column.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        } else {
            try {
                int idx = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (!cursor.moveToFirst() || idx < 0) {
                    return null;
                }
                return cursor.getString(idx);
            } finally {
                // Closing in finally covers every return, including the early null.
                cursor.close();
            }
        }
    }
}
