package com.sec.healthdiary.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Backup archive of the app's data folder. Entry names are relative to the folder zipped, so
 * unZip into the same folder puts every file back where it was.
 */
public class ZipUtil {
    private static final int BUFFER_SIZE = 4096;

    public static void zip(String srcDir, String destZipFile) throws IOException {
        File src = new File(srcDir);
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(destZipFile));
        try {
            addFolder(zos, src, "");
        } finally {
            zos.close();
        }
    }

    private static void addFolder(ZipOutputStream zos, File folder, String prefix) throws IOException {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = prefix + file.getName();
            if (file.isDirectory()) {
                addFolder(zos, file, name + "/");
            } else {
                zos.putNextEntry(new ZipEntry(name));
                InputStream is = new FileInputStream(file);
                try {
                    copy(is, zos);
                } finally {
                    is.close();
                }
                zos.closeEntry();
            }
        }
    }

    /**
     * Writes every entry of the archive under destDir, replacing files of the same name. The
     * context is not needed for the files themselves.
     */
    public static void unZip(InputStream zipStream, File destDir, Context context) throws IOException {
        ZipInputStream zis = new ZipInputStream(zipStream);
        try {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(file);
                try {
                    copy(zis, os);
                } finally {
                    os.close();
                }
            }
        } finally {
            zis.close();
        }
    }

    private static void copy(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        while ((read = is.read(buffer)) != -1) {
            os.write(buffer, 0, read);
        }
    }
}
