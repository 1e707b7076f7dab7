/*
 * Unpacks every entry of a zip file under a target folder, keeping each entry's path, and updates
 * ExpansionFilesHelper.unZipPercent after each entry so that another thread can follow the
 * progress.
 */
package com.expansion.downloader;

import org.cocos2dx.lua.ExpansionFilesHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts an expansion zip; ExpansionFilesHelper.unZipPercent follows the share of entries done.
 */
public class ZipHelper {
    public static void unzip(String zipPath, File targetDir) throws IOException {
        ExpansionFilesHelper.unZipPercent = 0;
        try (ZipFile zip = new ZipFile(zipPath)) {
            int done = 0;
            byte[] buffer = new byte[8192];
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
                ZipEntry entry = entries.nextElement();
                File target = new File(targetDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // File entries can come without entries for their folders, so the parent
                    // folders are created first.
                    target.getParentFile().mkdirs();
                    try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                        for (int n; (n = in.read(buffer)) > 0;) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
                // Multiplying before the integer division keeps the steps. With three entries the
                // values are 33, 66 and then 100. zip.size() counts directory entries too, and the
                // loop never runs on an empty zip, so it never divides by zero.
                ExpansionFilesHelper.unZipPercent = ++done * 100 / zip.size();
            }
        }
    }
}
