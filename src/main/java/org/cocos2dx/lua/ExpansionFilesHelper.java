/*
 * Checks for, downloads and extracts the main expansion archive that ships beside the APK, then
 * reports back to Lua. Lua calls downloadExFiles or unZipExpansionFiles. When work is needed, each
 * records a Lua callback id in AppActivity, sets the PermissionHelper state and asks for
 * write-storage permission. PermissionHelper.requestCallback then routes to
 * requestCallbackDownload or requestCallbackUnzip. Extraction writes into a patch folder beside
 * the app's files directory and saves the archive version in shared preferences, which later
 * checks compare against. init must run first, because every method reads the static activity.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.expansion.downloader.ZipHelper;
import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.util.zip.ZipFile;

/**
 * Управляет всеми операциями с файлом расширения приложения
 */

public class ExpansionFilesHelper {
    /**
     * Set by init. Every other method reads it for a context, for preferences and for posting to
     * the UI thread, and casts it to BaseAppActivity to call Lua.
     */
    private static Activity _activity = null;
    
    public static int unZipPercent = 0;
    /**
     * Opened lazily and cached by whichever of unzipApkExFile and checkExFileCount needs it first.
     */
    private static ZipResourceFile expansionFile = null;
    
    /**
     * Expected version and byte size of the main archive. The version is also the value saved
     * after a successful extraction.
     */
    private static final int exFileversion = 19;
    private static final long exFileSize = 106674964L;
    private static final String exFileVersionKey = "exFileVersion";
    
    /**
     * Holds a single entry for the main archive. The unzip and version code read xAPKS[0]
     * directly.
     */
    public static final XAPKFile[] xAPKS = {
        new XAPKFile(true, exFileversion, exFileSize),
    };
    
    public static class XAPKFile {
        public final boolean mIsMain;
        public final int mFileVersion;
        public final long mFileSize;

        XAPKFile(boolean isMain, int fileVersion, long fileSize) {
            mIsMain = isMain;
            mFileVersion = fileVersion;
            mFileSize = fileSize;
        }
    }
    
    public static void init(Activity act)
    {
        _activity = act;
    }
    
    /**
     * Returns true only if every listed archive exists on the device with its expected size. With
     * one entry, that is the main file whose name is built from the version.
     */
    public static boolean expansionFilesDelivered() {
        for (XAPKFile xf : xAPKS) {
            String fileName = Helpers.getExpansionAPKFileName(_activity,
                    xf.mIsMain, xf.mFileVersion);
            Log.d("expansionFilesDelivered","expansion file name is "+ fileName);
            if (!Helpers.doesFileExist(_activity, fileName, xf.mFileSize, false))
                return false;
        }
        return true;
    }
    
