/*
 * Drives the expansion-file flow through ExpansionFilesHelper. A main OBB of the expected size
 * needs no download, while a missing one asks for storage access; once that is granted, the
 * downloader service starts and its final state reaches Lua. Extraction of the OBB zip runs on
 * another thread and reports back through the main looper. The permission helper either shows a
 * rationale or opens the app settings. Each test works in the OBB folder that obb() creates in the
 * device's external storage.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ExpansionFilesTest extends ActivityTest {
    private static final String WRITE = PermissionHelper.WRITE_EXTERNAL_PERMISSION;

    /**
     * Returns the main file path for version 19, named as Helpers names it, after making the
     * package's OBB folder.
     */
    private File obb() {
        File folder = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.cyviro.blackgame.en");
        folder.mkdirs();
        return new File(folder, "main.19.com.cyviro.blackgame.en.obb");
    }

    @Test
    public void deliveredFileOfTheExactSizeNeedsNoDownload() throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(obb(), "rw")) {
            // Only the length is compared, so an empty file of exactly this size counts as
            // delivered. The result "0" means nothing is downloaded and no permission is asked
            // for.
            file.setLength(106674964L);
        }
        assertEquals("0", ExpansionFilesHelper.downloadExFiles(5));
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void missingFileIsDownloadedAfterTheGrantAndLuaHearsTheUnlicensedState() {
        // With no file, the result is "1" and WRITE is requested. After the pause the game loop
        // stays stopped until the grant below resumes it.
        assertEquals("1", ExpansionFilesHelper.downloadExFiles(5));
        assertEquals(WRITE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        controller.pause();
        assertFalse(Cocos2dxActivity.isLoopRunning());

        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        activity.onRequestPermissionsResult(1, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(Cocos2dxActivity.isLoopRunning());
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(DownloaderService.class.getName(), started.getComponent().getClassName());

        // Running the service sends the final state to the connected activity, which calls Lua
        // function 5 with state 15 and then releases it.
        Robolectric.buildService(DownloaderService.class, started).create().startCommand(0, 1);
        assertEquals(Arrays.asList("call 5 15", "release 5"), luaBridge());
    }

    /** Lets the UI thread run what the extraction thread posts until Lua has had count calls. */
    private List<String> awaitLua(int count) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart, which is about five seconds. Each pass runs the main
        // looper so that callbacks posted by the extraction thread reach Lua.
        for (int i = 0; i < 500 && luaBridge().size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return luaBridge();
    }

    @Test
    public void obbZipIsExtractedOffTheUiThreadOnceItIsThere() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        // When no OBB exists, the call still returns "1", and Lua function 6 hears 0 and is
        // released.
        assertEquals("1", ExpansionFilesHelper.unZipExpansionFiles(6));
        assertEquals(Arrays.asList("call 6 0", "release 6"), awaitLua(2));

        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb()))) {
            // A directory entry plus two files, one of them inside it. ZipHelper must create the
            // folder, and the third entry brings the percentage to 100.
            for (String name : new String[] {"data/", "data/a.txt", "b.txt"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.endsWith("/") ? new byte[0] : name.getBytes());
            }
        }
        assertEquals("1", ExpansionFilesHelper.unZipExpansionFiles(7));
        assertEquals(2, luaBridge().size()); // back before the extraction is done: 7 not heard yet
        assertEquals(Arrays.asList("call 6 0", "release 6", "call 7 100", "release 7"), awaitLua(4));
        // The files are extracted into a patch folder beside the app's files directory.
        File patch = new File(activity.getFilesDir(), "../patch");
        assertTrue(new File(patch, "data/a.txt").isFile());
        assertTrue(new File(patch, "b.txt").isFile());
        assertEquals(19, ExpansionFilesHelper.getExFileVersion());
        // Once version 19 has been extracted, asking again returns "0".
        assertEquals("0", ExpansionFilesHelper.unZipExpansionFiles(8));
    }

    @Test
    public void rationaleShowsTheTipInsteadOfARequest() {
        // When a rationale is due, the helper shows an explanation dialog and makes no permission
        // request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        PermissionHelper.requestPremissions(WRITE);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("Google Play requires"));
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void deniedResultOpensTheAppSettings() {
        // A denied first result makes AppActivity open the package's details screen in the system
        // settings.
        activity.onRequestPermissionsResult(1, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.cyviro.blackgame.en", settings.getDataString());
    }
}
