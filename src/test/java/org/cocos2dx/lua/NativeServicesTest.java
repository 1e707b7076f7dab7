/*
 * Checks NativeHelper's services against a started AppActivity. These include a key-value store
 * that outlives the activity, UUID generation, and the intents for links, mail and the store page.
 * They also include device data from Build, the Gotyp app key, and Facebook's pause and resume
 * hooks.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.facebook.FacebookSdk;
import com.gotyp.GotypAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;

import java.util.UUID;

public class NativeServicesTest extends ActivityTest {
    @Test
    public void keyChainKeepsValuesAcrossActivities() {
        NativeHelper.setToKeyChain("token", "abc");
        // Destroying and rebuilding the activity shows that the value is kept outside it. A key
        // that was never set reads as an empty string, not null.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals("abc", NativeHelper.getFromKeyChain("token"));
        assertEquals("", NativeHelper.getFromKeyChain("missing"));
        // Two calls give different values, and both parse as UUIDs.
        assertNotEquals(UUID.fromString(NativeHelper.generateUUID()), UUID.fromString(NativeHelper.generateUUID()));
    }

    @Test
    public void linksStartTheirIntents() {
        NativeHelper.openURL("https://example.org/a");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/a", view.getDataString());

        // The mail intent arrives wrapped in the EXTRA_INTENT of the intent that is started.
        NativeHelper.sendEmail("me@example.org", "Hi", "Body");
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:me@example.org", mail.getDataString());
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void gotoStorePrefersTheMarketThenTheWebElseNothing() {
        String market = "market://details?id=com.cyviro.blackgame.en";
        String web = "https://play.google.com/store/apps/details?id=com.cyviro.blackgame.en";
        // When nothing can open either link, gotoStore starts no activity.
        NativeHelper.gotoStore();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Once the web link resolves it is used, and once the market link also resolves the market
        // link is preferred.
        handle(web);
        NativeHelper.gotoStore();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());

        handle(market);
        NativeHelper.gotoStore();
        assertEquals(market, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Registers a made-up activity for VIEW of this URI so that the package manager resolves it.
     */
    private void handle(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "Store";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void deviceInfoComesFromBuild() {
        // The values are set after the activity started, so the helper reads Build at call time.
        ShadowBuild.setModel("Test Phone");
        ShadowBuild.setVersionRelease("15");
        assertEquals("Test Phone", NativeHelper.getDeviceModel());
        assertEquals("15", NativeHelper.getDeviceSystem());
    }

    @Test
    public void gotypApiGetsTheAppKey() {
        NativeHelper.initGotypAPI("app-key");
        assertEquals("app-key", GotypAPI.getAppKey());
    }

    @Test
    public void facebookEventsRunThroughPauseAndResume() {
        // The application id is "0" in this test setup. Pausing and resuming pass if no exception
        // is thrown.
        assertEquals("0", FacebookSdk.getApplicationId());
        controller.pause().resume();
    }
}
