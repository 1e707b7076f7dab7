/*
 * Replacement for the APK expansion zip library's APKExpansionSupport (the library is not
 * served): opens the expansion files that exist in the folder the downloader's Helpers uses.
 */
package com.android.vending.expansion.zipfile;

import android.content.Context;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.io.IOException;

public class APKExpansionSupport {
    /** The main file with the patch file (when patchVersion is not 0) over it; null when neither exists. */
    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion)
            throws IOException {
        ZipResourceFile zip = null;
        for (int i = 0; i < 2; i++) {
            int version = i == 0 ? mainVersion : patchVersion;
            File file = new File(Helpers.generateSaveFileName(ctx, Helpers.getExpansionAPKFileName(ctx, i == 0, version)));
            if (version == 0 || !file.isFile()) {
                continue;
            }
            if (zip == null) {
                zip = new ZipResourceFile(file.getPath());
            } else {
                zip.addPatchFile(file.getPath());
            }
        }
        return zip;
    }
}
