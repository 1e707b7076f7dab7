/*
 * Checks that the package's launch intent names AppActivity and that a started activity has every
 * helper running. It also checks that the Lua bridge sees callLua as a call followed by a release,
 * while releaseLua only releases.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.facebook.FacebookSdk;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class AppActivityTest extends ActivityTest {
    @Test
    public void startsFromTheManifestWithTheHelpers() {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage("com.cyviro.blackgame.en");
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(RuntimeEnvironment.getApplication() instanceof Application);
        assertTrue(Cocos2dxActivity.isLoopRunning());
        assertEquals(0, ExpansionFilesHelper.getExFileVersion());
        // With no player signed in, the auth info reports authed 0.
        assertTrue(NativeHelper.getGooglePlayAuthInfo().contains("\"authed\":0"));
        assertTrue(FacebookSdk.isInitialized());
    }

    @Test
    public void callLuaCallsThenReleasesAndReleaseLuaOnlyReleases() {
        activity.callLua(3, "hello");
        activity.releaseLua(4);
        // The order shows that callLua releases the same handle right after calling it.
        assertEquals(Arrays.asList("call 3 hello", "release 3", "release 4"), luaBridge());
    }
}