    //解压文件
    private static void unzipApkExFile()
    {
        // Extraction runs on its own thread, so this method returns before it finishes and the UI
        // thread stays free; Lua hears the result on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run()    
            {           
                // load the file resource
                 try {
                     if (expansionFile == null) 
                     {
                         expansionFile = APKExpansionSupport.getAPKExpansionZipFile(_activity, exFileversion, 0);
                     }
                 // Only the first entry is used, and only for its mZipFileName, which is the path
                 // of the whole archive on disk.
                 ZipResourceFile.ZipEntryRO[] zip = expansionFile.getAllEntries();
                 
                 Log.i("unzipApkExFile", "mZipFileName : " + zip[0].mZipFileName );
                 
                 String extractPath = _activity.getApplicationContext().getFilesDir().getAbsolutePath();
                 // Resolves to a patch directory that sits next to the files directory, e.g.
                 // .../files/../patch/.
                 String targetPath =  extractPath + "/../patch/";
                 File patchFile = new File(targetPath);
                 
                 ZipHelper.unzip(zip[0].mZipFileName, patchFile);
                 // Reached only when unzip returns without throwing.
                 saveExFileVersion(xAPKS[0].mFileVersion);
                 
                 if(patchFile.exists())
                 {
                     Log.e("", "unzipped : " + patchFile.getAbsolutePath());
                 }
             }
             catch (Exception e) 
             {
                 // Lua hears of a failure too: the percentage reached, under 100.
                 e.printStackTrace();
             }
             // Runs whether extraction succeeded or threw. It posts the percentage to the Lua
             // callback stored by unZipExpansionFiles.
             _activity.runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                     ((BaseAppActivity)_activity).callLua(AppActivity.unzipCallBack, String.valueOf(unZipPercent));
                 }
             });
            }           
        }).start();
    }
    
    /**
     * Running total that calcFilesCount adds to. checkExFileCount resets it to zero before each
     * count.
     */
    private static int fileCount = 0;
    
    /**
     * Recursively adds one for each directory and one for each file under folder. For example, a
     * folder holding directory a, which contains two files, adds 3.
     */
    public static void calcFilesCount(String folder)
    {
        File folderFile = new File(folder);
        File[] files = folderFile.listFiles();
        // missing or unreadable folder contributes no files
        if (files == null)
        {
            return;
        }
        
        for (File file : files) 
        {
            if (file.isDirectory()) 
            {
                fileCount++;
                calcFilesCount(file.getAbsolutePath());
            }
            else 
            {
                fileCount ++;
            }
        }
    }
    
    /**
     * Returns true when the patch folder holds fewer items than the archive has entries, e.g. 120
     * entries against 118 on disk. Directory entries count on both sides. Any exception yields
     * false.
     */
    public static boolean checkExFileCount()
    {
        boolean needUnzip = false;
        try {
            if (expansionFile == null) 
            {
                expansionFile = APKExpansionSupport.getAPKExpansionZipFile(_activity, exFileversion, 0);
            }
            ZipResourceFile.ZipEntryRO[] zip = expansionFile.getAllEntries();
            ZipFile zipfile=new ZipFile(zip[0].mZipFileName);
            
            int totalFileCount = zipfile.size();
            zipfile.close();
            
            String extractPath = _activity.getApplicationContext().getFilesDir().getAbsolutePath();
            String targetPath =  extractPath + "/../patch/";
            fileCount = 0;
            calcFilesCount(targetPath);
            if(fileCount < totalFileCount)
            {
                needUnzip = true;
            }
        } catch (Exception e) {
            Log.d("checkExFileCount", "Error extracting file " + e);
        }
        return needUnzip;
    }

    public static void requestCallbackDownload()
    {
        AppActivity.startDownloadService();
    }
    
    public static void requestCallbackUnzip()
    {
        // The version is saved once extraction completes, so a failed one is asked for again.
        unzipApkExFile();
    }

    /**
     * Returns "1" and starts the permission-then-extract chain when the saved version differs from
     * the archive version or files are missing; otherwise returns "0". On first run the saved
     * version defaults to 0, so the call returns "1".
     */
    public static String unZipExpansionFiles(int luaFunc)
    {
        int curVer = xAPKS[0].mFileVersion;
        int oldVer = getExFileVersion();
        String back = "0";

        if(curVer != oldVer || checkExFileCount())
        {
            back = "1";
            AppActivity.unzipCallBack = luaFunc;
            PermissionHelper.setExFileState(PermissionHelper.PermissionState.UNZIP);
            PermissionHelper.requestPremissions(PermissionHelper.WRITE_EXTERNAL_PERMISSION);
        } 
        return back;
    }

    public static void saveExFileVersion(int version)
    {
        SharedPreferences pref = _activity.getSharedPreferences("private", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(exFileVersionKey, version);
        editor.commit();
    }

    public static int getExFileVersion()
    {
        SharedPreferences pref = _activity.getSharedPreferences("private", Context.MODE_PRIVATE);
        // Gives 0 when nothing has been saved yet.
        return pref.getInt(exFileVersionKey, 0);
    }
    
    /**
     * Returns "1" and starts the permission-then-download chain when the archive is not present
     * with the right size. Here luaFunc goes into AppActivity.luaCallBack rather than
     * unzipCallBack.
     */
    public static String downloadExFiles(int luaFunc)
    {
        String back = "0";

        if(!expansionFilesDelivered())
        {
            back = "1";
            AppActivity.luaCallBack = luaFunc;
            PermissionHelper.setExFileState(PermissionHelper.PermissionState.DOWNLOAD);
            PermissionHelper.requestPremissions(PermissionHelper.WRITE_EXTERNAL_PERMISSION);
        }
        return back;
    }
}
