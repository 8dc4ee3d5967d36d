package com.cordy.plus;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Plain text files, and images cached under the app's cache folder by the MD5 of their URL.
 */
public class FileManager {
    public static void save(String path, String text) {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e("FileManager", "save failed: " + path, e);
        }
    }

    /**
     * Returns the file's text, or null when there is none.
     */
    public static String load(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Decodes the image cached for url, or returns null when none is cached. Nothing is downloaded.
     */
    public static Bitmap getCacheBitmap(String url) {
        File file = new File(Global.appMain.getCacheDir(), md5(url));
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    /**
     * Opens the image cached for url, fetching it into the cache first when none is, one fetch at a
     * time for each url; null when the fetch fails.
     */
    public static InputStream cacheImage(String url) {
        File file = new File(Global.appMain.getCacheDir(), md5(url));
        synchronized (file.getPath().intern()) {
            try {
                if (!file.exists()) {
                    File part = new File(file.getPath() + ".part");
                    try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                        copy(in, out);
                    }
                    part.renameTo(file);
                }
                return new FileInputStream(file);
            } catch (IOException e) {
                return null;
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
